package sensory;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;

import com.veldenia.video.CameraPreview;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App utilities.
 */
public final class AppUtils {
	
	/**
	 * The list of packages that may never be locked.
	 */
	public final static List<String> protectedPackages = Collections.unmodifiableList(Arrays.asList(
			"com.android.providers.calendar",
			"com.google.android.gms",
			"com.google.android.gsf",
			"com.google.android.setupwizard",
			"com.android.systemui",
			"com.android.vpndialogs",
			"com.android.phone",
			"com.veldenia.tsphonelock",
			"com.android.providers.downloads.ui")
	);


	public static long getMaxHeapSize() {
		// Upper limit in bytes that the runtime will try to use for the heap.
		return Runtime.getRuntime().maxMemory();
	}

	/**
	 * Returns the amount of free space, in bytes, on the dir.
	 *
	 * @param dir
	 *            the dir
	 * @return the number of bytes available
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getFreeSpace(File dir) {
		// Creates the directory so StatFs gets an existing path; the result of mkdirs is not
		// checked.
		if (!dir.exists()) {
			dir.mkdirs();
		}

		StatFs stat = new StatFs(dir.getAbsolutePath());

		// getAvailableBytes exists from API 18. Before that, blocks are cast to long before
		// multiplying so the product cannot overflow int: 1,000,000 blocks of 4096 bytes is
		// 4,096,000,000, above the int maximum of 2,147,483,647.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return stat.getAvailableBytes();
		} else {
			// noinspection deprecation
			return ((long) stat.getAvailableBlocks() * stat.getBlockSize());
		}

	}

	public static String getAppLabel(Context context) {
		PackageManager pm = context.getApplicationContext().getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo;
			return pm.getApplicationLabel(ai).toString();
		} catch (NameNotFoundException e) {
			// Returned when the app's own package cannot be found.
			return "unknown";
		}
	}

	public static long getBuildTimestamp(Context context) {
		PackageManager pm = context.getApplicationContext().getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String s = ai.metaData.getString("BuildTimeStamp");
			// Missing meta-data, or a value that is any substring of the placeholder
			// "BUILD_TIMESTAMP", gives 0.
			if ((s == null) || "BUILD_TIMESTAMP".contains(s)) {
				return 0;
			}
			// The first character is dropped and the rest must parse as a long, e.g. "t1500" gives
			// 1500; otherwise NumberFormatException propagates.
			long l = Long.parseLong(s.substring(1));
			return l;

		} catch (NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} catch (NameNotFoundException e) {
			return "unknown";
		}
	}

	/**
	 * A DEFAULT-category activity is added only when no LAUNCHER activity of the same package is
	 * already in the list. Home apps are then dropped, except Settings and this app.
	 */
	public static List<ResolveInfo> getLaunchableApps(Context context) {

		List<ResolveInfo> defaultCategoryActivities = queryActivitiesForCategory(context, Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> launcherCategoryActivities = queryActivitiesForCategory(context, Intent.CATEGORY_LAUNCHER);

		//for each one with the CATEGORY_DEFAULT category 
		for (ResolveInfo defaultCategoryActivity : defaultCategoryActivities) {
			String packageName = defaultCategoryActivity.activityInfo.applicationInfo.packageName;

			//do we already have it?
			boolean foundIt = false;
			for (ResolveInfo launcherCategoryActivity : launcherCategoryActivities) {
				if (packageName.equals(launcherCategoryActivity.activityInfo.applicationInfo.packageName)) {
					foundIt = true;
				}
			}

			// add it if we didn't already have it
			if (!foundIt) {
				launcherCategoryActivities.add(defaultCategoryActivity);
			}
		}

		//we don't want any home apps in this list
		List<ResolveInfo> homeApps = queryActivitiesForCategory(context, Intent.CATEGORY_HOME);
		List<String> homeAppPackages = new ArrayList<String>();
		for (ResolveInfo info : homeApps) {
			homeAppPackages.add(info.activityInfo.applicationInfo.packageName);
		}

		String ourPackage = context.getApplicationInfo().packageName;

		// remove home apps
		for (int i = launcherCategoryActivities.size() - 1; i >= 0; i--) {
			ResolveInfo info = launcherCategoryActivities.get(i);
			String packageName = info.activityInfo.applicationInfo.packageName;
			if (	(!packageName.equalsIgnoreCase("com.android.settings")) &&	//got to keep Settings	
					(homeAppPackages.contains(packageName)) && 					//if it's a home app
					(!ourPackage.equals(packageName))							//and it's not us
			) {
				launcherCategoryActivities.remove(i); 							//we don't want it
			}
		}

		return launcherCategoryActivities;
	}

	/**
	 * Utility for querying the package manager for activities that will serve
	 * the intent.
	 *
	 * @param context
	 *            the context
	 * @param category
	 *            the category
	 * @return the resolve infos
	 */

	private static List<ResolveInfo> queryActivitiesForCategory(Context context, String category) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);

