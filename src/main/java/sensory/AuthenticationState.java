/*
 * On start, and only when it enters with reason None, creates a recognizer session from the
 * controller's config on the callback executor, installs it on the controller, exits with the
 * carried reason and then notifies the controller; a failure while creating exits with the error.
 * With any other incoming reason start() returns without exiting.
 */
package sensory;

import com.veldenia.smma.session.ExitReason;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Creates a recognizer session from the config and installs it on the controller.
 */
public final class AuthenticationState<T extends MultiRecognizer,
        P extends BaseSessionConfig<T>,
        C extends SessionController<T, P, ?, C>
        > extends SessionState<T, P, C> {
    AtomicBoolean started = new AtomicBoolean(false);

    public AuthenticationState(C session) {
        super(session);
    }

    @Override
    public final boolean isPausable() {
        // Never pausable, unlike the base state's default of true.
        return false;
    }

    @Override
    public final void start() {
        if (exitReason == ExitReason.None) {
            session.getCallbackExecutor()
                    .execute(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                T r =
                                        session.getConfig().createSession();
                                session.setSession(r);
                                // The exit comes before notifyEmpty, so the state is already
                                // settled when the controller is told.
                                if (!started.get())
                                    exit(exitReason);
                                session.notifyEmpty();
                            } catch (Exception e) {
                                // Any exception from creating or installing the session rejects
                                // this state through exitWithError.
                                log.error("{}", e);
                                exitWithError(e);
                            }
                        }
                    });
        }
    }
}
