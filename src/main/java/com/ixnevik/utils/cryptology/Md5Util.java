/*
 * Hashes text with MD5 and writes the digest as hex.
 */
package com.ixnevik.utils.cryptology;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class Md5Util {

	/**
	 * 32位小写十六进制的MD5摘要（平台默认字符集）
	 */
	public static String md5(String content) {
		try {
			// getBytes uses the platform default charset, so the same text hashes differently
			// under different charsets.
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask stops sign extension, so byte -1 becomes "ff", not "ffffffff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this path is not expected.
			throw new IllegalStateException(e);
		}
	}
}
