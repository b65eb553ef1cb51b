/*
 * Builds a URL-encoded MAC for a bill number. It joins the stored merchant, terminal and mac-code
 * values around the bill number, encrypts the result with ThreeDESUtil.des3EncodeECB under KEY,
 * then Base64-encodes it. The three values come from default shared preferences unless TEST is
 * set, in which case fixed values are used instead.
 */
package cn.net.talnelin.cod;

import android.preference.PreferenceManager;

import cn.net.talnelin.common.GlobalVariable;

import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.ThreeDESUtil;

import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;

public class MacCryptoHelper {
    private static final String TAG = "cn.net.talnelin.cod.MacCryptoHelper";
    public static final String KEY = "<3DES_KEY_PLACEHOLDER>";

    /**
     * When true, all three getters skip shared preferences and return fixed values; nothing in
     * this class changes it.
     */
    private static boolean TEST = false;

    /**
     * Returns null if any step throws, because the exception is only logged, so callers must check
     * for null. A null billNO is appended as the text "null", and each missing preference
     * contributes "0"; with nothing stored and billNO "A1", the plain input is "00A10".
     */
    public static String encodeMac(final String billNO) {
        final String merchantNO = getMerchantNO();
        final String imei = getTerminalNO();
        final String macCode = getMacCode();
        StringBuffer mac = new StringBuffer();
        mac.append(merchantNO).append(imei).append(billNO).append(macCode);
        String macEncoded = null;
        try {
            String key = new String(KEY.getBytes(), "GBK");
            String date = new String(mac.toString().getBytes(), "GBK");

            byte[] des = ThreeDESUtil.des3EncodeECB(key.getBytes(),
                    date.getBytes());
            String encoding = new String(Base64.encodeBase64(des), "GBK");
            macEncoded = URLEncoder.encode(encoding);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return macEncoded;
    }

    private static String getTerminalNO() {
        String imei;

        if (TEST) {
            imei = "20138402";
        } else {
            imei = PreferenceManager
                    .getDefaultSharedPreferences(GlobalVariable.getContext())
                    .getString("terminal_no", "0");
        }

        return imei;
    }

    private static String getMerchantNO() {
        String merchantNO;
        if (TEST) {
            merchantNO = "999290051390003";
        } else {
            merchantNO = PreferenceManager
                    .getDefaultSharedPreferences(GlobalVariable.getContext())
                    .getString("merchantNO", "0");
        }
        return merchantNO;
    }

    private static String getMacCode() {
        String macCode;
        if (TEST) {
            macCode = "051394112";
        } else {
            macCode = PreferenceManager
                    .getDefaultSharedPreferences(GlobalVariable.getContext())
                    .getString("macCode", "0");
        }
        return macCode;
    }

}
