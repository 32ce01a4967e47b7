/*
 * Global slot for the shared event logger, null until assigned.
 */
package sensory;

import com.veldenia.vvlock.logging.VVEventLogger;

public final class EventLoggerHolder {
    public static VVEventLogger logger = null;
}
