/*
 * Runs a face authentication session. After the shared start chain it appends a FaceTask, plus a
 * HoldState when silenceEnabled is true, and the session ends once the authenticator has a result.
 * The constructor passes no secondary countdown, so every countdown firing reaches the stage as
 * TimedOut. It also creates the FaceSessionHolder that the base class uses for exit reasons and
 * the session.
 */
package sensory;

import android.app.Activity;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;

import java.util.List;
import java.util.concurrent.Executor;

public final class FaceSessionController extends SessionController<MultiAuthenticator, AuthenticationRequest,
        SessionController.Listener<MultiAuthenticator, AuthenticationRequest>, FaceSessionController> {
    // =========================
    // SessionController Implementation
    // =========================

    protected boolean silenceEnabled = false;

    @SuppressWarnings("unchecked")
    @Override
    public final Promise wrapStart(Promise promise, FaceSessionController session) {
        promise = promise.then(new FaceTask(session), getExecutor());
        // silenceEnabled is read while start() builds the chain, so it has to be set before
        // start().
        if (silenceEnabled) {
            promise = promise.then(new HoldState(session, true), getExecutor());
        }
        return promise;
    }

    public FaceSessionController(Activity context, AuthenticationRequest config, List<RecognizerDataProvider> dataProviders,
                                 Countdown durationCountdown, Executor controlExecutor, Executor eventExecutor) {
        super(context, config, dataProviders, durationCountdown, null, controlExecutor, eventExecutor);
        this.holder = new FaceSessionHolder(config);
    }

    @Override
    protected final SessionState<MultiAuthenticator, AuthenticationRequest, FaceSessionController> createStage() {
        return new StartProvidersState<>(this, dataProviders, false);
    }

    // =========================
    // Internal States
    // =========================

    public final class FaceTask extends ProcessingState<MultiAuthenticator, AuthenticationRequest, FaceSessionController> {
        public FaceTask(FaceSessionController handler) {
            super(handler);
        }

        @Override
        protected final void onDataProcessed() {
            // for face, we're done when we have a result
            if (session.getSession().getAuthenticationResult().getModes().length != 0) {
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
