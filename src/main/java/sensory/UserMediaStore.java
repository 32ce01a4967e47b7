/*
 * Finds and prepares media files for the single "default" user under a root directory. listMedia
 * chooses a filename suffix for each media type and scans that type's folder. For photos it first
 * prepends a main image kept at the root, then turns each match into a UserMedia whose timestamp
 * comes from the filename or the file's modified time. copyToMainEnrollImage creates that main
 * image from the first photo in the folder. SuffixPredicate is the shared filename filter.
 */
package sensory;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterators;
import com.veldenia.vvlock.model.MediaType;
import com.veldenia.vvlock.model.UserMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class UserMediaStore {
  Logger log = LoggerFactory.getLogger(getClass());
  private final File rootDir;

  public UserMediaStore(File rootDir) {
    this.rootDir = rootDir;
  }

  public final List<UserMedia> listMedia(MediaType mediaType) {
    List<UserMedia> itemList = new ArrayList<>();
    Predicate<String> fileNamePredicate;
    switch (mediaType) {
      case AUDIO:
        fileNamePredicate = new SuffixPredicate(MediaType.AUDIO.fileExtension);
        break;
      case PHOTOS:
        // Only enhanced photos are listed; other files in the photo folder are skipped.
        fileNamePredicate = new SuffixPredicate("_enhance.jpg");
        break;
      // A media type with no branch here fails fast instead of returning an empty list.
      default: throw new IllegalArgumentException("Unknown media type: " + mediaType);
    }
    final File dir = mediaDir(mediaType);

    // The main image is added before the folder scan, so when it exists it is always at index 0.
    if (mediaType == MediaType.PHOTOS) {
      final File mainImageFile = mainImageFile();
      if (mainImageFile.exists()) {
        itemList.add(toUserMedia(mainImageFile));
      }
      else {
        log.debug("getAllMedias, mainImageFile does NOT exist");
      }
    }

    // A missing folder still returns the main image when there is one.
    if (!dir.exists() || !dir.isDirectory()) return itemList;
    final String[] list = dir.list();
    if (list == null || list.length <= 0) return itemList;
    // transform and filter return lazy views; addAll copies the results into the list, and only
    // then is toUserMedia called.
    final Collection<UserMedia> mapped = Collections2.transform(
        Collections2.filter(Arrays.asList(list), fileNamePredicate),
        new Function<String, UserMedia>() {
          @Override
          public UserMedia apply(String input) {
            return toUserMedia(new File(dir, input));
          }
        });
    itemList.addAll(mapped);

    return itemList;
  }

  public final File mediaDir(MediaType mediaType) {
    // Every media folder is under the root's "default" directory, whatever user is active.
    final File user = new File(rootDir, "default");
    return new File(user, mediaType.dirName);
  }

  /**
   * Names containing "default", and wav files, use the file's modified time. Other names are
   * parsed after the "_enhance" suffix is cut off: "X_enhance.jpg" gives noExt "X_enhance" and
   * then "X".
   */
  private static UserMedia toUserMedia(final File f) {
    final String path = f.getAbsolutePath();
    long timeStamp;
    String noExt = FilenameUtils.removeExtension(f.getName());
    String ext = FilenameUtils.getExtension(f.getName());
    if (noExt.contains("default") || ext.contains("wav") ) {
      timeStamp = f.lastModified();
    }
    else {
      timeStamp = DateParser.parseTimestamp(StringUtils.removeEnd(noExt, "_enhance"));
      // A result of 0 is taken as a parse failure, so the modified time is used instead.
      if (timeStamp == 0) {
        // parsing was unsuccessful for some reason
        timeStamp = f.lastModified();
      }
    }
    return new UserMedia(path, timeStamp);
  }

  private File mainImageFile() {
    // The main image sits next to the "default" directory at the root, not inside the photos
    // folder.
    return new File(rootDir, "default" + MediaType.PHOTOS.fileExtension);
  }

  /**
   * Copies first enrollment image to be main image of user
   * 
   * @throws IOException If failed to delete or copy image files
   */
  public final synchronized void copyToMainEnrollImage() throws IOException {
    final File imgDir = mediaDir(MediaType.PHOTOS);
    final String[] list = imgDir.list();
    // A missing or empty folder is reported as an IOException, which callers may treat as the user
    // not having enrolled yet.
    if ((list == null) || (list.length == 0))
      throw new IOException("No user images found");
    try {
      // "First" means first in dir.list() order, which is not sorted. When nothing matches, find
      // throws NoSuchElementException, which is rethrown below as an IOException.
      String firstImgFileName = Iterators.find(Arrays.asList(list).iterator(), new SuffixPredicate(
          MediaType.PHOTOS.fileExtension));
      log.debug("copyToMainEnrollImage, firstImgFileName: {}", firstImgFileName);

      final File src = new File(imgDir, firstImgFileName);
      final File dst = mainImageFile();
      log.debug("copyToMainEnrollImage, mainImageFile: {}", dst.getAbsolutePath());
      // The old main image is deleted quietly before the copy, so a missing target does not fail.
      FileUtils.deleteQuietly(dst);
      log.debug("copyToMainEnrollImage, after deleteQuietly");
      FileUtils.copyFile(src, dst);
      log.debug("copyToMainEnrollImage, after copyFile");
    } catch (NoSuchElementException e) {
      throw new IOException("Default user image not found", e);
    }
  }

  public static final class SuffixPredicate implements Predicate<String> {
    private final String suffix;

    @Override
    public final boolean apply(final String fileName) {
      // Null names are rejected rather than throwing.
      return (fileName != null) && fileName.endsWith(suffix);
    }

    public SuffixPredicate(final String suffix) {
      this.suffix = suffix;
    }
  }
}
