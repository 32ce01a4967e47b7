/*
 * Uploads one queued entry at a time to S3. handle picks the first entry of the first non-empty
 * queued directory, uploads the files listed under it, and polls each second on the service
 * handler until the transfer is done. finishUpload then deletes the uploaded files and any
 * directories left empty, and either continues or waits for connectivity. currentUpload guards
 * against overlapping uploads, and timer is the single pending connectivity check.
 */
package sensory;

import android.content.Intent;

import com.amazonaws.mobileconnectors.s3.transfermanager.MultipleFileUpload;
import com.amazonaws.mobileconnectors.s3.transfermanager.Transfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.services.s3.util.Mimetypes;
import com.veldenia.datalogging.AbstractDataLoggingService;

import java.io.File;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uploads the queued data directories to S3, one directory at a time, deleting
 * the uploaded files afterwards.
 */
public final class DataUploader2 extends ServiceComponent<AbstractDataLoggingService> {
  protected Timer timer;
  protected TransferManager transferManager;
  /**
   * Read by handle and by the polling runnable. Non-null means an upload is in progress, and it is
   * cleared only at the end of finishUpload.
   */
  protected volatile MultipleFileUpload currentUpload;

  public DataUploader2(AbstractDataLoggingService service) {
    super(service);
    Mimetypes mimetypes = Mimetypes.getInstance();
    // Registers the JSON and YAML types only when the shared Mimetypes instance does not already
    // map .json to application/json.
    if (!mimetypes.getMimetype("foo.json").equals("application/json")) {
      mimetypes.registerMimetype("json", "application/json");
      mimetypes.registerMimetype("yaml", "text/yaml");
    }
  }

  @Override
  public final void handle(Intent intent) {

    DataUploader uploader = service.getUploader();
    if (transferManager == null) {
      transferManager = new TransferManager(uploader.createClient(service));
    }

    if (currentUpload != null) {
      logger.debug("currently uploading");
      return;
    }
    if (!service.isConnectionAllowed()) {
      logger.debug("can't upload; will try later");
      scheduleConnectivityCheck();
      return;
    }
    File file = null;

    // first entry of the first non-empty queued directory
    File[] dirs = service.getQueueDir().listFiles();
    if (dirs != null) {
      for (File dir : dirs) {
        if (dir.isDirectory()) {
          File[] files = dir.listFiles();
          if (files != null && files.length != 0) {
            file = files[0];
            break;
          }
        }
      }
    }

    // stop uploading if there's nothing left to upload
    if (file == null) {
      logger.debug("no more files to upload; stopping service");
      service.stopSelf();
      return;
    }
    File syncDir = file.getParentFile();

    final LinkedList<File> files = FileLister.listFiles(file);

    if (files.size() == 0) {
      logger.debug("no files to upload; will try later");
      scheduleConnectivityCheck();
      // An entry with nothing to upload is deleted, so the next call moves on to another entry.
      FileUtils.delete(file);
      return;
    }

    final File file1 = file;
    String[] subKeys = {
        uploader.getKeyPrefix(),
        uploader.getFolderKey(syncDir.getName()),
        file1.getName()
    };
    StringBuilder keyBuilder = new StringBuilder();
    for (String subKey : subKeys) {
      if ((subKey != null) && !subKey.isEmpty()) {
        keyBuilder.append(subKey);
        keyBuilder.append(File.separator);
      }
    }
    // Each non-empty part is followed by a separator, so the trailing one is dropped: parts "p",
    // null and "x" give "p/x/" and then "p/x".
    keyBuilder.setLength(keyBuilder.length() - 1);
    final String key = keyBuilder.toString();
    final String bucket = uploader.getBucketName();
    logger.debug("uploading {} ({} files) => {}/{}", file1, files.size(),
        bucket, key);
    currentUpload = transferManager.uploadFileList(bucket, key, file1, files);

    // will reschedule itself until the upload is finished
    final Runnable recheckProgress = new Runnable() {
      @Override
      public void run() {
        logger.debug("progress {}: done? {}, state={}, progress={}",
            file1.getName(), currentUpload.isDone(), currentUpload.getState().toString(),
            currentUpload.getProgress().getPercentTransferred());
        // Reposts itself every 1000 ms, so progress checks and finishUpload run on the service
        // handler's thread.
        if (currentUpload.isDone()) {
          finishUpload(key, file1);
        } else {
          service.getHandler().postDelayed(this, 1000L);
        }
      }
    };
    service.getHandler().post(recheckProgress);
  }

  protected final void finishUpload(String key, File syncDir) {
    Transfer.TransferState state = currentUpload.getState();

    for (Upload nextUpload : currentUpload.getSubTransfers()) {
      try {
        // Blocks until this part finishes. A failed part throws and is skipped, leaving its file
        // on disk.
        String uploadedKey = nextUpload.waitForUploadResult().getKey();
        // get file by replacing part of the key
        File file = new File(syncDir, uploadedKey.replace(key, ""));
        logger.debug("deleting {}", file);
        file.delete();
        deleteEmptyParents(file.getParentFile());
      } catch (Exception e) {
        // ignore
      }
    }

    // Only a completed transfer continues at once. Any other state logs the transfer's exception
    // and waits for the connectivity check.
    if (state == Transfer.TransferState.Completed) {
      service.requestContinueUpload();
    } else {
      try {
        logger.error("{}", currentUpload.waitForException());
      } catch (InterruptedException e) {
        logger.error("{}", e);
      }
      scheduleConnectivityCheck();
    }
    // Cleared last, so handle keeps refusing new uploads until cleanup is over.
    currentUpload = null;
  }

  private void deleteEmptyParents(File file) {
    // stop deleting once the parent is not empty
    while (file.listFiles() == null || file.listFiles().length == 0) {
      logger.debug("deleting {}", file);
      FileUtils.delete(file);
      file = file.getParentFile();
    }
  }

  private void scheduleConnectivityCheck() {
    // At most one timer runs; calls made while a check is pending do nothing.
    if (timer != null) {
      return;
    }
    timer = new Timer();
    // Runs on the timer's own thread and cancels itself as soon as the connection is allowed.
    timer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        logger.debug("checking connectivity");
        if (service.isConnectionAllowed()) {
          cancelConnectivityCheck();
          service.requestContinueUpload();
        }
      }
    }, 10000L, 10000L);
  }

  protected final void cancelConnectivityCheck() {
    if (timer == null) {
      return;
    }
    timer.cancel();
    timer = null;
  }
}
