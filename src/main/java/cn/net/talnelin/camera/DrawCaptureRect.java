/*
 * A view that paints the focus-camera drawable at a fixed offset; the camera activity adds one
 * over the preview whenever focusing starts. The constructor keeps the given position, size and
 * colour in fields, and onDraw reads the drawable rather than those fields.
 */
package cn.net.talnelin.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import cn.net.talnelin.R;

class DrawCaptureRect extends View {
	private int mcolorfill;
	private int mleft;
	private int mtop;
	private int mwidth;
	private int mheight;

	public DrawCaptureRect(Context context, int left, int top, int width,
			int height, int colorfill) {
		super(context);
		mcolorfill = colorfill;
		mleft = left;
		mtop = top;
		mwidth = width;
		mheight = height;
	}

	protected void onDraw(Canvas canvas) {
		// The bitmap is decoded from resources again on every draw and painted at pixel offset
		// (25, 30), whatever the stored position.
		Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.drawable.ic_focus_camera);
		canvas.drawBitmap(bmp, 25, 30,null);
		super.onDraw(canvas);
	}

	public OnFocusChangeListener getOnFocusChangeListener() {
		return super.getOnFocusChangeListener();
	}
}
