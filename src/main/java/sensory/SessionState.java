/*
 * Each step of the session runs through handle(), which reads the previous step's promise to
 * derive exitReason, registers this state with the controller, calls start() and returns a new
 * promise. A subclass settles that promise once, through exit or exitWithError. Both clear the
 * stage and run onCleanup first, and both ignore later calls. By default, provider errors become
 * exit(Error) on the controller's executor, and other provider callbacks only log.
 */
package sensory;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * A State in the Recognizer State Machine.
 * On entering this state, this calls the subclass's start(), which in turn should call
 * one of the exit() or exitWithError() methods.
 * <p/>
 * Then the returned Promise will be settled.
 */
public abstract class SessionState<T extends MultiRecognizer,
        P extends BaseSessionConfig<T>,
        C extends SessionController<T, P, ?, C>>
        implements RecognizerDataProvider.Listener, PromiseHandler {

    /**
     * Filled from the two-argument constructor; it stays empty when the one-argument constructor
     * is used.
     */
    protected List<RecognizerDataProvider> providers;
    protected C session;
    protected Logger log;
    /**
     * Set in handle() from the previous step, and passed on or replaced when this state exits.
     */
    protected ExitReason exitReason;
    protected Exception error;
    /**
     * stateMachine is the promise handed to the next step and stateHandle the deferred that
     * settles it. Both are null until handle() runs, so exit needs handle() first.
     */
    protected Promise<ExitReason> stateMachine;
    protected Promise<ExitReason>.Deferred stateHandle;

    public SessionState(C session) {
        this.session = session;
        this.log = this.session.getLogger();
        this.providers = new ArrayList<>();
    }

    public SessionState(C session, List<RecognizerDataProvider> providers) {
        this(session);
        this.providers.addAll(providers);
    }

    /**
     * Synchronized with exitWithError, so only the first of racing exits settles the promise.
     */
    public final synchronized void exit(ExitReason outcome) {
        // Prevent duplicate state exit calls.
        if (stateMachine.isCancelled() || stateMachine.isResolved() || stateMachine.isRejected()) {
            return;
        }

        session.clearStage(this);
        onCleanup();

        final ExitReason prior = session.getHolder().exitReason;
        // An outcome of None takes the holder's recorded reason: with TimedOut on the holder,
        // exit(None) resolves with TimedOut.
        if (outcome == ExitReason.None && prior != outcome) {
            outcome = prior;
        }
        log.debug("Exit {} ({}) {}",
                this.getClass().getSimpleName(),
                Thread.currentThread().getName(),
                outcome);

        if (outcome != ExitReason.Error) {
            // Error cancels instead of resolving, so the next state's handle() sees isCancelled
            // and takes Error with no exception.
            stateHandle.resolve(outcome);
        } else {
            stateHandle.cancel();
        }
    }

    public final synchronized void exitWithError(Exception error) {
        // Prevent duplicate state exit calls.
        if (stateMachine.isCancelled() || stateMachine.isResolved() || stateMachine.isRejected()) {
            return;
        }
        // A cleanup failure is only logged, so the promise is still rejected.
        try {
            session.clearStage(this);

            onCleanup();
        } catch (Exception e1) {
            log.error("Additional exception encountered while exiting due to error", e1);
        }
        log.debug("Exit with error " + this.getClass().getSimpleName());

        stateHandle.reject(error);
    }

    protected void onCleanup() {
    }

    @Override
    public void onResult(int type, DataContainer data) {
        log.debug("Unexpected onRecognitionData {} ({}) {}",
                this.getClass().getSimpleName(),
                Thread.currentThread().getName(),
                (type == 1) ? "VOICE" : "FACE");
    }

    @Override
    public void onStarted(RecognizerDataProvider provider) {
        log.debug("Unexpected onDataProviderReady {} ({})",
                this.getClass().getSimpleName(),
                Thread.currentThread().getName());
    }

    @Override
    public void onStopped(RecognizerDataProvider provider) {
        log.debug("Unexpected onDataProviderReleased {} ({})",
                this.getClass().getSimpleName(),
                Thread.currentThread().getName());
    }

    @Override
    public void onError(final RecognizerDataProvider provider,
                        final RecognizerDataProvider.DataProviderError error) {
        session.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                // The error is stored on the controller before exiting, so it is in place when the
                // next state starts.
                session.setError(error);
                exit(ExitReason.Error);
            }
        });
    }

    // Enters this state from the previous state's promise and returns the promise
    // that is settled when this state exits.
    @Override
    public final Object handle(Promise enterPromise) {
        this.stateHandle = Promise.defer();
        this.stateMachine = stateHandle.outer;

        // A rejection copies its exception to the controller, while a cancel sets Error and leaves
        // error null.
        if (enterPromise.isRejected()) {
            this.exitReason = ExitReason.Error;
            error = enterPromise.getError();
            if (error != null) {
                session.setException(error);
            }
        } else if (enterPromise.isCancelled()) {
            this.exitReason = ExitReason.Error;
        } else {
            this.exitReason = (ExitReason) enterPromise.getResult();
        }

        if (exitReason == ExitReason.Error && error != null) {
            log.error("Error", error);
        }
        log.debug("Entered {} ({})", this.getClass().getSimpleName(),
                Thread.currentThread().getName());

        // setStage must precede start(), because start() may exit at once and exit calls
        // clearStage; in the other order the stage would be set again after exit.
        session.setStage(this);
        start();
        return stateMachine;
    }

    protected void start() {

    }

    public boolean isPausable() {
        return true;
    }

    /**
     * Default abort behavior only logs a warning.
     */
    public void abortAuthentication(ExitReason reason) {
        // Subclasses that can be aborted override this to call exit.
        log.warn("Unexpected abortAuthentication()");
    }

    /**
     * Default unPause behavior only logs a warning.
     */
    public void unPause() {
        log.warn("Unexpected unPause()");
    }
}
