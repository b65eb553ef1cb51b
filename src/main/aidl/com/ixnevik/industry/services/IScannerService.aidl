package com.ixnevik.industry.services;

import android.view.KeyEvent;
import com.ixnevik.industry.services.IScannerCallback;

/** The system's barcode-scanner service (ScannerService); int results are 257 done, 258 no engine. */
interface IScannerService {
    int getScanEngineType();
    int setScanEngineType(int engineType);
    String getScanEngineInfo();
    int getLaserTimeout();
    int setLaserTimeout(int timeout);
    int resetFactory();
    int singleScan();
    int startContinuousScan();
    int stopContinuousScan();
    int startKeyHoldScan();
    int stopKeyHoldScan();
    int triggerLevel(int level);
    int sendCommandToEngine(in byte[] command);
    int getScanMode();
    int setScanMode(int scanMode);
    int getDataTransferType();
    int setDataTransferType(int transferType);
    void dispatchScanKeyEvent(in KeyEvent event);
    void scannerEnable(boolean enable);
    boolean getScannerEnable();
    void registerScannerCallback(IScannerCallback callback);
    void unregisterScannerCallback(IScannerCallback callback);
}
