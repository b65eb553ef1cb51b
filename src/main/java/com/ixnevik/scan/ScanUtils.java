/*
 * Drives the device scan head through broadcasts. setEnable switches the scan key and registers a
 * receiver for results, startScan and stopScan trigger or halt a read, and each result's raw bytes
 * go to every registered ScanListener. Continuous scanning runs on a worker thread that waits on
 * mutex while paused. Otherwise it calls startScan and sleeps until mContinueScanInterval has
 * passed since the last trigger or result. setContinueScanExit(true) ends that thread and drops
 * the singleton.
 */
package com.ixnevik.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import java.util.HashSet;

/**
 * 扫描头客户端：通过扫描服务的广播开关扫描头、触发扫描，并把扫描结果交给监听器
 */
public class ScanUtils implements Runnable {
	
	/**
	 * Action and extra names are the broadcast contract with the scan service and must match what
	 * it sends and listens for.
	 */
	private final static String RECEIVE_SCANDATA_ACTION = "android.intent.action.GET_SCANDATA";
	private final static String RECEIVE_SCANDATA_EXTRA = "android.intent.extra.SCAN_DATA";
	private final static String START_SCAN_ACTION = "android.intent.action.START_SCAN";
	private final static String STOP_SCAN_ACTION = "android.intent.action.STOP_SCAN";
	private final static String ENABLE_SCANNER_ACTION = "android.intent.action.SCANKEY_SWITCH";
    private static final String ENABLE_SCANNER_EXTRA = "android.intent.extra.SCANKEY_SWITCH_DATA";
	private static final int ENABLE_SCANNER_EXTRA_ON = 1;
	private static final int ENABLE_SCANNER_EXTRA_OFF = 0;
	
	/** 扫描引擎类型，与扫描服务的引擎编号一致 */
	public static final int SCAN_ENGINE_MOTO = 1001;
	public static final int SCAN_ENGINE_HONEYWELL = 1002;

	private static ScanUtils sInstance;

	private Context mContext;
	
	/**
	 * Guards isNeedExit, isContinueScanning and mScanThread, and is the monitor the worker thread
	 * waits on.
	 */
	private final Object mutex = new Object();
	private volatile boolean isNeedExit;
	private volatile boolean isContinueScanning;
	// 扫描头自身的连续扫描：每次出结果后再触发下一次扫描，直到stopScan
	private volatile boolean isContinue;
	private boolean mRegistered;
	private Thread mScanThread;
	private long mLastScanTime;
	/**
	 * A set, so adding the same listener twice keeps one entry, and call order is not defined.
	 */
	private HashSet<ScanListener> mListenners = new HashSet<ScanListener>();
	
	private long mContinueScanInterval = 500;
	
	private ScanUtils(){
		isNeedExit = false;
		isContinueScanning = false;
	}
	
	public synchronized static ScanUtils getInstance(Context context) {
		// A null context with no instance yet returns null; once an instance exists, later
		// contexts are ignored.
		if(sInstance == null && context != null){
			sInstance = new ScanUtils();
			sInstance.mContext = context;
		}
		return sInstance;
	}
	
	/**
	 * 设置连续扫描的间隔
	 * @param elapsedTime
	 */
	public void setContinueScanInterval(long elapsedTime){
		// Only values above 300 ms are taken; setting 200 keeps the previous value, 500 by
		// default.
		if(elapsedTime > 300){
			this.mContinueScanInterval = elapsedTime;
		}
	}
	
