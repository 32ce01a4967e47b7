/*
 * Writes nothing unless the logger has debug enabled; otherwise logs one line for the intent, or
 * for null, and then one line per extra, with its key and value.
 */
package sensory;

import android.content.Intent;
import android.os.Bundle;

import org.slf4j.Logger;

/**
 * Logs an intent a service received, with its extras, at debug level.
 */
public final class IntentLogger {

    private IntentLogger() {
    }

    public static void log(Logger logger, Intent intent) {
        // Checked first, so nothing is formatted or read from the intent when debug output is off.
        if (!logger.isDebugEnabled()) {
            return;
        }
        if (intent == null) {
            logger.debug("intent: null");
            return;
        }
        logger.debug("intent: {}", intent);
        // Null when the intent carries no extras; then only the intent line is logged.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                logger.debug("  extra {} = {}", key, extras.get(key));
            }
        }
    }
}
