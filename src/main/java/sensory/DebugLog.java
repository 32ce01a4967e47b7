package sensory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static logging helpers for code that keeps no logger of its own.
 */
public final class DebugLog {
    private static final Logger LOG = LoggerFactory.getLogger("AppLock");

    private DebugLog() {
    }

    public static void info(String message) {
        LOG.info(message);
    }

    public static void error(String message, Throwable throwable) {
        LOG.error(message, throwable);
    }
}
