/*
 * Puts the default preference values in place and removes per-user state. resetPreferences writes
 * the defaults, then removes first-start, unlock-phrase and enrollment-wizard keys, all in a
 * single editor.
 */
package sensory;

import android.content.SharedPreferences;

import com.veldenia.smma.view.TransparentFrameView;
import com.veldenia.vvlock.preference.Pref;

/** Utility class for pref defaults **/
public final class PreferenceDefaults {
  /**
   * Static-only class, so the constructor stays private.
   */
  private PreferenceDefaults() {
	  // don't instantiate utils class
  }

  public static void resetPreferences(final SharedPreferences prefs) {
	  final SharedPreferences.Editor editor = prefs.edit();

    // Defaults go into the same editor as the removals below, so the whole reset is applied at
    // once.
    putDefaults(editor);

    editor.remove(Pref.FIRST_START.getValue())
        .remove(Pref.ALT_UNLOCK_PHRASE.getValue())
        .remove(Pref.USER_PASSED_NEW_ENROLL_WIZARD.getValue())
        .remove(Pref.SHOW_ENROLL_SUCCESS_DIALOG.getValue());

	  // apply writes to memory at once and saves to disk in the background.
	  editor.apply();
  }

  /**
   * The caller's editor is returned for chaining and nothing is saved here; the caller must apply
   * or commit it. The unlock-period and face-adaptation keys are removed rather than set, so
   * readers fall back to their own defaults.
   */
  public static SharedPreferences.Editor putDefaults(final SharedPreferences.Editor e) {
    return e.putString(Pref.FACE_VISIBILITY.getValue(), TransparentFrameView.FrameTransparency.CLEAR.toString())
        .putBoolean(Pref.LIVENESS_MOTION.getValue(), false)
        .putBoolean(Pref.REQUIRE_BOTH_FACE_VOICE.getValue(), false)
        .putBoolean(Pref.LOGGING_ENABLED.getValue(), true)
        .putBoolean(Pref.ADAPTIVE_ENROLLMENT.getValue(), true)
        .putBoolean(Pref.GLOBAL_PROTECTION_STATUS.getValue(), true)
        .remove(Pref.APP_UNLOCK_PERIOD_ENUM_IDX.getValue())
        .remove(Pref.APP_UNLOCK_PERIOD_IN_MILIS.getValue())
	      .remove(Pref.ENROLLMENT_FACE_ADAPTED.getValue())
		    .remove(Pref.ENROLLMENT_FACE_ADAPTED_COUNT.getValue());
  }
}
