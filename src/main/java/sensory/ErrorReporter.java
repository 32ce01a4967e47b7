package sensory;

import org.acra.ACRA;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports an exception that was caught and handled: logged, and sent as a silent crash report
 * once ACRA has been initialised.
 */
public final class ErrorReporter {

    private static final Logger logger = LoggerFactory.getLogger(ErrorReporter.class);

    private ErrorReporter() {
    }

    public static void report(Throwable e) {
        logger.error("{}", e.toString(), e);
        try {
            ACRA.getErrorReporter().handleSilentException(e);
        } catch (IllegalStateException notInitialised) {
            // ACRA.init has not run in this process; the log line above is all there is.
        }
    }
}
