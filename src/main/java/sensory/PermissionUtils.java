/*
 * Static helpers for the system permissions and component states used by the app lock. They check
 * and drop its device admin, clear it as a preferred activity and disable HomeActivity, and enable
 * a component. They also check overlay and usage-stats access and open the usage access settings
 * screen. On releases older than a checked feature, the check reports access as granted.
 */
package sensory;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.veldenia.tsapplock.receiver.DeviceAdminEnabledReceiver;
import com.veldenia.tsapplock.ui.home.HomeActivity;

public final class PermissionUtils {
    public static boolean isDeviceAdminActive(Context context) {
        // The admin is the app's DeviceAdminEnabledReceiver.
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        String packageName = context.getPackageName();
        Class<?> receiverClass = DeviceAdminEnabledReceiver.class;
        String className = receiverClass.getName();
        ComponentName policy = new ComponentName(packageName, className);
        boolean isDeviceAdminActive = policyManager.isAdminActive(policy);
        return isDeviceAdminActive;
    }

    public static void removeDeviceAdmin(Context context) {
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        String packageName = context.getPackageName();
        Class<?> receiverClass = DeviceAdminEnabledReceiver.class;
        String receiverClassName = receiverClass.getName();
        ComponentName enabledReceiver = new ComponentName(packageName, receiverClassName);
        // removeActiveAdmin is called only while this app's receiver is an active admin, so
        // repeated resets do nothing here.
        if (policyManager.isAdminActive(enabledReceiver)) {
            policyManager.removeActiveAdmin(enabledReceiver);
        }
    }

    public static void resetHomeActivity(Context context) {
        Context appContext = context.getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        String packageName = context.getPackageName();
        // Clearing the package's preferred activities removes defaults the user picked for it,
        // such as home, and disabling HomeActivity keeps it from being resolved again.
        packageManager.clearPackagePreferredActivities(packageName);
        ComponentName componentName = new ComponentName(context, HomeActivity.class);
        // DONT_KILL_APP keeps the running process alive.
        int disable = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        int dontKillApp = PackageManager.DONT_KILL_APP;
        packageManager.setComponentEnabledSetting(componentName, disable, dontKillApp);
    }

    /**
     * Sets the given component of this package to enabled regardless of its manifest default;
     * resetHomeActivity does the reverse for HomeActivity.
     */
    public static void enableComponent(Context context, Class<?> component) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName className = new ComponentName(context, component);
        // DONT_KILL_APP keeps the process alive.
        int enable = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        int dontKillApp = PackageManager.DONT_KILL_APP;
        packageManager.setComponentEnabledSetting(className, enable, dontKillApp);
    }

    public static boolean isLollipopOrLater() {
        int sdkVersion = Build.VERSION.SDK_INT;
        int releaseVersion = Build.VERSION_CODES.LOLLIPOP;
        boolean isLollipopOrHigher = sdkVersion >= releaseVersion;
        return isLollipopOrHigher;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean canDrawOverlays(Context context) {
        int drawOverOtherAppsApi = Build.VERSION_CODES.M;
        // Below API 23 there is no runtime overlay check, so true is returned.
        if (Build.VERSION.SDK_INT < drawOverOtherAppsApi) {
            return true;
        } else
            return Settings.canDrawOverlays(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasUsageStatsPermission(Context context) {
        boolean isLollipopOrLater = isLollipopOrLater();
        // Before API 21 there is no usage stats access to check, so true is returned.
        if (!isLollipopOrLater) {
            return true;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // The uid comes from this package's ApplicationInfo, since checkOpNoThrow takes the
            // uid and package together.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            // Check for usage stats permission
            String service = Context.APP_OPS_SERVICE;
            Object serviceName = context.getSystemService(service);
            AppOpsManager appOpsManager = (AppOpsManager) serviceName;

            String op = AppOpsManager.OPSTR_GET_USAGE_STATS;
            int uid = info.uid;
            String packageNameForInfo = info.packageName;
            int mode = appOpsManager.checkOpNoThrow(op, uid, packageNameForInfo);
            // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, gives false.
            boolean allowed = mode == AppOpsManager.MODE_ALLOWED;
            return allowed;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void requestUsageAccess(Activity activity) {
        String settingsActivity = Settings.ACTION_USAGE_ACCESS_SETTINGS;
        Intent intent = new Intent(settingsActivity);
        // Request code 1 comes back in the activity's onActivityResult, where the caller can
        // recheck hasUsageStatsPermission.
        int resultCode = 1;
        activity.startActivityForResult(intent, resultCode);
    }
}
