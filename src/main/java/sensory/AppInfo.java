/*
 * Reads the running app's version code, version name and display label from the PackageManager,
 * using the package name taken from the given context.
 */
package sensory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo {
    private static final String TAG = "ali";
    String versionName;
    int versionCode;
    private String appLabel;

    private AppInfo(){

    }

    /**
     * If the package lookup throws NameNotFoundException, the error is logged and versionCode and
     * versionName keep their defaults, 0 and null.
     */
    public static AppInfo read( Context context ) {
        PackageManager pm = context.getPackageManager();

        AppInfo info = new AppInfo();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo( context.getApplicationInfo().packageName, 0);

            PackageInfo pInfo = pm.getPackageInfo( context.getApplicationInfo().packageName,0);
            info.versionCode = pInfo.versionCode;
            info.versionName = pInfo.versionName;

        } catch (final PackageManager.NameNotFoundException e) {
            android.util.Log.e(TAG, "Name not found" , e);
        }

        info.appLabel = pm.getApplicationLabel(applicationInfo).toString();
        return info;
    }
}
