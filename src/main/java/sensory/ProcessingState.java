package sensory;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.smmaJNI;

import java.util.concurrent.Executor;

/**
 * Data Recognition state.  When a Result is received, this stage will extract the result state
 * and emit an event appropriate for the newly received data.
 */
public class ProcessingState<T extends MultiRecognizer,
        P extends BaseSessionConfig<T>,
        C extends SessionController<T, P, ?, C>
        > extends SessionState<T, P, C> {
    // These variables are used for posting results to the controller.
    Runnable voiceTask;
    Runnable faceTask;
    Executor executor;
    FaceRecognizerState livenessResult;
    VoiceRecognizerState voiceStatus;

    // These variables are used for computing state.
    protected boolean started;
    /**
     * The secondary timeout. It restarts on each new voice endpoint and is dropped once voice is
     * done.
     */
    Countdown timer;

    protected long lastNumEndpoints = 0;
    final long spoofWaitMs = 5000;

    public ProcessingState(C session) {
        super(session);
        started = false;
    }

    @Override
    protected final void start() {
        if (exitReason != ExitReason.None) {
            exit(exitReason);
            return;
        }

        session.notifyStart();

        // Set before the timers start, so onCleanup() stops them only if they were started.
        started = true;

        //fetch the timeout values
        timer = session.getSecondaryTimeout();
        //start both timeouts
        startTimer(session.getPrimaryTimeout());
        startTimer(timer);
    }

    @Override
    protected final void onCleanup() {
        if (started) {
            //importantly, stop the timeouts
            stopTimer(session.getPrimaryTimeout());
            // This field may already be null once voice has finished, and stopTimer() ignores
            // null.
            stopTimer(timer);
        }
    }

    @Override
    public final void onResult(int type, DataContainer data) {
        MultiRecognizer session = this.session.getSession();
        // When data is null, the native data pointer passed is 0.
        smmaJNI.MultiRecognizer_processData(session.multiRecognizerPtr, session, type, (data == null ? 0L : data.nativePtr), data);


        // Grab the executor we'll be using to post results
        if (this.executor == null) {
            this.executor = this.session.getExecutor();
        }

        // If its a face
        if (type == 2) {

            // The task and the state object are built once and reused. Every dispatch sends the
            // same object, reflecting the latest processed data.
            if (faceTask == null) {
                livenessResult = this.session.getSession().getFaceRecognizerState();

                faceTask = new Runnable() {
                    @Override
                    public final void run() {
                        ProcessingState.this.session.dispatchEvent(livenessResult);
                    }
                };
            }

            Countdown timer = this.session.getPrimaryTimeout();
            // A liveness result of type 1 with session result 0 restarts the primary timeout at
            // 5000 ms. For example, 12,000 ms remaining becomes 5000 ms, while 5000 ms or less is
            // left unchanged.
            if (livenessResult.getLivenessType() == 1 &&
                    livenessResult.getSessionLivenessResult() == 0) {
                long remaining = timer.remaining();
                if (remaining > spoofWaitMs) {
                    log.debug("got liveness spoof");
                    //push the timeout out
                    timer.startWithDelay(spoofWaitMs);
                }
            }

            executor.execute(faceTask);
        } else if (type == 1) {
            // If its a voice

            if (voiceTask == null) {
                voiceStatus = this.session.getSession().getVoiceRecognizerState();

                voiceTask = new Runnable() {
                    @Override
                    public final void run() {
                        ProcessingState.this.session.dispatchStatus(voiceStatus);
                    }
                };
            }

            // timer is null when there is no secondary timeout or when voice has already finished.
            if (timer != null) {
                long num = voiceStatus.getNumEndpoints();
                if (voiceStatus.isDone()) {
                    stopTimer(timer);
                    timer = null; //we are done
                } else if (num != lastNumEndpoints) {
                    //push the timeout out
                    lastNumEndpoints = num;
                    timer.stop();
                    timer.start();
                }
            }

            executor.execute(voiceTask);
        }

        // A hook for subclasses, called after every result.
        onDataProcessed();
    }

    /**
     * Exits this state with the given reason.
     */
    @Override
    public final void abortAuthentication(ExitReason reason) {
        log.debug("Aborted {}", reason);
        exit(reason);
    }

    private void startTimer(final Countdown timeout) {
        if (timeout == null)
            return;
        //set up the timeout
        timeout.addListener(session);
        timeout.start();
    }

    private void stopTimer(final Countdown timeout) {
        if (timeout == null)
            return;
        //unregister from the timeout
        timeout.removeListener(session);
        timeout.stop();
    }

    protected void onDataProcessed() {
    }
}
