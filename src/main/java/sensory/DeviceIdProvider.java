package sensory;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Anonymous device id (the same for analytics, the legal-notices header and the uploaded logs)
 * and the current home app.
 */
public final class DeviceIdProvider {

    /**
     * Namespace of the app's device ids.
     */
    private static final UUID DEFAULT_NAMESPACE = UUID.fromString("0d604169-dc42-450b-ba46-41591e4e62f1");
    private static final String PREFS_NAME = "device_id";
    private static final String KEY_INSTALL_ID = "install_id";

    private DeviceIdProvider() {
    }

    public static String getDeviceId(Context context) {
        return getDeviceId(context, DEFAULT_NAMESPACE);
    }

    /**
     * A name-based UUID of the namespace and the device's ANDROID_ID, so the raw id never leaves
     * the device. Without an ANDROID_ID a random id is made once and kept.
     */
    public static String getDeviceId(Context context, UUID namespace) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            androidId = prefs.getString(KEY_INSTALL_ID, null);
            if (androidId == null) {
                androidId = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_INSTALL_ID, androidId).apply();
            }
        }
        return UUID.nameUUIDFromBytes((namespace.toString() + androidId).getBytes(Charset.forName("UTF-8"))).toString();
    }

    /**
     * The package of the default home app, or null when none is set or resolvable.
     */
    public static String getHomePackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return null;
        }
        return resolveInfo.activityInfo.packageName;
    }
}
