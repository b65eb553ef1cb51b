/*
 * Wraps NFC detection for one Activity: registerNFC checks the device feature and only then
 * creates the NfcDetector. Until that succeeds, the foreground calls do nothing and isEnabledNFC
 * returns false.
 */
package com.ixnevik.nfc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public class NdefManager {
    public static final int NFC_FEATURE_NOT_FOUND = 1;
    public static final int NFC_FEATURE_FOUND = 2;
    public static final int NFC_FEATURE_DISABLED = 3;
    protected NfcDetector detector;
    private Activity context;

    public NdefManager(Activity context) {
        this.context = context;
    }

    /**
     * Returns only NFC_FEATURE_NOT_FOUND or NFC_FEATURE_FOUND, never NFC_FEATURE_DISABLED; whether
     * NFC is switched on is checked separately through isEnabledNFC.
     */
    public int registerNFC(NfcDetector.NfcIntentListener intentListener) {
        boolean isHasNfcFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        if(!isHasNfcFeature) {
            return NFC_FEATURE_NOT_FOUND;
        } else {
            detector = new NfcDetector(context);
            detector.setListener(intentListener);
            return NFC_FEATURE_FOUND;
        }
    }
    public boolean isEnabledNFC() {
        return detector != null && detector.isEnabledNFC();
    }

    public void enableForeground() {
        if(detector != null) {
            detector.enableForeground();
            detector.processIntent();
        }
    }

    public void disableForeground() {
        if(detector != null) {
            detector.disableForeground();
        }
    }


    public void sendIntent(Intent intent) {
        context.setIntent(intent);
    }
}
