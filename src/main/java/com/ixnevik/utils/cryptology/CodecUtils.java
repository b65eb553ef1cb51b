/*
 * Package-private digest helpers. encodeBase64 hashes the string's default-charset bytes with MD5
 * and Base64-encodes the 16-byte digest. The other two return Md5Util.md5's result in full or as a
 * slice.
 */
package com.ixnevik.utils.cryptology;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

class CodecUtils {
	/**
	 * 
	 * @Description: 对源码做MD5摘要，再以Base64编码
	 * @param content
	 *            源码
	 * @return
	 */
	public static String encodeBase64(String content) {
		byte[] contents = content.getBytes();
		// An empty string is returned when MD5 is unavailable or no digest comes back.
		String result = "";
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");

			byte[] md5result = digest.digest(contents);
			if (md5result == null) {
				return result;
			}
			result = new String(Base64.encodeBase64(md5result));
		} catch (NoSuchAlgorithmException e) {
			return result;
		}
		return result;
	}

	/**
	 * 
	 * @Description: MD5加密, 返回MD5结果的第8到第24个字符
	 * @return
	 */
	public static String encode32BitMd5(String content) {
		// Keeps characters 8 through 23, which is 16 characters. It throws if the md5 string is
		// shorter than 24.
		return Md5Util.md5(content).substring(8, 24);
	}

	/**
	 * 
	 * @Description: MD5加密, 返回完整的MD5结果
	 * @return
	 */
	public static String encode64BitMd5(String content) {
		return Md5Util.md5(content);
	}

}
