/*
 * Declares the four calls a focus indicator answers: focusing started, succeeded, failed, and
 * clear.
 */
package cn.net.talnelin.camera;

public interface FocusIndicator {

    public void showStart();

    public void showSuccess();

    public void showFail();
    
    public void clear();
}
