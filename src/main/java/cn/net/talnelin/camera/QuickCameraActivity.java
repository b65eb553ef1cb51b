/*
 * Takes one photo and hands it back to SignPhotoActivity. LoadCameraTask opens the
 * highest-numbered camera off the UI thread, then attaches a SurfaceView whose callbacks pick a
 * picture size and start the preview. A capture runs takePicture, then autoFocus, then
 * onAutoFocus, then Camera.takePicture, then onPictureTaken, which stores the rotated bitmap and
 * finishes with RESULT_OK. onPause releases the camera and onResume reopens it through the same
 * task. The static FLASH_MODE carries the torch choice across instances of the screen.
 */
package cn.net.talnelin.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;

import cn.net.talnelin.R;
import cn.net.talnelin.ui.BaseActivity;
import cn.net.talnelin.ui.SignPhotoActivity;

import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.BitmapUtils;
import com.ixnevik.yto.utils.PromptUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@description: 快速拍照界面
 */
public class QuickCameraActivity extends BaseActivity implements OnTouchListener {

	private final String TAG = QuickCameraActivity.class.getName();
	private Button mBtnTakePicture;
	private FrameLayout mPictureView;
	private SurfaceHolder mSurfaceHolder;
	private Camera mCamera;
	private int mCameraId;
	private DisplayMetrics displaysMetrics;
	private SurfaceView mSurfaceViewPicture;
	private DrawCaptureRect mDraw;
	private CheckBox mFlash;
	/**
	 * Static, so the checkbox state outlives the activity: onCreate re-checks the box and
	 * onPostExecute applies torch or off from it.
	 */
	private static boolean FLASH_MODE = false;
	// Set when onPause let the camera go, so that onResume opens it again.
	private boolean mReleasedAtPause = false;

