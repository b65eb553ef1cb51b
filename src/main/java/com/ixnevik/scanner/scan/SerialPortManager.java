/*
 * Wraps a native serial port as a single shared instance: openSerialPort stores the descriptor
 * from the native open, sendCommand and closeSerialPort act only while that descriptor is
 * positive, and receiveData turns incoming bytes into a string and passes it to every registered
 * listener.
 */
package com.ixnevik.scanner.scan;

import android.util.Log;

import java.util.ArrayList;

public class SerialPortManager{

	private static final String TAG = "scanner";
	private static SerialPortManager mInstance;//instance
	private int mFd; //file descriptor
	private ArrayList<SerialPortDataListener> mDataListeners;


	private SerialPortManager(){
		mDataListeners = new ArrayList<SerialPortDataListener>(); //initialize listener container
	}

	private native int open();
	private native int close(int fd);
	private native int send(int fd, byte[] data);

	public static SerialPortManager getInstance() { //singleton mode
		if (mInstance == null) {
			mInstance = new SerialPortManager();
		}
		return mInstance;
	}
	public int openSerialPort(){
		// A descriptor of zero or below means the port is closed, so repeated calls reuse the open
		// descriptor.
		if (mFd <= 0 ) {
			mFd = open(); //open the file descriptor
		}
		return mFd;
	}

	public int closeSerialPort(){
		if ( mFd > 0 ) {
			close(mFd);
			// Resetting to 0 lets a later openSerialPort open the port again.
			mFd = 0;
		}
		return mFd;
	}

	public int sendCommand(byte[] data){
		if ( mFd > 0 ) {
			return send(mFd, data);
		}
		// -1 means the port is not open.
		return -1;
	}

	public void receiveData(byte[] data, int len){
		// Decodes only the first len bytes, using the platform default charset.
		String received = new String(data, 0, len);
		Log.i(TAG, "receive data is: " + received);

		for ( SerialPortDataListener l : mDataListeners) {
			l.onSerialPortData( received );
		}
	}

	public void addDataListener(SerialPortDataListener l){
		mDataListeners.add(l);
	}

	public void removeDataListener(SerialPortDataListener l){
		mDataListeners.remove(l);
	}

}
