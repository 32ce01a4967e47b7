/*
 * Concrete data-logging service that configures the shared uploader from app resources and default
 * shared preferences. It also offers static helpers that build AddFolderToQueue intents for files.
 * onCreate sets the base directory, bucket, identity pool, log folders and allowed network types,
 * then listens for preference changes so that a new network choice applies at once; onDestroy
 * removes that listener. The enabled flag is read from preferences on every isLoggingEnabled call
 * instead of being cached.
 */
package com.veldenia.datalogging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.veldenia.datautils.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import sensory.DeviceIdProvider;
import sensory.Encryptor;
import sensory.LogFolder;

public class DataLoggingService extends AbstractDataLoggingService
implements SharedPreferences.OnSharedPreferenceChangeListener {


    final public static String enabledPrefKey = DataLoggingService.class.getSimpleName() + "Enabled";

    final public static String networkTypePrefKey = DataLoggingService.class.getSimpleName() + "NetworkType";




    @Override
    public void onCreate() {

        // Runs first so the base class registers its action handlers before the uploader is
        // configured.
        super.onCreate();

        // The device id prefixes every log folder path below, so each device writes under its own
        // directory.
        final String deviceId = DeviceIdProvider.getDeviceId(getApplicationContext(), UUID.fromString("0d604169-dc42-450b-ba46-41591e4e62f1") );

        // Uploads are grouped by package and by build type.
        final String baseLogsDir =
                getPackageName() + File.separatorChar +
                        (((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) ? "debug" : "release");

        // For a package p this is "p/debug" for a debuggable build and "p/release" otherwise,
        // using the platform separator.
        uploader.setBaseLogsDir( baseLogsDir );

        uploader.setBucketName(getString(R.string.aws_bucket_name));

        uploader.setIdentityPool( getString( R.string.aws_identity_pool ) );

        // Each LogFolder pairs a key with a path under the device id, for example
        // deviceId/AuthLogs for "authLogs".
        uploader.setLogFolders(
                new LogFolder[] {
                        new LogFolder("authLogs", deviceId + File.separatorChar + "AuthLogs"),
                        new LogFolder("enrollLogs", deviceId + File.separatorChar + "EnrollLogs"),
                        new LogFolder("enrollments", deviceId + File.separatorChar + "Enrollments"),
                }
        );

        // Applied before the listener is registered, so the stored choice takes effect even if it
        // never changes while the service runs.
        applyNetworkPreference();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( this );
        preferences.registerOnSharedPreferenceChangeListener( this );

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( this );
        preferences.unregisterOnSharedPreferenceChangeListener( this );
    }

    public static String getIdentityPool(Context context){

        return context.getString(R.string.aws_identity_pool);

    }


    /**
     * Moves the file (move is true), with JPEG as the format and no encryptor; copyFileToQueue
     * differs only in passing false.
     */
    public static void addFileToQueue(Context context, String uploadQueue, File file, String transactionName){
        DataLoggingService.addFilesToQueue(
                context,
                uploadQueue,
                new File[]{ file },
                transactionName,
                true,
                null
            );
    }

    public static void copyFileToQueue(Context context, String uploadQueue, File file, String transactionName){
        DataLoggingService.addFilesToQueue(
                context,
                uploadQueue,
                new File[]{ file },
                transactionName,
                false,
                null
        );
    }

    public static void addFilesToQueue(Context context, String uploadQueue, File[] files,
                                       String transactionName, boolean move, Encryptor encryptor) {

        // A null files array throws here; an empty one yields an intent with no paths.
        String[] strFiles = new String[files.length];
        for( int iFile = 0; iFile < files.length; ++iFile ) {
            strFiles[ iFile ] = files[iFile].toString();
        }

        // Names DataLoggingService explicitly, so these intents start this class and not a
        // subclass.
        Intent iMsg = new Intent( context, DataLoggingService.class );

        iMsg.setAction(ActionName.AddFolderToQueue.toString());
        iMsg.putExtra(IntentExtra.UploadQueue.toString(), uploadQueue );

        iMsg.putExtra(IntentExtra.FilePaths.toString(), strFiles );

        iMsg.putExtra(IntentExtra.CompressFormat.toString(), Bitmap.CompressFormat.JPEG );

        // Without a transaction name the destination name falls back to the current UTC timestamp,
        // so two calls in the same millisecond get the same name.
        iMsg.putExtra(IntentExtra.ToName.toString(),
                transactionName != null ? transactionName : getUtcTimestamp() );

        iMsg.putExtra( IntentExtra.Move.toString(), move );

        // Without an encryptor the extra is left out rather than stored as null.
        if( encryptor != null ) {
            iMsg.putExtra(IntentExtra.Encryptor.toString(), encryptor );
        }

        context.startService( iMsg );

    }

    public static String getUtcTimestamp() {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // the result is year, month, day, a literal T, hour, minute, second, a dot, milliseconds
        // and a literal Z.
        final SimpleDateFormat utcFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'");
        utcFormat.setTimeZone( TimeZone.getTimeZone("UTC"));

        return utcFormat.format( new Date() );
    }




    @Override
    public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String strKey) {

        // Only the network key is handled here; the enabled flag needs nothing because
        // isLoggingEnabled rereads it each time.
        if( networkTypePrefKey.equals( strKey ) ) {
            applyNetworkPreference();
        }

    }




    @Override
    public final boolean isLoggingEnabled() {
        // Defaults to true when the preference has never been set.
        return PreferenceManager.getDefaultSharedPreferences( this ).
                getBoolean( enabledPrefKey, true );
    }




    // Restricts uploads to the network type chosen in the preferences; an empty list allows any network.
    private void applyNetworkPreference() {

        String netPref = PreferenceManager.getDefaultSharedPreferences( this ).
                getString( networkTypePrefKey, "" );

        int networkType;
        // Matching is exact and case-sensitive: "WIFI" gives TYPE_WIFI and "MOBILE" gives
        // TYPE_MOBILE, while anything else, including the empty default or "wifi", falls to -1.
        switch( netPref ) {
            case "WIFI":
                networkType = ConnectivityManager.TYPE_WIFI;
                break;
            case "MOBILE":
                networkType = ConnectivityManager.TYPE_MOBILE;
                break;
            default:
                networkType = -1;
                break;
        }

        // -1 only marks the default branch and is never passed to the uploader.
        if( networkType < 0 ) {
            uploader.setAllowedNetworkTypes(new int[0]);
        } else {
            uploader.setAllowedNetworkTypes(new int[]{networkType});
        }
    }


}
