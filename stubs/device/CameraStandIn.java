/*
 * Stands in for the device's camera under Robolectric (a Robolectric shadow of
 * android.hardware.Camera, used with @Config(shadows = CameraStandIn.class)): focusing succeeds at
 * once, and a picture taken is a plain grey JPEG. Robolectric's own camera hands over empty data.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {

	@RealObject
	private Camera mCamera;

	@Implementation
	@Override
	protected void autoFocus(Camera.AutoFocusCallback callback) {
		super.autoFocus(callback);
		// The callback reports success at once on the calling thread, unlike a real camera, which
		// reports later, once focusing ends.
		callback.onAutoFocus(true, mCamera);
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			picture.eraseColor(Color.GRAY);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), mCamera);
		}
	}
}
