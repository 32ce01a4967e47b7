/*
 * Copies the default user's enrolled media out of a MultiEnroller into the user media store. The
 * first enrollment image goes to the photos dir and every audio file goes to the audio dir, each
 * under its own file name. Write failures are only logged.
 */
package sensory;

import android.content.Context;

import com.veldenia.vvlock.model.MediaType;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MediaCopier {
    private Logger logger = LoggerFactory.getLogger(getClass());
    protected EnrollmentRequest request;
    protected File imageDir;
    protected File audioDir;

    public MediaCopier(Context context, UserMediaStore userMediaStore) {
        this.request = AlternativeUnlockFactory.create(context);

        this.request.setUserId("default");
        // Destination dirs are resolved once at construction from the store.
        this.imageDir = userMediaStore.mediaDir(MediaType.PHOTOS);
        this.audioDir = userMediaStore.mediaDir(MediaType.AUDIO);
    }

    public final void copyMedia(MultiEnroller multiEnroller) {
        // media type 2 holds the images, 1 the audio recordings
        boolean hasImages = multiEnroller.hasMedia(2);

        if (hasImages) {
            String[] enrollmentImages = multiEnroller.getEnrollmentFilenames(2, "default");

            // An empty image list returns here, which also skips the audio copy below.
            if (enrollmentImages.length == 0) {
                logger.debug("copyMedia, no enrollment images for {} user", "default");
                return;
            }

            // Only the first listed image is copied, and its destination keeps just the last path
            // element, e.g. enroll/default/img0.jpg becomes img0.jpg in the image dir.
            String enrollmentImagePath = enrollmentImages[0];
            String imageName = new File(enrollmentImagePath).getName();
            File imageDestFile = new File(imageDir, imageName);
            logger.debug("copyMedia, firstImgFileName: {}, destImgName: {}", enrollmentImagePath, imageDestFile);

            byte[] enrollmentImageBytes =
                    multiEnroller.getEnrollmentFile(2, "default", enrollmentImagePath);
            logger.debug("copyMedia, imageFileBytes length: {}", Integer.valueOf(enrollmentImageBytes.length));

            // An image write failure is logged and the audio copy still runs.
            try {
                FileUtils.writeByteArrayToFile(imageDestFile, enrollmentImageBytes);
                logger.debug("copyMedia, writeByteArrayToFile: {}", imageDestFile.getAbsolutePath());
            } catch (IOException copyMediaImg) {
                logger.error("{}", copyMediaImg);
            }
            logger.debug("copyMedia, finishing");
        }

        // Audio is checked independently of whether images were present.
        boolean hasAudio = multiEnroller.hasMedia(1);

        if (hasAudio) {
            String[] audioFiles = multiEnroller.getEnrollmentFilenames(1, "default");
            // One failed audio write stops the loop, so files after it are not copied.
            try {
                for (int i = 0; i < audioFiles.length; i++) {
                    String audioPath = audioFiles[i];
                    File audioDestFile = new File(audioDir, new File(audioPath).getName());
                    FileUtils.writeByteArrayToFile(audioDestFile,
                            multiEnroller.getEnrollmentFile(1, "default", audioPath));
                }
                return;
            } catch (IOException ioEx) {
                logger.error("{}", ioEx);
                return;
            }
        }
    }
}
