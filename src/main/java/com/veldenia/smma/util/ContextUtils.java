/*
 * Collects app and device details as JSON and writes them to a file, and finds the Activity behind
 * a View. makeAppMetadataJSON nests the package details from getPackageInfoAsJSON under "app" and
 * the android.os.Build fields from getPhoneInfoAsJSON under "phone". getPackageInfoAsJSON adds the
 * BuildDate meta-data through getBuildDate. writeAppMetadataJSON stores the result as app.json,
 * indented three spaces per level. Checked exceptions become RuntimeException in getBuildDate,
 * writeAppMetadataJSON and the JSON step of getPackageInfoAsJSON.
 */
package com.veldenia.smma.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.io.FileUtils;

public class
    ContextUtils
{
    public static String
        getBuildDate(Context context)
    {
        try {
            // GET_META_DATA is required for ApplicationInfo.metaData to be filled in; without it
            // metaData stays null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the app has no meta-data bundle or no BuildDate key; a non-String value
            // makes the cast throw ClassCastException.
            return ai.metaData == null ? null : (String) ai.metaData.get("BuildDate");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The lookup uses the app's own package name, so this checked exception is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    public static JSONObject
        getPackageInfoAsJSON(Context context)
            throws PackageManager.NameNotFoundException
    {
        try
        {
            PackageInfo pi =
                    context
                            .getPackageManager()
                            .getPackageInfo(context
                                                    .getPackageName(),
                                            0);
            JSONObject json = new JSONObject();
            json
                    .put("package_name",
                         pi.packageName);
            json
                    .put("version_name",
                         pi.versionName);
            json
                    .put("version_code",
                         pi.versionCode);
            String buildDate = getBuildDate(context);
            // With org.json, putting a null value removes the key, so a missing build date leaves
            // "build_date" out instead of writing null.
            json.put("build_date", buildDate);
            return json;
        }
        catch (JSONException x)
        {
            throw new RuntimeException(x);
        }
    }

    public static JSONObject
        getPhoneInfoAsJSON()
            throws JSONException
    {
        JSONObject json = new JSONObject();
        json
                .put("os",
                     android.os.Build.VERSION.RELEASE);
        json
                .put("device",
                     android.os.Build.DEVICE);
        json
                .put("model",
                     android.os.Build.MODEL);
        json
                .put("product",
                     android.os.Build.PRODUCT);
        json
                .put("brand",
                     android.os.Build.BRAND);
        json
                .put("manufacturer",
                     android.os.Build.MANUFACTURER);
        return json;
    }

    public static JSONObject
        makeAppMetadataJSON(Context context)
            throws PackageManager.NameNotFoundException, JSONException
    {
        // Each nested call builds a new object, so each call produces fresh metadata.
        JSONObject json = new JSONObject();
        json
                .put("app",
                     getPackageInfoAsJSON(context));
        json
        .put("phone",
             getPhoneInfoAsJSON());
        return json;
    }

    public static void
        writeAppMetadataJSON(Context context,
                             File parentDir)
    {
        try
        {
            JSONObject json =
                    makeAppMetadataJSON(context);
            // The file goes directly under parentDir; an existing app.json is overwritten.
            FileUtils
                    .writeStringToFile(new File(parentDir,
                                    "app.json"),
                               json.toString(3));
        }
        catch (Exception x)
        {
            // Any failure, from building the JSON or writing the file, is rethrown unchecked.
            throw new RuntimeException(x);
        }
        
        
    }

    public static Activity
        getActivity(View view)
    {
        Context context = view.getContext();
        // Activity is itself a ContextWrapper, so it is tested inside the loop before unwrapping;
        // getBaseContext strips wrappers such as a themed context until an Activity or a
        // non-wrapper is reached.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        // Reached when the chain ends without an Activity, as with a View built from the
        // application context.
        return null;
    }
}