	@Override
	public void run() {
        while (!isContinueScanExit()) {
            synchronized(mutex) {
                // Parks the thread until scanning is switched on or exit is requested; both
                // setters notify in those cases.
                while (!isContinueScanning && !isNeedExit) {
                    try {
                        mutex.wait();
                    } catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
                if (isNeedExit) {
                    break;
                }
            }
            this.startScan();
            mLastScanTime = System.currentTimeMillis();
            //每100ms判断一次，是否需要开启新一轮扫描
            while((System.currentTimeMillis() - mLastScanTime) < mContinueScanInterval){
            	try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
		}
        // Cleared on exit so that setContinueScanning or toggleContinueScanning start a new thread
        // next time.
        mScanThread = null;
	}
	
	public boolean isContinueScanExit(){
		boolean b;
		synchronized(mutex) {
            b = isNeedExit;
        }
        return b;
	}
	
	public void setContinueScanExit(boolean isNeedExit){
		synchronized(mutex) {
            this.isNeedExit = isNeedExit;
            if (this.isNeedExit) {
            	mutex.notify();
            	// The next getInstance builds a fresh object; this one keeps isNeedExit set until
            	// init.
            	sInstance = null;
            }
        }
	}
	
	public void setContinueScanning(boolean isContinueScanning){
		synchronized(mutex) {
            this.isContinueScanning = isContinueScanning;
            // Starts the worker on the first call even when turning scanning off; it then just
            // waits.
            if(mScanThread == null){
            	mScanThread =  new Thread(this);
        		mScanThread.start();
            }
            if(this.isContinueScanning){
                mutex.notify();
            }
        }
	}
	
	public void toggleContinueScanning(){
		synchronized(mutex) {
            if(!this.isContinueScanning){
            	this.isContinueScanning = true;
            	if(mScanThread == null){
                	mScanThread =  new Thread(this);
            		mScanThread.start();
                }
                mutex.notify();
            }else{
            	this.isContinueScanning = false;
            }
        }
	}
	
	public boolean isContinueScanning(){
		boolean b;
		synchronized(mutex) {
            b = isContinueScanning;
        }
        return b;
	}

	/**
	 *@description: 是否使能扫描配置 
	 */
	public void setEnable(boolean isEnable) {
		if(isEnable){
			register();
		}else{
			unregister();
		}
		int extra = ENABLE_SCANNER_EXTRA_OFF;
		if(isEnable){
			extra = ENABLE_SCANNER_EXTRA_ON;
		}
		
	    Intent intent = new Intent();
		intent.setAction(ENABLE_SCANNER_ACTION); 
		intent.putExtra(ENABLE_SCANNER_EXTRA, extra);
        mContext.getApplicationContext().sendBroadcast(intent);
		
		if(isEnable){
			// new Handler() needs a Looper on the calling thread, so enabling must happen on one,
			// such as the main thread; the key press is simulated 500 ms after the switch
			// broadcast.
			new Handler().postDelayed(new Runnable() {  
	  		      public void run() {  
	  				mockScanKey();
	  		      }  
	  		    }, 500);  
		}
	}
	
	/**
	 *@description: 模拟扫描按键
	 */
	public void mockScanKey(){
	    Intent intent = new Intent();
		intent.setAction("com.ixnevik.MOCK_KEY_ENVENT_ACTION"); 
		intent.putExtra("keycode", KeyEvent.KEYCODE_BUTTON_A);
        mContext.getApplicationContext().sendBroadcast(intent);
	}
    
    /**
     * Registered without a handler, so onReceive runs on the main thread; onScan must not add or
     * remove listeners while the set is being walked.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	Bundle bundle = intent.getExtras();
        	 if (intent.getAction().equals(RECEIVE_SCANDATA_ACTION)) {
        		 byte[] scanDataBytes = bundle.getByteArray(RECEIVE_SCANDATA_EXTRA);
        		 if(mListenners.size() > 0){
        			 for(ScanListener l : mListenners){
        				 l.onScan(ScanUtils.this, scanDataBytes);
        			 }
        		 }
        		 // Resetting the time pushes back the worker's next trigger; with isContinue set,
        		 // another scan starts at once.
        		 mLastScanTime = System.currentTimeMillis();
        		 if(isContinue){
        			 startScan();
        		 }
        	 }
        }
    };	
    
    private void register(){
    	// Keeps repeated setEnable(true) calls from registering the receiver twice.
    	if(mRegistered){
    		return;
    	}
    	mRegistered = true;
		IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVE_SCANDATA_ACTION);
        mContext.getApplicationContext().registerReceiver(mIntentReceiver, filter);
	}
    
    private void unregister(){
    	// unregisterReceiver throws when the receiver is not registered; the exception is
    	// swallowed, so disabling twice does not throw.
    	try {
			if(mIntentReceiver != null){
				mRegistered = false;
				mContext.getApplicationContext().unregisterReceiver(mIntentReceiver);
			}
		} catch (Exception e) {
		}
	}
    
    public void startScan(){
    	Intent intent = new Intent();
		intent.setAction(START_SCAN_ACTION); 
        mContext.getApplicationContext().sendBroadcast(intent);
    }
    
    /**
     * 停止扫描头正在进行的扫描
     */
    public void stopScan(){
    	Intent intent = new Intent();
		intent.setAction(STOP_SCAN_ACTION); 
        mContext.getApplicationContext().sendBroadcast(intent);
    }
    
    public boolean isContinue(){
    	return isContinue;
    }
    
    public void setContinue(boolean isContinue){
    	this.isContinue = isContinue;
    }
    
    /**
     * 准备扫描：退出过的连续扫描可以重新开始
     */
    public void init(){
    	synchronized(mutex) {
    		// Clears the exit flag so continuous scanning can run again; a worker thread is
    		// started only where mScanThread is null.
    		isNeedExit = false;
    	}
    }
    
    /**
     * 扫描引擎类型：T21机型为霍尼韦尔引擎，其余为摩托引擎
     */
    public int getScanEngineType(){
    	// Chosen only by whether Build.DISPLAY contains "T21".
    	return Build.DISPLAY.contains("T21") ? SCAN_ENGINE_HONEYWELL : SCAN_ENGINE_MOTO;
    }
    
    /**
     * 扫描监听器
     */
    public static interface ScanListener{
    	
    	public void onScan(ScanUtils scanManager, byte[] scanData);
    }
    
    /**
     * 增加扫描监听器
     */
    public void addListener(ScanListener listener){
    	if(listener != null){
    		this.mListenners.add(listener);
    	}
    }
    
    /**
     * 移除扫描监听器
     */
    public void removeListener(ScanListener listener){
    	if(listener != null){
    		mListenners.remove(listener);
    	}
    }
}
