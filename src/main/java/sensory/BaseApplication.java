package sensory;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Base of the application class: the app-wide shared preferences that the modules hand out.
 */
public abstract class BaseApplication extends Application {

    /**
     * The application's default shared preferences (the file every Pref key lives in).
     */
    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
