/*
 * Wraps foreground NFC dispatch for one Activity. enableForeground and disableForeground bracket
 * the time the screen is in front, and processIntent passes a tag Intent found in the Activity's
 * current Intent to the listener once.
 */
package com.ixnevik.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;

/**
 * NFC前台分发：界面在前台时，靠近的标签交给该界面，再由processIntent交给监听者
 */
public class NfcDetector {

	public interface NfcIntentListener {
		void onNfcIntent(Intent intent);
	}

	private Activity mActivity;
	private NfcAdapter mAdapter;
	private NfcIntentListener mListener;

	public NfcDetector(Activity activity) {
		mActivity = activity;
		// Null on devices without NFC; every method checks it, so they then do nothing or report
		// false.
		mAdapter = NfcAdapter.getDefaultAdapter(activity);
	}

	public void setListener(NfcIntentListener listener) {
		mListener = listener;
	}

	public boolean isEnabledNFC() {
		return mAdapter != null && mAdapter.isEnabled();
	}

	public void enableForeground() {
		if (mAdapter != null) {
			// SINGLE_TOP makes the tag reach the running instance instead of starting a new one.
			Intent intent = new Intent(mActivity, mActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Mutable so the system can add the tag extras to the Intent.
			PendingIntent pending = PendingIntent.getActivity(mActivity, 0, intent, PendingIntent.FLAG_MUTABLE);
			mAdapter.enableForegroundDispatch(mActivity, pending, null, null);
		}
	}

	public void disableForeground() {
		if (mAdapter != null) {
			mAdapter.disableForegroundDispatch(mActivity);
		}
	}

	/** 界面当前的Intent若是NFC标签，交给监听者一次 */
	public void processIntent() {
		// Reads getIntent, so a tag arriving through onNewIntent is seen only after the Activity
		// stores it with setIntent.
		Intent intent = mActivity.getIntent();
		String action = intent == null ? null : intent.getAction();
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
			// Replaced before notifying, so a later call, such as on the next resume, does not
			// report the same tag again.
			mActivity.setIntent(new Intent());
			if (mListener != null) {
				mListener.onNfcIntent(intent);
			}
		}
	}
}
