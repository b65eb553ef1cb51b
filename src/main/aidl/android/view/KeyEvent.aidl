// The framework's KeyEvent is a Parcelable; declared here so IScannerService can take it.
package android.view;

parcelable KeyEvent;
