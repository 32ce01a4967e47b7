/*
 * Posts finishing recognition with the carried reason, then resetting the controller, onto the
 * controller's executor. It then exits with the same reason without waiting for that task.
 */
package sensory;

public final class ReleaseSessionState<T extends MultiRecognizer,
        P extends BaseSessionConfig<T>,
        C extends SessionController<T, P, ?, C>
        > extends SessionState<T, P, C> {
    public ReleaseSessionState(C session) {
        super(session);
    }

    @Override
    protected final void start() {
        session.getExecutor().execute(new Runnable() {
            @Override public final void run() {
                session.finishRecognition(exitReason);
                session.reset();
            }
        });
        exit(exitReason);
    }
}
