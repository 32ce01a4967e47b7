package sensory;

import android.content.Intent;
import android.graphics.Bitmap;

import com.veldenia.datalogging.AbstractDataLoggingService;
import com.veldenia.datalogging.AbstractDataLoggingService.IntentExtra;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Iterator;

/**
 * Handles AddFolderToQueue: copies (or moves) the given files into the upload queue, as the
 * entry queueDir/&lt;UploadQueue&gt;/&lt;ToName&gt;, then asks for an upload. A directory is
 * copied with its contents into the entry, a file into it under its own name. Bitmaps are
 * recompressed to the CompressFormat on the way, and with an Encryptor every queued file is
 * stored encrypted.
 */
public final class AddFolderHandler extends ServiceComponent<AbstractDataLoggingService> {

    public AddFolderHandler(AbstractDataLoggingService service) {
        super(service);
    }

    @Override
    public void handle(Intent intent) throws IOException {
        if (!service.isLoggingEnabled()) {
            logger.debug("logging disabled; nothing queued");
            return;
        }
        String queue = intent.getStringExtra(IntentExtra.UploadQueue.toString());
        String toName = intent.getStringExtra(IntentExtra.ToName.toString());
        String[] paths = intent.getStringArrayExtra(IntentExtra.FilePaths.toString());
        Bitmap.CompressFormat format =
                (Bitmap.CompressFormat) intent.getSerializableExtra(IntentExtra.CompressFormat.toString());
        boolean move = intent.getBooleanExtra(IntentExtra.Move.toString(), false);
        Encryptor encryptor = intent.getParcelableExtra(IntentExtra.Encryptor.toString());
        if (format == null) {
            format = Bitmap.CompressFormat.JPEG;
        }

        File entryDir = new File(new File(service.getQueueDir(), queue), toName);
        FileUtils.forceMkdir(entryDir);
        for (String path : paths) {
            File src = new File(path);
            if (!src.exists()) {
                logger.debug("not queued, missing: {}", src);
                continue;
            }
            File dst = src.isDirectory() ? entryDir : new File(entryDir, src.getName());
            com.veldenia.smma.util.FileUtils.copyPathWithCompression(src, dst, format);
            if (move) {
                FileUtils.deleteQuietly(src);
            }
        }

        if (encryptor != null) {
            Iterator<File> files = FileUtils.iterateFiles(entryDir, null, true);
            while (files.hasNext()) {
                File file = files.next();
                try {
                    FileUtils.writeByteArrayToFile(file, encryptor.encrypt(FileUtils.readFileToByteArray(file)));
                } catch (GeneralSecurityException e) {
                    throw new IOException("Failed to encrypt " + file, e);
                }
            }
        }
        logger.debug("queued {} as {}", queue, entryDir);
        service.requestContinueUpload();
    }
}
