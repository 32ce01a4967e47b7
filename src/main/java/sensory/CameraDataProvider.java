package sensory;

import android.content.Context;
import android.hardware.Camera;

import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import com.veldenia.video.CameraPreview;

import java.util.concurrent.Executor;

/**
 * Provides camera image data to the engine.
 */
public final class CameraDataProvider
        extends RecognizerDataProvider
        implements Camera.ErrorCallback, Camera.PreviewCallback {
    protected ManagedExecutor threadExecutor;
    protected Executor executor;
    protected CameraPreview preview;
    protected CameraUtils.CameraHolder cameraHolder;
    protected ImageDescriptor frameDescriptor;
    protected byte[] previewBuffer;
    protected Context context;

    /**
     * Constructs a new CameraDataProvider which will interface with the given
     * CameraPreview.
     * <p/>
     * The camera is opened and released on the worker thread of @runner.
     * Attaching the camera to the CameraPreview and notifying that the
     * provider has started or stopped is done via @executor.
     *
     * @param context  The application Context.
     * @param preview  The CameraPreview to which the Camera will be attached.
     * @param executor The Executor on which the preview is attached and
     *                 start/stop notifications are sent.
     * @param runner   The ManagedExecutor on which work tasks can be
     *                 executed.
     */
    public CameraDataProvider(Context context, CameraPreview preview,
                              Executor executor, ManagedExecutor runner) {
        // Only the application Context is kept, so the provider does not hold on to an Activity
        // for its own lifetime.
        this.context = context.getApplicationContext();
        this.preview = preview;
        this.executor = executor;
        this.threadExecutor = runner;
    }

    @Override
    public final void start() {
        try {
            // The worker must be running before execute() is called. Any failure in starting it or
            // queuing the open is reported as UNAVAILABLE and not thrown.
            threadExecutor.start();
            threadExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    openCamera();
                }
            });
        } catch (Exception e) {
            notifyError(DataProviderError.UNAVAILABLE);
        }
    }

    @Override
    public final void stop() {
        // Release the camera on the worker thread.
        final Runnable release = new Runnable() {
            @Override
            public final void run() {
                releaseCamera();
            }
        };

        // No camera is held yet, or the open failed. The release is queued behind an open that may
        // still wait on the worker; with no worker running, stopped is reported at once.
        if (cameraHolder == null) {
            try {
                threadExecutor.execute(release);
            } catch (Exception e) {
                notifyStopped();
            }
            return;
        }

        // Detach the preview from the camera before the worker releases it.
        preview.setCamera(null, null);

        threadExecutor.execute(release);
    }

    protected final void openCamera() {
        try {
            // Open the camera.
            cameraHolder = CameraUtils.open(context);

            // The frame descriptor comes from this camera and its orientation, and onPreviewFrame
            // reuses it for every frame.
            frameDescriptor = BaseSessionConfig.createCameraConfig(cameraHolder.camera, cameraHolder.orientation);

            previewBuffer = CameraUtils.createPreviewBuffer(cameraHolder.camera);

            // Only one buffer is registered. The camera delivers a frame only while a buffer is
            // queued, so onPreviewFrame must hand it back each time.
            cameraHolder.camera.addCallbackBuffer(previewBuffer);
            cameraHolder.camera.setErrorCallback(this);
            cameraHolder.camera.setPreviewCallbackWithBuffer(this);

            cameraHolder.camera.startPreview();

            // Attach the camera to the CameraPreview.
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    startPreview();
                }
            });
        } catch (Exception e) {
            // The opened camera is released, and with the holder cleared a later stop() touches
            // no camera.
            if (cameraHolder != null) cameraHolder.camera.release();
            cameraHolder = null;
            notifyError(DataProviderError.UNAVAILABLE);
        }
    }

    protected final void startPreview() {
        try {
            preview.setCamera(cameraHolder.camera, cameraHolder.cameraInfo);
            notifyStarted();
        } catch (Exception e) {
            notifyError(DataProviderError.UNAVAILABLE);
        }
    }

    protected final void releaseCamera() {
        if (cameraHolder != null) {
            // The callback is removed before stopping and releasing, so no frame is delivered for
            // a released camera.
            cameraHolder.camera.setPreviewCallbackWithBuffer(null);
            cameraHolder.camera.stopPreview();
            cameraHolder.camera.release();
            cameraHolder = null;
        }
        // Worker shutdown runs through the executor instead of on the worker itself. Stopped is
        // notified only after the worker has been told to quit.
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                shutdownWorker();
            }
        });
    }

    protected final void shutdownWorker() {
        threadExecutor.stop();
        notifyStopped();
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        ImageContainer frame = SmmaApi.createImageContainer(
                System.currentTimeMillis(),
                data,
                frameDescriptor);
        // Type 2 matches this provider's getState(). The frame is released as soon as listeners
        // return, so they must not keep it.
        notifyResult(2, frame);
        frame.release();

        // The buffer is handed back only while a camera is held. After release it is not queued
        // again.
        if (cameraHolder != null) {
            cameraHolder.camera.addCallbackBuffer(previewBuffer); //return buffer to be reused
        }
    }

    @Override
    public final void onError(int error, Camera camera) {
        // Stop first so the camera is released, then report FAILED.
        stop();
        notifyError(DataProviderError.FAILED);
    }

    @Override
    public final int getState() {
        // The value 2 marks this provider as camera. PermissionState maps it to the CAMERA
        // permission.
        return 2;
    }
}
