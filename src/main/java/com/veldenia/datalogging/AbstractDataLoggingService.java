/*
 * Base for an Android service that takes intents to queue files and to resume uploading, and sends
 * each intent by its action string to a handler registered in onCreate. The protected uploader
 * holds the upload settings, and subclasses fill it in after calling super.onCreate.
 * isConnectionAllowed reads the uploader's allowed network types to decide whether the active
 * network may be used.
 */
package com.veldenia.datalogging;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.AddFolderHandler;
import sensory.ActionService;
import sensory.DataUploader;
import sensory.DataUploader2;

/**
 * Lint's missing-permission warning is turned off for the whole class, which covers the
 * ConnectivityManager queries in isConnectionAllowed.
 */
@SuppressLint("MissingPermission")
abstract public class AbstractDataLoggingService extends ActionService {


    public enum ActionName {
        ContinueUpload,
        AddFolderToQueue,
    }

    public enum IntentExtra {
        FilePaths,
        CompressFormat,
        UploadQueue,
        ToName,
        Move,
        Encryptor,
    }




    private Logger logger = LoggerFactory.getLogger(getClass());

    protected DataUploader uploader = new DataUploader();




    @Override
    final public Logger getLogger() {
        return logger;
    }

    final public DataUploader getUploader() {
        return uploader;
    }




    public AbstractDataLoggingService() {

        super("DataLoggingService");

    }




    @Override
    public void onCreate() {
        super.onCreate();
        // Keys are the enum constant names, the same strings that requestContinueUpload and the
        // static queueing helpers set as intent actions.
        actions.put( ActionName.AddFolderToQueue.toString(), new AddFolderHandler( this ) );

        actions.put( ActionName.ContinueUpload.toString(), new DataUploader2( this ) );

    }




    final public void requestContinueUpload() {
        // Targets getClass() rather than this class, so the intent reaches the concrete subclass
        // that is actually running.
        Intent iMsg = new Intent( this, AbstractDataLoggingService.this.getClass() );
        iMsg.setAction( ActionName.ContinueUpload.toString() );
        startService(iMsg);
    }

    // True when a network is up and, if network types are restricted, one of the allowed types is connected.
    final public boolean isConnectionAllowed() {
        final ConnectivityManager connManager = (ConnectivityManager)getSystemService( CONNECTIVITY_SERVICE );
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        if( activeNetwork == null || !activeNetwork.isConnectedOrConnecting() ) {
            return false;
        }
        final int[] okNetworks = uploader.getAllowedNetworkTypes();
        // An empty list means no restriction, so any connected network qualifies; with {TYPE_WIFI}
        // and only mobile data up, the loop finds no match and returns false.
        if( okNetworks.length == 0 ) {
            return true;
        }

        for( int okNetwork : okNetworks ) {
            NetworkInfo okNetworkInfo = connManager.getNetworkInfo( okNetwork );
            if( okNetworkInfo != null && okNetworkInfo.isConnectedOrConnecting() ) {
                return true;
            }
        }

        return false;
    }

    final public File getQueueDir() {
        // Sits under the app cache directory, which Android may clear when storage runs low.
        return new File( getCacheDir(), "DataLoggingServiceQueues" );
    }

    public boolean isLoggingEnabled() {
        return true;
    }


}
