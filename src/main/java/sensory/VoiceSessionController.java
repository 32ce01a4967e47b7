/*
 * Runs a voice enrollment session on top of SessionController. wrapStart adds a VoiceTask;
 * wrapReady places EnrollmentReserveState, and a HoldState when silence is enabled, ahead of the
 * base StopRecognizerState; wrapAbort places CompletionState ahead of ReleaseSessionState. The
 * second countdown is the silence timeout, so when it fires the session exits with
 * SilenceTimedOut. enableSilenceTimeout only has an effect if it is called before start(), because
 * the wrap hooks read the flag while start() builds the chain.
 */
package sensory;

import android.app.Activity;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;

import java.util.List;
import java.util.concurrent.Executor;

public final class VoiceSessionController extends SessionController<MultiEnroller, EnrollmentRequest,
        VoiceSessionListener, VoiceSessionController> {

    protected boolean silenceEnabled;

    @SuppressWarnings("unchecked")
    @Override
    public final Promise wrapStart(Promise promise, VoiceSessionController session) {
        promise = promise.then(new VoiceTask(session), getExecutor());
        return promise;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Promise wrapReady(Promise promise, VoiceSessionController session) {
        promise = promise.then(new EnrollmentReserveState(session), getExecutor());
        if (silenceEnabled) {
            promise = promise.then(new HoldState(session, false), getExecutor());
        }
        return super.wrapReady(promise, session);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Promise wrapAbort(Promise promise, VoiceSessionController session) {
        promise = promise.then(new CompletionState(session), getExecutor());
        return super.wrapAbort(promise, session);
    }

    public VoiceSessionController(Activity context, EnrollmentRequest config, List<RecognizerDataProvider> dataProviders,
                                  Countdown primaryTimeout, Countdown silenceTimeout, Executor controlExecutor, Executor eventExecutor) {
        super(context, config, dataProviders, primaryTimeout, silenceTimeout, controlExecutor, eventExecutor);
        holder = new VoiceSessionHolder(config);
        silenceEnabled = false;
    }

    // =========================
    // Support
    // =========================

    public final void notifyListeners() {
        for (VoiceSessionListener listener : listeners) {
            listener.onVoiceSessionReady(this);
        }
    }

    public final void enableSilenceTimeout() {
        this.silenceEnabled = true;
    }

    // =========================
    // Pre-defined States
    // =========================

    public final class VoiceTask extends ProcessingState<MultiEnroller, EnrollmentRequest, VoiceSessionController> {
        public VoiceTask(VoiceSessionController handler) {
            super(handler);
        }

        @Override
        protected final void onDataProcessed() {
            MultiEnroller current = VoiceSessionController.this.currentSession;
            boolean enrollDone = true;
            // A recognizer using mode 1 finishes as soon as enrollment is done. Otherwise
            // enrollment must be done and the primary countdown must show at least 6000 ms
            // elapsed; done at 4000 ms means waiting for a later processed chunk after 6000 ms.
            // That branch needs a non-null primaryTimeout.
            if (current.usesMode(1)) {
                enrollDone = session.getSession().isEnrollmentDone();
            } else if (!session.getSession().isEnrollmentDone()
                    || VoiceSessionController.this.primaryTimeout.elapsed() < 6000L) {
                enrollDone = false;
            }
            if (enrollDone) {
                // exit(Completed) is posted to the control executor instead of running inside the
                // processing callback.
                session.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        exit(ExitReason.Completed);
                    }
                });
            }
        }
    }
}
