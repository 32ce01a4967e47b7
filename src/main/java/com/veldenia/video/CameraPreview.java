package com.veldenia.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.DisplayUtils;

/**
 * Holds a single SurfaceView child and resizes it so the camera preview keeps its aspect ratio,
 * centered inside this layout.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {

	/**
	 * External event notifications from CameraPreview.
	 */
	public interface Listener {

	}

    private Logger log = LoggerFactory.getLogger(getClass());

	public Listener listener;

	protected Camera camera;
	protected Camera.CameraInfo cameraInfo;
	protected Camera.Size previewSize;

	/**
	 * Set when a non-null camera is attached and cleared once the surface is sized, so each
	 * setCamera sizes the surface at most once.
	 */
	protected boolean layoutPending = false;

	protected SurfaceHolder holder;

	protected PreviewSurface previewSurface;

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);

		// create surface view and place it within the layout
		previewSurface = new PreviewSurface(context);

		addView(previewSurface);

		// assign callback to our surface holder
		holder = previewSurface.getHolder();
		holder.addCallback(this);

		// used for the deprecated camera api
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void setCameraPreviewListener(Listener listener) {
		this.listener = listener;
	}

	public Camera getCamera() {
		return camera;
	}

	public Camera.CameraInfo getCameraInfo() {
		return cameraInfo;
	}

	public final void setCamera(Camera camera, Camera.CameraInfo cameraInfo) {
		this.camera = camera;
		this.cameraInfo = cameraInfo;

		if (this.camera != null) {
			// previewSize is read only here, and sizeSurface depends on it, so the surface is
			// sized only after a non-null camera has been set.
			previewSize = this.camera.getParameters().getPreviewSize();
			layoutPending = true;
		}

		updatePreviewDisplay();
	}

	private void updatePreviewDisplay() {
		try {
			if (camera != null && holder != null) {
				camera.setPreviewDisplay(holder);
				// A width of 0 means the surface has not been laid out yet. Sizing then waits for
				// surfaceChanged, which sees layoutPending still set.
				if (previewSurface.getWidth() > 0) {
					layoutPending = false;
					previewSurface.sizeSurface(previewSurface.getWidth(), previewSurface.getHeight());
				}
			}
		} catch (IOException e) {
			log.error("IOException caused by setPreviewDisplay()", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface may be created after setCamera, so the display is attached again here to
		// cover that order.
		updatePreviewDisplay();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera == null) {
			return;
		}

		// Resizing triggers requestLayout and another surfaceChanged. The flag stops that call
		// from sizing again.
		if (layoutPending) {
			layoutPending = false;
			previewSurface.sizeSurface(width, height);
		}
	}

	/**
	 * Extends SurfaceView to enable some additional customization.
	 */
	public final class PreviewSurface extends SurfaceView {
		public PreviewSurface(Context context) {
			super(context);
		}

		/**
		 * Size/position the preview surface so that it keeps the camera preview's aspect ratio within the
		 * supplied view bounds and is centered both horizontally and vertically.
		 *
		 * @param boundsWidth  Width of view to conform to described in px.
		 * @param boundsHeight Height of view to conform to described in px.
		 */
		public final void sizeSurface(int boundsWidth, int boundsHeight) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0, Gravity.CENTER);
			int orientation = DisplayUtils.getRotation(getContext());
			int previewWidth;
			int previewHeight;
			// In portrait the preview width and height are swapped so the aspect ratio matches the
			// rotated display.
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
					orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
				previewWidth = CameraPreview.this.previewSize.height;
				previewHeight = CameraPreview.this.previewSize.width;
			} else {
				previewWidth = CameraPreview.this.previewSize.width;
				previewHeight = CameraPreview.this.previewSize.height;
			}
			final float viewMaxAspect = (float) previewWidth / previewHeight;

			// Example: a 640x480 preview in portrait gives 480x640, so the aspect is 0.75. In
			// 1080x1920 bounds, pillar_w is 1440, which is more than 1080, so the result is
			// letterbox 1080x1440.
			int pillar_w = (int) Math.round(((double) boundsHeight) * viewMaxAspect);
			int letter_h = (int) Math.round(((double) boundsWidth) / viewMaxAspect);
			// pillar box (i.e., transparent bars on either side of preview)
			if (pillar_w <= boundsWidth) {
				lp.width = pillar_w;
				lp.height = boundsHeight;
			}
			// letterbox (i.e., transparent bars on top and bottom of preview)
			else {
				lp.width = boundsWidth;
				lp.height = letter_h;
			}
			log.debug("sizing to {}x{}", boundsWidth, boundsHeight);
			log.debug("camera    {}x{} ({})", CameraPreview.this.previewSize.width, CameraPreview.this.previewSize.height,
			 	(float) CameraPreview.this.previewSize.width / CameraPreview.this.previewSize.height);
			log.debug("preview   {}x{} ({})", previewWidth, previewHeight, viewMaxAspect);
			log.debug("surface   {}x{} ({})", lp.width, lp.height,
			 	(float)lp.width / lp.height);
			setLayoutParams(lp);
			requestLayout();
		}
	}
}
