/*
 * Converts between image bytes and Bitmaps and rotates Bitmaps; each call returns a new object.
 */
package com.ixnevik.yto.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class BitmapUtils {

	/**
	 * 把JPEG等图片数据解码成位图，无法解码时返回null
	 */
	public static Bitmap Bytes2Bimap(byte[] data) {
		// Null or empty input gives null without calling the decoder.
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 把位图顺时针旋转degrees度，返回新位图
	 */
	public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Filtering is on; a 640x480 bitmap turned 90 degrees comes back 480x640.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 把位图压缩成JPEG数据
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG quality.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
