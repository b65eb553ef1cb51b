/*
 * Encrypts bytes with Triple DES through the standard JCE providers.
 */
package com.ixnevik.yto.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES加密
 */
public class ThreeDESUtil {

	/**
	 * 3DES ECB模式加密（PKCS5填充）；密钥取前24字节，不足24字节时抛出异常
	 */
	public static byte[] des3EncodeECB(byte[] key, byte[] data) throws Exception {
		SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(key));
		// Each call makes a new Cipher, so calls do not share cipher state.
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		// PKCS5 padding always adds bytes: 10 input bytes give 16, and 16 give 24.
		return cipher.doFinal(data);
	}
}
