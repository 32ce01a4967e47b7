/*
 * Deletes the enrollment reserve file, then exits. If enrollment completed, it first notifies
 * listeners and saves the results on the callback executor, exiting after the save or with the
 * save's error. Any other reason exits at once.
 */
package sensory;

import com.veldenia.smma.session.ExitReason;

import java.io.File;

public final class CompletionState
        extends SessionState<MultiEnroller, EnrollmentRequest, VoiceSessionController> {
    public CompletionState(VoiceSessionController session) {
        super(session);
    }

    @Override
    public final void start() {
        final File f = EnrollmentReserveState.enrollmentReserveFile(session.getActivity());
        // The reserve file is deleted on every path, which frees its space before results are
        // saved.
        FileUtils.delete(f);
        if (exitReason == ExitReason.Completed) {
            // The enroller is read on the calling thread, before the save task runs on the
            // callback executor.
            final MultiEnroller enroller = session.getSession();
            session.notifyListeners();
            session.getCallbackExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        session.getConfig().saveResults(session.getActivity(), enroller);
                        exit(exitReason);
                    } catch (Exception e) {
                        exitWithError(e);
                    }
                }
            });
        } else {
            exit(exitReason);
        }
    }
}