		mainIntent.addCategory(category);

		PackageManager pm = context.getPackageManager();

		return pm.queryIntentActivities(mainIntent, 0);
	}

	/**
	 * Gets the enabled launchable apps.
	 *
	 * @param context
	 *            the context
	 * @return the enabled launchable apps
	 */
	public static List<ResolveInfo> getEnabledLaunchableApps(Context context) {
		// Loops run over launchableApps while removals go to the separate enabledApps copy, which
		// avoids ConcurrentModificationException.
		List<ResolveInfo> launchableApps = new ArrayList<ResolveInfo>(getLaunchableApps(context));

		List<ResolveInfo> enabledApps = new ArrayList<ResolveInfo>(launchableApps);

		for (ResolveInfo app : launchableApps) {
			// An activity already removed as another's duplicate removes no others.
			if (!enabledApps.contains(app)) {
				continue;
			}

			// keep Android Settings always enabled
			if (app.activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.android.settings")) {
				continue;
			}

			// Disabled activities, disabled applications and protectedPackages are removed;
			// Settings is exempted above.
			if (!app.activityInfo.enabled
					|| !app.activityInfo.applicationInfo.enabled
					|| protectedPackages.contains(app.activityInfo.packageName)) {
				enabledApps.remove(app);
				continue;
			}

			String packagename = app.activityInfo.applicationInfo.packageName;

			for (ResolveInfo otherApp : launchableApps) {
				if (!otherApp.activityInfo.enabled
						|| !otherApp.activityInfo.applicationInfo.enabled) {
					enabledApps.remove(otherApp);
					continue;
				}

				String name = otherApp.activityInfo.applicationInfo.packageName;
				if ((app != otherApp) && packagename.equals(name)) {
					enabledApps.remove(otherApp);
				}
			}
		}
		return enabledApps;

	}

	public static void loadAppLabel(AppLockEntry entry, Context context, ResolveInfo info) {
		// The label is set only when info belongs to the entry's package; otherwise the entry is
		// left unchanged.
		if (info.activityInfo.applicationInfo.packageName.equals(entry.packageName)) {
			entry.label = info.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
		}
	}

	/**
	 * Checks if the keyguard is locked.
	 *
	 * @param context
	 *            the context
	 * @return true, if keyguard is locked
	 */
	public static boolean isKeyguardLocked(Context context) {
		KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// A missing KeyguardManager is treated as not locked.
		return (myKM != null) && (myKM.inKeyguardRestrictedInputMode());
	}

	/**
	 * Gets the home package name from the DeviceIdProvider.
	 *
	 * @param context
	 *            the context
	 * @return the home package name
	 */
	public static String getHomePackage(Context context) {
		return DeviceIdProvider.getHomePackage(context);
	}

	/**
	 * Gets the other home apps.
	 *
	 * @param context
	 *            the context
	 * @return the other home apps
	 */
	public static List<ResolveInfo> getOtherHomeApps(Context context) {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> ri = context.getPackageManager().queryIntentActivities(i, 0);

		List<ResolveInfo> enabledApps = new ArrayList<ResolveInfo>();

		String ourpackagename = context.getPackageName();

		for (ResolveInfo other : ri) {
			// Only this app's own package is excluded; every other home activity is returned.
			if (ourpackagename.equals(other.activityInfo.packageName)) {
				continue;
			}

			enabledApps.add(other);
		}

		return enabledApps;
	}

	/**
	 * Launch home app.
	 *
	 * @param context
	 *            the context
	 * @param packageName
	 *            the package name
	 * @return true, if successful
	 */
	public static boolean launchHomeApp(Context context, String packageName) {
		try {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			ComponentName componentName = findHomeComponent(packageName, context);
			if (componentName != null) {
				i.setComponent(componentName);
				// NEW_TASK is needed when context is not an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ActivityUtils.startActivityWithTransition(context, i);
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	private static ComponentName findHomeComponent(String packageName, Context context) {

		// Tries HOME plus DEFAULT first, then HOME alone, so a home activity without the DEFAULT
		// category is still found; null when neither matches.
		Intent searchIntent = new Intent(Intent.ACTION_MAIN);
		searchIntent.addCategory(Intent.CATEGORY_HOME);
		searchIntent.addCategory(Intent.CATEGORY_DEFAULT);

		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(searchIntent, 0)) {
			String pn = info.activityInfo.applicationInfo.packageName;
			if (pn.equals(packageName)) {
				return new ComponentName(pn, info.activityInfo.name);
			}
		}

		searchIntent = new Intent(Intent.ACTION_MAIN);
		searchIntent.addCategory(Intent.CATEGORY_HOME);

		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(searchIntent, 0)) {

			String pn = info.activityInfo.applicationInfo.packageName;
			if (pn.equals(packageName)) {
				return new ComponentName(pn, info.activityInfo.name);
			}
		}

		return null;

	}

	public static boolean hasDialerApp(String packageName, Context context) {

		// True when the package has an activity for ACTION_DIAL in the DEFAULT category.
		Intent searchIntent = new Intent(Intent.ACTION_DIAL);
		searchIntent.addCategory(Intent.CATEGORY_DEFAULT);

		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(searchIntent, 0)) {
			String pn = info.activityInfo.applicationInfo.packageName;
			if (pn.equals(packageName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Determines whether this app is the default home app
	 * @param context The context
	 * @return true if this app is the default home app, false otherwise
	 */
	public static boolean isDefaultHome(Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
		if (res.activityInfo == null) {
			return false;
		}
		// With no default home chosen, resolution lands on the system chooser in the "android"
		// package, which counts as not default.
		if ("android".equals(res.activityInfo.packageName)) {
			return false;
		}
		if (context.getPackageName().equals(res.activityInfo.packageName)) {
			return true;
		}
		return false;
	}

	public static String getDefaultHomePackage(Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
		if ((res != null) && (res.activityInfo != null)) {
			return res.activityInfo.packageName;
		}

		// Null when nothing resolves as home.
		return null;
	}

	/**
	 * Will return a Uri for the resource id.  Will always generate an absolute Uri using the app's package name.
	 *
	 * @param resid The resource id
	 * @param ctx The context
	 */
	public static Uri buildResourceUri(int resid, Context ctx) {
		return Uri.parse(
				ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
						ctx.getPackageName() + "/" + resid
		);
	}

	/**
	 * The activity a context belongs to, unwrapping context wrappers; null when there is none.
	 */
	public static Activity getActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	/**
	 * The activity hosting the camera preview.
	 */
	public static Activity getHost(CameraPreview cameraPreview) {
		return getActivity(cameraPreview.getContext());
	}

	/**
	 * A drawable from the app's assets, e.g. an icon shipped with the recognizer; null when the
	 * asset cannot be read.
	 */
	public static Drawable loadAssetDrawable(Context context, String assetName) {
		try (InputStream in = context.getAssets().open(assetName)) {
			return Drawable.createFromStream(in, assetName);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * This app's package, label, version and build time, as logged with each session.
	 */
	public static JSONObject getAppInfo(Context context) throws JSONException {
		JSONObject app = new JSONObject();
		app.put("package", context.getPackageName());
		app.put("label", getAppLabel(context));
		app.put("versionName", getVersionName(context));
		try {
			app.put("versionCode", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (NameNotFoundException e) {
			app.put("versionCode", 0);
		}
		app.put("buildTimestamp", getBuildTimestamp(context));
		return app;
	}

	/**
	 * The device model and Android release, as logged with each session.
	 */
	public static JSONObject getPhoneInfo(Context context) throws JSONException {
		JSONObject phone = new JSONObject();
		phone.put("manufacturer", Build.MANUFACTURER);
		phone.put("brand", Build.BRAND);
		phone.put("model", Build.MODEL);
		phone.put("device", Build.DEVICE);
		phone.put("product", Build.PRODUCT);
		phone.put("release", Build.VERSION.RELEASE);
		phone.put("sdkInt", Build.VERSION.SDK_INT);
		phone.put("abis", new JSONArray(Arrays.asList(Build.SUPPORTED_ABIS)));
		return phone;
	}

}
