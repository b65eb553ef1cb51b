/*
 * Binder service that drives a serial-port barcode scan engine: it opens the serial port and the
 * trigger, works out which engine is attached, then forwards client calls to that engine and
 * delivers scan results. Detection runs through the handler mHandle. A polling thread asks the
 * current TestEngineState to request a revision every 300 ms, and serial replies are fed back to
 * that state. Detection ends when setState(null) clears mCurrentState and createEngine hands the
 * serial listener to the new engine. Serial commands and result delivery run on a separate looper
 * thread through mCommandHandler, which closeDevice tears down and openDevice recreates.
 */
package com.ixnevik.industry.services;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.ixnevik.scanner.scan.ScanEngine;
import com.ixnevik.scanner.scan.ScanEngineTrigger;
import com.ixnevik.scanner.scan.SerialPortDataListener;
import com.ixnevik.scanner.scan.SerialPortManager;
import com.ixnevik.scanner.scan.TestEngineState;
import com.ixnevik.scanner.scan.TestHoneywellEngineState;
import com.ixnevik.scanner.scan.honeywell.HoneywellScanEngineFactory;
import com.ixnevik.scanner.scan.mindeo.MindeoScanEngineFactory;
import com.ixnevik.scanner.scan.moto.MotoScanEngineFactory;

public class ScannerService extends IScannerService.Stub implements SerialPortDataListener {

    private static final String TAG = "scanner";

    private Context mContext;

    /**
     * Result delivery mode, kept in the zltd_scan_trans setting: 1 broadcasts an intent, 2 types
     * the text as key events, and any other value delivers only through the registered callbacks.
     */
    private int mDataTransferType;
    /**
     * Mirrors the zltd_scan_enable setting; screen on/off events open or close the hardware only
     * while this is true.
     */
    private boolean mScannerEnable;

    /**
     * Set by createEngine and null until detection finishes; until then every engine-backed Binder
     * method returns RESULT_FAIL, or null for getScanEngineInfo.
     */
    private ScanEngine mCurrentScanEngine;
    /**
     * Detection state: the polling thread runs while this is non-null, and revision replies are
     * ignored once it is cleared.
     */
    private TestEngineState mCurrentState;

    private static ScannerService mInstance;

    private SerialPortManager mSerialPortManager;
    private ScanEngineTrigger mScanEngineTrigger;

    public static final int MESSAGE_WAKE_UP = 1;
    public static final int MESSAGE_START_REQUEST = 2;
    public static final int MESSAGE_REQUEST_REVISION = 3;
    public static final int MESSAGE_REPLY_REVISION = 4;
    public static final int MESSAGE_COMMAND = 5;
    public static final int MESSAGE_SEND_RESULT = 6;
    public static final int MESSAGE_CLOSE_DEVICE = 7;

    private Thread mRequestRevThread;
    /**
     * Looper of the most recent SendCommandThread; quitting it in closeDevice ends that thread.
     */
    private Looper mMonitorLooper;

    /**
     * Handler on the command thread. It is null before that thread has prepared its looper and
     * after closeDevice, and in that case commands are refused and results are dropped.
     */
    public Handler mCommandHandler;

    public ScannerService(Context c) {
        mContext = c;
    }

    public void systemReady() {
        mCurrentScanEngine = null;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(mScannerReceiver, filter);

        // With no stored value the scanner counts as disabled, and the transfer type defaults to
        // 3, which matches neither delivery case in sendResult, so only callbacks get results.
        mScannerEnable = Settings.System.getInt(mContext.getContentResolver(), "zltd_scan_enable", 0) != 0;
        mDataTransferType = Settings.System.getInt(mContext.getContentResolver(), "zltd_scan_trans", 3);
        Log.i(TAG, "Scanner systemReady." + mScannerEnable + " " + mDataTransferType);

        // The device is opened even when scanning is disabled so the engine type can still be
        // detected; createEngine closes it again afterward.
        openDevice();
        requestRev();

    }

