package sensory;

import android.hardware.Camera;

public final class CameraUtils {

	public static boolean hasFrontCamera() {

		// Counts down from the last camera index and stops at the first front-facing camera; false
		// when there are no cameras.
		for (int i = Camera.getNumberOfCameras(); i > 0; ) {
			Camera.CameraInfo camInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(--i, camInfo);
			if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return true;
			}
		}
		return false;
	}
}
