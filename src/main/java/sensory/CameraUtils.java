package sensory;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;

public final class CameraUtils {

	/**
	 * An opened camera with its info and the orientation (degrees) its frames must be rotated by
	 * to be upright on the current display.
	 */
	public static final class CameraHolder {
		public final Camera camera;
		public final Camera.CameraInfo cameraInfo;
		public final int orientation;

		public CameraHolder(Camera camera, Camera.CameraInfo cameraInfo, int orientation) {
			this.camera = camera;
			this.cameraInfo = cameraInfo;
			this.orientation = orientation;
		}
	}

	/**
	 * Opens the front camera (the first camera when there is none in front) and sets its display
	 * orientation for the current display rotation.
	 *
	 * @throws RuntimeException when there is no camera or it cannot be opened
	 */
	public static CameraHolder open(Context context) {
		int count = Camera.getNumberOfCameras();
		if (count == 0) {
			throw new RuntimeException("no camera");
		}
		int id = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				id = i;
				break;
			}
		}
		Camera.getCameraInfo(id, info);
		Camera camera = Camera.open(id);

		int degrees = DisplayUtils.getRotationDegrees(context);
		int orientation;
		int displayOrientation;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			orientation = (info.orientation + degrees) % 360;
			// the front preview is mirrored
			displayOrientation = (360 - orientation) % 360;
		} else {
			orientation = (info.orientation - degrees + 360) % 360;
			displayOrientation = orientation;
		}
		camera.setDisplayOrientation(displayOrientation);
		return new CameraHolder(camera, info, orientation);
	}

	/**
	 * A buffer that holds one preview frame of the camera's current preview size and format.
	 */
	public static byte[] createPreviewBuffer(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = parameters.getPreviewSize();
		int bitsPerPixel = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
		if (bitsPerPixel <= 0) {
			// NV21, the default preview format, has 12 bits per pixel
			bitsPerPixel = 12;
		}
		return new byte[size.width * size.height * bitsPerPixel / 8];
	}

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
