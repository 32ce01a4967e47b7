/*
 * Aborted or Perms always pass through. With holdOpen, every reason but TimedOut passes through.
 * Otherwise the state notifies the controller and waits until unPause exits with the stored reason
 * or an abort exits with its own.
 */
package sensory;

import com.veldenia.smma.session.ExitReason;

/**
 * Either exits right away or notifies the controller and waits for unPause or an abort.
 */
public final class HoldState<T extends MultiRecognizer, P extends BaseSessionConfig<T>,
        C extends SessionController<T, P, ?, C>
        > extends SessionState<T, P, C> {
    protected boolean holdOpen;

    public HoldState(C session, boolean holdOpen) {
        super(session);
        this.holdOpen = holdOpen;
    }

    @Override
    public final void start() {
        if (exitReason == ExitReason.Aborted || exitReason == ExitReason.Perms) {
            exit(exitReason);
        } else if (holdOpen && exitReason != ExitReason.TimedOut) {
            exit(exitReason);
        } else {
            session.notifyFinished();
        }
    }

    @Override
    public final void abortAuthentication(ExitReason reason) {
        log.debug("Aborted {}", reason);
        exit(reason);
    }

    /**
     * Data arriving while held is dropped silently, not logged as unexpected.
     */
    @Override
    public final void onResult(int type, DataContainer data) {
    }

    @Override
    public final void unPause() {
        exit(exitReason);
    }
}
