package sensory;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldenia.vvlock.preference.Pref;

/**
 * The app's default shared preferences file.
 */
public final class DefaultPreferences {

    private DefaultPreferences() {
    }

    /**
     * The name of the default preferences file (the one PreferenceManager uses).
     */
    public static String getName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /**
     * Writes the default settings once, the first time the app runs; later calls change nothing.
     */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getName(context), Context.MODE_PRIVATE);
        if (!prefs.contains(Pref.FACE_VISIBILITY.getValue())) {
            PreferenceDefaults.putDefaults(prefs.edit()).apply();
        }
    }
}
