package sensory;

/**
 * Notifies the session controller, then exits with the current reason.
 */
public final class FinishState<T extends MultiRecognizer, P extends BaseSessionConfig<T>,
        C extends SessionController<T, P, ?, C>
        > extends SessionState<T, P, C> {
    public FinishState(C session) {
        super(session);
    }

    @Override
    public final void start() {
        // The controller is notified before this state exits with the incoming reason.
        session.notifyConfigured();
        exit(exitReason);
    }
}
