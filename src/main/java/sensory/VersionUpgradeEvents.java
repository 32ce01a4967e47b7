/*
 * Helpers for version-upgrade bookkeeping. They read the installed version from PackageManager,
 * store and reload the last seen version in shared preferences, and queue UPGRADE events
 * describing success or failure. loadLastVersion and saveVersion share the keys last_version_code
 * and last_version_name, so both must change together.
 */
package sensory;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.logging.VVEventType;

import javax.annotation.Nonnull;

public final class VersionUpgradeEvents {
    /**
     * Special non-logger class for custom logging functions related to application version upgrades
     */


    public static void logUpgradeSuccess(final VVEventLogger logger,
                                         final String newEnrollDirLibVersion, final AppVersion oldVersion,
                                         final String sessionDirName) {
        // Success events carry the old version, the new enroll-dir library version, the session
        // name and a fixed newDbVersion of 9.
        LoggedEvent event = new LoggedEvent(VVEventType.UPGRADE);
        event.addAttribute("upgradeSuccess", true)
                .addAttribute("oldVersionCode", oldVersion.versionCode)
                .addAttribute("oldVersionName", oldVersion.versionName)
                .addAttribute("newVersionName", newEnrollDirLibVersion)
                .addAttribute("session", sessionDirName)
                .addAttribute("newDbVersion", 9);
        // The event is only queued, not flushed; in MixpanelEventLogger the UPGRADE type passes
        // the tracking filter.
        logger.queueEvent(event);
    }

    public static void logUpgradeFailure(final VVEventLogger logger,
                                         final AppVersion oldVersion, final Exception exception) {
        final LoggedEvent event = new LoggedEvent(VVEventType.UPGRADE);
        addOldVersionInfo(oldVersion, event);
        // The failure reason here is always regeneration_failed, whatever the exception.
        addFailureInfo(exception, event, "regeneration_failed");
        logger.queueEvent(event);
    }

    @Nonnull
    public static AppVersion getCurrentAppVersion(Context context) {

        int versionCode;
        String versionName;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
            versionCode = -1;
            versionName = "unknown";
        }

        return new AppVersion(versionCode, versionName);
    }

    @Nonnull
    public static AppVersion loadLastVersion(SharedPreferences preferences,
                                             int newVersionCodeDefault) {
        // When nothing is stored, the caller's default code is paired with the name unknown;
        // passing 42 on a first run yields code 42, name unknown.
        final int lastVersionCode = preferences
                .getInt("last_version_code", newVersionCodeDefault);
        final String lastVersionName = preferences.getString("last_version_name", "unknown");

        return new AppVersion(lastVersionCode, lastVersionName);
    }

    public static void saveVersion(@Nonnull AppVersion version, SharedPreferences preferences) {
        final SharedPreferences.Editor editor = preferences.edit();

        // commit() writes both keys synchronously in one edit.
        editor.putInt("last_version_code", version.versionCode)
                .putString("last_version_name", version.versionName)
                .commit();
    }

    public static void addOldVersionInfo(AppVersion version, LoggedEvent event) {
        event.addAttribute("oldVersionCode", version.versionCode)
                .addAttribute("oldVersionName", version.versionName);
    }

    public static void addFailureInfo(final Exception e, final LoggedEvent event,
                                      final String failureReason) {
        // Marks the event as failed and attaches the reason, the exception object and its stack
        // trace string.
        event.addAttribute("upgradeSuccess", false)
                .addAttribute("failureReason", failureReason)
                .addAttribute("exception", e)
                .addAttribute("exceptionStack", org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e));
    }

    /**
     * Immutable pair of version code and name, with versionName annotated non-null.
     */
    public static final class AppVersion {
        public final int versionCode;
        @Nonnull
        public final String versionName;

        public AppVersion(final int versionCode, @Nonnull final String versionName) {
            this.versionCode = versionCode;
            this.versionName = versionName;
        }
    }
}
