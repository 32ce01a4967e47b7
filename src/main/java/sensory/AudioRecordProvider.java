/*
 * Captures microphone audio for the recognizer. start() builds and starts an AudioRecord, then
 * runs this object on a worker thread that reads buffers, wraps each in an AudioContainer stamped
 * with wall-clock time, and hands it to listeners through notifyResult. stop() stops the recording
 * first, which ends the read loop, and then joins the thread and releases the recorder. start()
 * and stop() lock this object, but run() does not, because stop() waits for the thread while it
 * holds that lock.
 */
package sensory;

import android.media.AudioRecord;
import android.os.Process;

import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;

/**
 * Audio provider that reads samples from an AudioRecord on its own thread.
 */
@SuppressWarnings("WeakerAccess")
public final class AudioRecordProvider extends RecognizerDataProvider implements Runnable {
    // class variables
    volatile Thread thread = null;
    /**
     * Volatile because start() and stop() replace it on the caller's thread while run() reads it
     * on the worker thread.
     */
    volatile AudioRecord recorder = null;
    AudioDescriptor audioFormat;

    @Override
    public final synchronized void start() {
        try {
            // stop a running recording before creating the new recorder
            if (thread != null && thread.isAlive()) stop();
            else if (recorder != null) recorder.release();
            recorder = AudioUtils.createRecord();
            audioFormat = BaseSessionConfig.createAudioConfig(recorder);
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                notifyError(DataProviderError.UNAVAILABLE);
            }
            else {
                // otherwise, start the thread
                thread = new Thread(this, getClass().getSimpleName());
                thread.start();
                notifyStarted();
            }
        } catch (RuntimeException e) {
           notifyError(DataProviderError.UNAVAILABLE);
        }
    }

    @Override
    public final synchronized void stop() {
        // Tell the processing to stop
        try { if (recorder != null) recorder.stop(); } catch (Exception ign) {}
        try { if (thread != null) thread.join(); } catch (InterruptedException ign) {}
        try { if (recorder != null) recorder.release(); recorder = null;} catch (Exception ign) {}
        notifyStopped();
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

            final byte[] bytes = new byte[AudioUtils.getBufferSize()];
            // thread loop - reading samples into the buffer here
            while (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                int read = recorder.read(bytes, 0, bytes.length);
                // A read of zero or a negative code is skipped, and the container is released as
                // soon as notifyResult returns.
                if (read > 0) {
                    AudioContainer container = SmmaApi.createAudioContainer(System.currentTimeMillis(), bytes, audioFormat);
                    notifyResult(1, container);
                    container.release();
                }

                try {
                    Thread.sleep(5);
                } catch (InterruptedException ign) {}
            }
        } catch (Exception err) {
            notifyError(DataProviderError.UNAVAILABLE);
        }
    }

    @Override
    public final int getState() {
        return 1;
    }
}
