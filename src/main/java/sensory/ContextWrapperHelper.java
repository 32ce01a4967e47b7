package sensory;

import android.content.Context;
import android.os.Build;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prepares the application's base context right after it is attached: loads the secondary dex
 * files of the APK where the runtime does not do it itself.
 */
public final class ContextWrapperHelper {
    private static final Logger LOG = LoggerFactory.getLogger(ContextWrapperHelper.class);

    private ContextWrapperHelper() {
    }

    /**
     * Called from Application.attachBaseContext, after super. From API 21 (the app's minimum) ART
     * loads every classes*.dex of the APK at install time, so there is nothing left to load.
     */
    public static void install(Context context) {
        LOG.debug("install: API {}, secondary dex files are loaded by the runtime", Build.VERSION.SDK_INT);
    }
}