	/**
	 * PictureCallback jpeg	该回调函数捕获完整的JPEG图像
	 */
	private Camera.PictureCallback pictureCallBack = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Plays the finish sound first, so a sound plays even when no image could be decoded.
			focusFinish();
			if (data != null && data.length > 0) {
				Bitmap bitmap = BitmapUtils.Bytes2Bimap(data);
				if (bitmap != null) {
					// The bitmap is turned by 90 degrees and passed back through a static field,
					// not through the result Intent.
					SignPhotoActivity.mPhoto = BitmapUtils.adjustPhotoRotation(
							bitmap, 90);
					setResult(RESULT_OK);
					changeButtonState(true);
					finish();
				}
			}
			// Runs on every path; after finish() the camera is released and null, so only the
			// button is re-enabled.
			changeButtonState(true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quick_camera);
		initViews();
		displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		// The progress message stays until onPostExecute closes the dialog.
		PromptUtils.setProgressMsg("正在开启机样");
		if (FLASH_MODE) {
			mFlash.setChecked(true);
		}
		// mCamera is still null here, so this only enables the button and starts no preview.
		changeButtonState(true);
		new LoadCameraTask().execute((Void) null);
	}

	/**
	 * 拍照按钮回调
	 * @param v
	 */
	public void takePicture(View v) {
		if (mCamera != null) {
			// Disables the button until the focus or picture callback re-enables it, so a second
			// press cannot start another capture meanwhile.
			changeButtonState(false);
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPictureFormat(ImageFormat.JPEG);
			mCamera.setParameters(parameters);
			focusStart();
			mCamera.autoFocus(mAutoFocusCallBack);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Once the preview is shown, the camera is let go for other apps while the screen is away.
		if (mCamera != null && mSurfaceViewPicture.getParent() != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			// The surface view is removed so that onPostExecute can add it again; adding a view
			// that already has a parent throws.
			mPictureView.removeView(mSurfaceViewPicture);
			mReleasedAtPause = true;
		}
	}

	@Override
	public void finish() {
		// The flash is set to off before release, so a torch turned on by the checkbox does not
		// stay lit.
		if(mCamera != null){
			Camera.Parameters p = mCamera.getParameters();
			p.setFlashMode(Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(p);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		mPictureView = null;
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set only by onPause, so the first onResume after onCreate does not start a second load.
		if (mReleasedAtPause) {
			mReleasedAtPause = false;
			new LoadCameraTask().execute((Void) null);
		}
	}

	private void initViews() {
		mBtnTakePicture = (Button) findViewById(R.id.btnTakePicture);
		mPictureView = (FrameLayout) findViewById(R.id.picture_view);
		mSurfaceViewPicture = new SurfaceView(this);
		mFlash=(CheckBox) findViewById(R.id.flash_cb);
		requestFocus(mBtnTakePicture);
	}

	private void focusStart() {
		focusDraw();
	}

	/**
	 * After 10 ms this hides the current overlay and caps the shared counter TIME at 80.
	 */
	private void focusSuccess() {
		getWindow().getDecorView().postDelayed(new Runnable() {
			public void run() {
				mDraw.setVisibility(View.GONE);
				if (TIME > 80) {
					TIME = 80;
				}

			}
		}, 10);

	}

	private void focusFinish() {
		int version = 0;
		try {
			// If the SDK string does not parse, version stays 0 and no sound is played.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		if (version >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			playSound(4);
		}
	}

	private void focusDraw() {
		playSound(3);
		// Each call adds a new overlay to the content; mDraw refers only to the latest one.
		mDraw = new DrawCaptureRect(this, 100, 170, 100, 100, getResources()
				.getColor(R.color.red));
		addContentView(mDraw, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static int TIME = 1;

	private void changeButtonState(boolean isCanTakePictuer) {
		mBtnTakePicture.setEnabled(isCanTakePictuer);
		if (isCanTakePictuer && mCamera != null) {
			// Enabling also restarts the preview, which the camera stops after taking a picture.
			mCamera.startPreview();
		}
	}
	
	/**
	 * Works out the preview rotation from the screen rotation and the sensor mounting. For a back
	 * camera mounted at 90 with the screen at 0: (90 - 0 + 360) % 360 = 90. For a front camera
	 * mounted at 270 with the screen at 90: (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0. The
	 * extra step undoes the front camera's mirroring.
	 */
	private void setDisplayOrientation() { 
		int rotation=this.getWindowManager().getDefaultDisplay().getRotation(); 
		int degree=0; 
		switch (rotation) { 
		                case Surface.ROTATION_0: degree = 0; break; 
		                case Surface.ROTATION_90: degree = 90; break; 
		                case Surface.ROTATION_180: degree = 180; break; 
		                case Surface.ROTATION_270: degree = 270; break; 
		        } 
		CameraInfo cameraInfo=new CameraInfo(); 
		Camera.getCameraInfo(mCameraId, cameraInfo); 
		int result; 
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) { 
		        result=(cameraInfo.orientation+degree)%360; 
		        result=(360-result)%360; 
		} else { 
		        result=(cameraInfo.orientation-degree+360)%360; 
		} 
		mCamera.setDisplayOrientation(result); 
	} 

	/**
	 * 
	 * @description 自动对焦完成时的回调函数
	 */
	private Camera.AutoFocusCallback mAutoFocusCallBack = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (success) {
				mCamera.takePicture(null, null, pictureCallBack);
			} else {
				// A failed focus takes no picture; the button comes back and the preview restarts.
				changeButtonState(true);
			}
		}
	};

	/**
	 * 
	 * @description Surface 状态变化时的回调函数
	 */
	private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			try {
				// If this fails the camera is released and nulled, so surfaceChanged then does
				// nothing.
				mCamera.setPreviewDisplay(mSurfaceHolder);
			} catch (IOException e) {
				LogUtils.e(TAG, e.getMessage(), e);
				if (mCamera != null) {
					mCamera.release();
					mCamera = null;
				}
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

			if (mCamera != null) {
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setPictureFormat(ImageFormat.JPEG);
				List<Size> sizes = parameters.getSupportedPictureSizes();
				if (sizes != null && sizes.size() > 0) {
					// The heights are sorted ascending for the fallback search. For repeated
					// heights the map keeps the width of the last size listed.
					int[] heights = new int[sizes.size()];
					Map<Integer, Integer> map = new HashMap<Integer, Integer>();
					for (int i = 0; i < sizes.size(); i++) {
						Size size = sizes.get(i);
						int sizeheight = size.height;
						int sizewidth = size.width;
						heights[i] = sizeheight;
						map.put(sizeheight, sizewidth);

						Log.d(TAG, "size.width:" + sizewidth + "\t"+ "size.height:" + sizeheight);
					}
					Arrays.sort(heights);
					
					int version = 0;
					try {
						version = Integer.valueOf(android.os.Build.VERSION.SDK);
					} catch (NumberFormatException e) {
					}
					if (version < android.os.Build.VERSION_CODES.JELLY_BEAN) {
						parameters.setPictureSize(800, 480);
					} else {
						parameters.setPictureSize(1280, 720);
					}
					// A size the camera does not take gives way to its largest one of no more height.
					int wanted = parameters.getPictureSize().height;
					// Size.equals compares width and height. For example, with supported heights
					// 480, 600 and 1080 and 720 wanted, fit becomes 600. If no height is at or
					// below the wanted one, fit stays at the smallest height.
					if (!sizes.contains(parameters.getPictureSize())) {
						int fit = heights[0];
						for (int h : heights) {
							if (h <= wanted) {
								fit = h;
							}
						}
						parameters.setPictureSize(map.get(fit), fit);
					}
				}
				
				mCamera.setParameters(parameters);
				// Runs on each surface change, after the parameters are applied.
				mCamera.startPreview();
				}
			}
		};
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		LogUtils.i(TAG, "keyCode" + keyCode);
		// The Enter key works like the capture button; the button has focus from requestFocus.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			takePicture(mBtnTakePicture);
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	private class LoadCameraTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			if(mCamera == null){
				// Opens the highest camera index. Nothing is opened if a camera is still held.
				mCameraId = Camera.getNumberOfCameras() - 1;
				mCamera = Camera.open(mCameraId);
				setDisplayOrientation();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
    		mSurfaceHolder = mSurfaceViewPicture.getHolder();
    		mSurfaceHolder.addCallback(mCallback);
    		// Push buffers are required for camera preview on old platform versions; newer ones
    		// set this on their own.
    		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    		// Attaching the view creates the surface, which triggers surfaceCreated and then
    		// surfaceChanged to start the preview.
    		mPictureView.addView(mSurfaceViewPicture);
    		PromptUtils.closeProgressDialog();
    		// Adds another focus overlay and plays its sound on every load, including reloads
    		// after onResume.
    		focusDraw();
    		changeButtonState(true);
    		if (mCamera != null) {
				// This one Parameters snapshot is kept and written back on each checkbox toggle. A
				// later reload replaces the listener with one holding a fresh snapshot.
				final Camera.Parameters parameters = mCamera.getParameters();
				parameters.setPictureFormat(ImageFormat.JPEG);
				if (FLASH_MODE) {
					parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				} else {
					parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				}
				mCamera.setParameters(parameters);
				mFlash.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
						LogUtils.i(TAG, "isChecked = " + isChecked);
						if(isChecked){
							parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
							FLASH_MODE = true;
						}else{
							parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
							FLASH_MODE = false;
						}
						// Writes to whatever camera mCamera holds when the box is toggled.
						mCamera.setParameters(parameters);
					}
					
				});
			}
		}
		
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
	}

	/**
	 * The three posts run in order on the view's queue: make it focusable in touch mode, take
	 * focus, then drop touch-mode focusability. The button keeps key focus without staying
	 * focusable by touch.
	 */
	private void requestFocus(final View v) {
		v.post(new Runnable() {
		
		  @Override
		  public void run() {
		     v.setFocusableInTouchMode(true);
		   }
		});
		
		v.post(new Runnable() {
			
			@Override
			public void run() {
				v.requestFocus();
			}
		});
		
		v.post(new Runnable() {
			
			@Override
			public void run() {
				v.setFocusableInTouchMode(false);
			}
		});
	}
}