    /**
     * Screen off closes the hardware and screen on reopens it, but only while scanning is enabled;
     * a disabled scanner stays closed.
     */
    private BroadcastReceiver mScannerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if(mScannerEnable) {
                    closeDevice();
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if(mScannerEnable) {
                    openDevice();
                }
            }
        }
    };

    private void openDevice() {
        mSerialPortManager = SerialPortManager.getInstance();
        mSerialPortManager.openSerialPort();
        mScanEngineTrigger = ScanEngineTrigger.getInstance();
        mScanEngineTrigger.openTrigger();
        // Each open starts a fresh command thread. mCommandHandler is assigned on that thread, so
        // it can still be null briefly after this returns.
        new SendCommandThread().start();
    }

    private void closeDevice() {
        if(mMonitorLooper != null){
            mMonitorLooper.quit();
            // Cleared so that sendCommand and sendScanResult stop posting to a looper that has
            // quit.
            mCommandHandler = null;
        }
        mSerialPortManager.closeSerialPort();      //close serial port.
        mScanEngineTrigger.closeTrigger();
    }

    @SuppressLint("HandlerLeak")
    private class SendCommandThread extends Thread {
        @Override
        public void run() {
            // prepare must run before the Handler is created so that the handler binds to this
            // thread's looper and not the caller's.
            Looper.prepare();
            mMonitorLooper = Looper.myLooper();
            mCommandHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MESSAGE_COMMAND:
                            byte[] command = (byte[]) msg.obj;
                            mSerialPortManager.sendCommand(command);
                            break;
                        case MESSAGE_SEND_RESULT:
                            String result = (String) msg.obj;
                            sendResult(result);
                            break;
                        default:
                            break;
                    }
                }
            };

            // Blocks here, handling commands and results in arrival order, until closeDevice quits
            // the looper.
            Looper.loop();
        }
    }

    private void requestRev() {
        // While detection runs, serial replies arrive at onSerialPortData; createEngine later
        // swaps this listener for the engine.
        mSerialPortManager.addDataListener(this);
        mCurrentState = new TestHoneywellEngineState(this);
        // Polling starts 200 ms from now, posted through mHandle.
        mHandle.sendEmptyMessageDelayed(MESSAGE_START_REQUEST, 200);
    }

    /**
     * Queues the optional wake-up at once and the command after waitTimer ms on the command
     * thread, so the wake-up is written first. For example, sendCommandToEngine passes 20, which
     * leaves a 20 ms gap after the wake-up. RESULT_OK means the command was queued, not that it
     * was written.
     */
    public int sendCommand(byte[] command, boolean wakeup, int waitTimer) {
        int code = ScanEngine.RESULT_FAIL;
        Handler handler = mCommandHandler;
        if(handler != null){
            if(wakeup) {
                Message msg0 = handler.obtainMessage(MESSAGE_COMMAND, ScanEngine.WAKE_UP);
                handler.sendMessage(msg0);
            }
            Message msg1 = handler.obtainMessage(MESSAGE_COMMAND, command);
            handler.sendMessageDelayed(msg1, waitTimer);
            code = ScanEngine.RESULT_OK;
        }

        return code;
    }

    /**
     * Null or empty results are dropped, and so are results that arrive while there is no command
     * thread, yet RESULT_OK is always returned.
     */
    public int sendScanResult(String result) {

        Handler handler = mCommandHandler;
        if(result != null && !result.equals("")) {
            if(handler != null) {
                Message msg = handler.obtainMessage(MESSAGE_SEND_RESULT, result);
                handler.sendMessage(msg);
            }
        }
        return ScanEngine.RESULT_OK;
    }

    /**
     * Picks the factory for engineType, and any unknown type gets the same factory as 1001. The
     * engine is initialized with the revision string and the saved scan mode, which defaults to
     * key-hold. The serial listener is then moved from this service to the engine.
     */
    public void createEngine(int engineType, String rev) {
        Log.i(TAG, "create engine: " + engineType);
        switch (engineType) {
            case 1001:
                mCurrentScanEngine = new MotoScanEngineFactory().createScanEngine(this);
                break;
            case 1002:
                mCurrentScanEngine = new HoneywellScanEngineFactory().createScanEngine(this);
                break;
            case 1003:
                mCurrentScanEngine = new MindeoScanEngineFactory().createScanEngine(this);
                break;
            default:
                mCurrentScanEngine = new MotoScanEngineFactory().createScanEngine(this);
                break;
        }

        mCurrentScanEngine
                .initializeEngine(rev, Settings.System.getInt(mContext.getContentResolver(),"zltd_scan_mode", ScanEngine.SCAN_MODE_KEY_HOLD));
        mSerialPortManager.addDataListener(mCurrentScanEngine);
        mSerialPortManager.removeDataListener(this);
        
        // When scanning is disabled, the device was opened only for detection, so it is closed one
        // second later.
        if(!mScannerEnable) {
            mHandle.sendEmptyMessageDelayed(MESSAGE_CLOSE_DEVICE, 1000);
        }
    }

    public void setState(TestEngineState state) {
        this.mCurrentState = state;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_START_REQUEST:
                    Log.i(TAG, "start test scan engine type.");
                    // Each start request launches a new polling thread.
                    mRequestRevThread = new Thread(mRequestRevision);
                    mRequestRevThread.start();
                    break;
                case MESSAGE_REQUEST_REVISION:
                    if (mCurrentState != null) {
                        mCurrentState.requestRev();
                    }
                    break;
                case MESSAGE_REPLY_REVISION:
                    if (mCurrentState != null) {
                        mCurrentState.replyRev((String) msg.obj);
                    }
                    break;
                case MESSAGE_CLOSE_DEVICE:
                    // Checked again because scanning may have been enabled during the one-second
                    // delay.
                    if(!mScannerEnable){
                        closeDevice();
                    }
                case MESSAGE_SEND_RESULT:
                default:
                    break;

            }
        }

    };

    /**
     * Posts a revision request every 300 ms until mCurrentState becomes null; the request itself
     * runs on mHandle, not on this thread, and an interrupt only logs and keeps looping.
     */
    private Runnable mRequestRevision = new Runnable() {
        @Override
        public void run() {
            while (mCurrentState != null) {
                mHandle.sendEmptyMessage(MESSAGE_REQUEST_REVISION);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.i(TAG, "end test scan engine type.");
        }
    };

    /**
     * Remote clients notified of each result; RemoteCallbackList drops entries whose process has
     * died.
     */
    final RemoteCallbackList<IScannerCallback> mCallbacks = new RemoteCallbackList<>();

    /**
     * Runs on the command thread: every callback is notified first, then the same text may also go
     * out according to mDataTransferType.
     */
    private void sendResult(String result) {
        // beginBroadcast takes a snapshot of the callbacks, and finishBroadcast below must run
        // before another broadcast can begin.
        final int N = mCallbacks.beginBroadcast();
        for (int i=0; i < N; i++) {
            IScannerCallback cb = mCallbacks.getBroadcastItem(i);
            try {
                cb.onScannerResult(result);
            } catch (RemoteException e) {
                // the callback's process is gone; RemoteCallbackList drops it
            }
        }
        mCallbacks.finishBroadcast();

        switch (mDataTransferType){
            case 1:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.RECEIVE_SCANDATA");
                intent.putExtra("android.intent.extra.SCAN_DATA", result);
                mContext.sendBroadcast(intent);
                break;
            case 2:
                // The text becomes key events through the virtual keyboard map; getEvents returns
                // null when a character has no mapping, and then nothing is typed.
                KeyCharacterMap kc = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
                KeyEvent[] keyEvents = kc.getEvents(result.toCharArray());
                for (int i = 0; keyEvents != null && i < keyEvents.length; i++) {
                    // Each event is injected and waited on before the next one, so the characters
                    // arrive in order.
                    InputManager.getInstance().injectInputEvent(keyEvents[i], InputManager.INJECT_INPUT_EVENT_MODE_WAIT_FOR_FINISH);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSerialPortData(String data) {
        // The reply is filtered through ScanEngine.StringFilter and handed to the detection state
        // on mHandle's thread.
        Message msg = mHandle.obtainMessage(MESSAGE_REPLY_REVISION, ScanEngine.StringFilter(data));
        mHandle.sendMessage(msg);
    }

    @Override
    public int getScanEngineType() throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        return mCurrentScanEngine.getScanEngineType();
    }

    @Override
    public int setScanEngineType(int engineType) throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        return mCurrentScanEngine.setScanEngineType(engineType);
    }

    @Override
    public String getScanEngineInfo() throws RemoteException {
        if(mCurrentScanEngine == null){
            return null;
        }
        return mCurrentScanEngine.getScanEngineInfo();
    }

    @Override
    public int getLaserTimeout() throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        return mCurrentScanEngine.getLaserTimeout();
    }

    @Override
    public int setLaserTimeout(int timeout) throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        return mCurrentScanEngine.setLaserTimeout(timeout);
    }

    @Override
    public int resetFactory() throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        return mCurrentScanEngine.resetFactory();
    }

    @Override
    public int singleScan() throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        return mCurrentScanEngine.singleScan();
    }

    @Override
    public int startContinuousScan() throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        return mCurrentScanEngine.startContinuousScan();
    }

    @Override
    public int stopContinuousScan() throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        return mCurrentScanEngine.stopContinuousScan();
    }

    @Override
    public int startKeyHoldScan() throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        return mCurrentScanEngine.startKeyHoldScan();
    }

    @Override
    public int stopKeyHoldScan() throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        return mCurrentScanEngine.stopKeyHoldScan();
    }

    @Override
    public int triggerLevel(int level) throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        return mCurrentScanEngine.triggerLevel(level);
    }

    @Override
    public int sendCommandToEngine(byte[] command) throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        // Writes straight to the serial port, with a wake-up first and a 20 ms delay, and does not
        // go through the engine object; the engine check only requires that detection has
        // finished.
        return sendCommand(command, true, 20);
    }

    @Override
    public int getScanMode() throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }
        return mCurrentScanEngine.getScanMode();
    }

    @Override
    public int setScanMode(int scanMode) throws RemoteException {
        if(mCurrentScanEngine == null){
            return ScanEngine.RESULT_FAIL;
        }

        // The setting and the engine change only when the mode differs; RESULT_OK is returned
        // either way.
        if(scanMode != mCurrentScanEngine.getScanMode()){
            Settings.System.putInt(mContext.getContentResolver(),"zltd_scan_mode", scanMode);
            mCurrentScanEngine.setScanMode(scanMode);
        }

        return ScanEngine.RESULT_OK;
    }

    @Override
    public int getDataTransferType() throws RemoteException {
        return mDataTransferType;
    }

    @Override
    public int setDataTransferType(int transferType) throws RemoteException {
        // The value is stored as given; only 1 and 2 add a delivery path in sendResult.
        if(mDataTransferType != transferType){
            Settings.System.putInt(mContext.getContentResolver(),"zltd_scan_trans", transferType);
            mDataTransferType = transferType;
        }
        return ScanEngine.RESULT_OK;
    }

    @Override
    public void dispatchScanKeyEvent(KeyEvent event) throws RemoteException {
        if(mCurrentScanEngine != null) {
            mCurrentScanEngine.handleScanKeyEvent(event);
        }
    }

    @Override
    public void scannerEnable(boolean enable) throws RemoteException {
        // Acts only on a change, so repeated calls neither reopen nor close the hardware again.
        if(enable && !mScannerEnable) {
            mScannerEnable = true;
            Settings.System.putInt(mContext.getContentResolver(), "zltd_scan_enable", 1);
            openDevice();
        } else if(!enable && mScannerEnable) {
            mScannerEnable = false;
            Settings.System.putInt(mContext.getContentResolver(), "zltd_scan_enable", 0);
            closeDevice();
        }
    }

    @Override
    public boolean getScannerEnable() throws RemoteException {
        return mScannerEnable;
    }

    @Override
    public void registerScannerCallback(IScannerCallback callback) throws RemoteException {
        // Null callbacks are ignored.
        if(callback != null) {
            mCallbacks.register(callback);
        }
    }

    @Override
    public void unregisterScannerCallback(IScannerCallback callback) throws RemoteException {
        if(callback != null) {
            mCallbacks.unregister(callback);
        }
    }
}
