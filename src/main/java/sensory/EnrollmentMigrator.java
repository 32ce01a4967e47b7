/*
 * Rebuilds the stored enrollments when the installed version code differs from the saved one.
 * Saved codes above 1994 only regenerate through an encrypting enroll state. Older installs stage
 * the old enrollment files in the cache and convert BMP images to JPEG, then copy them into the
 * secure dir. That path rebuilds the enrollment and a zipped media archive, encrypting both when
 * an encryptor exists, and deletes the staging and old dirs. The current version is saved at the
 * end and also before any failure is rethrown.
 */
package sensory;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veldenia.datalogging.DataLoggingService;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvlock.logging.VVEventLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.apache.commons.io.FilenameUtils;

public final class EnrollmentMigrator implements Migrator {
    private Logger logger = LoggerFactory.getLogger(getClass());
    private final Context context;
    private final SharedPreferences prefs;

    public EnrollmentMigrator(Context paramContext, SharedPreferences paramSharedPreferences) {
        this.context = paramContext;
        this.prefs = paramSharedPreferences;
    }

    @Override
    public final void migrate() {
        Context context = this.context;
        VersionUpgradeEvents.AppVersion currentVersion =
                VersionUpgradeEvents.getCurrentAppVersion(context);
        SharedPreferences sharedPreferences = this.prefs;
        int currentVersionCode = currentVersion.versionCode;
        VersionUpgradeEvents.AppVersion lastVersion =
                VersionUpgradeEvents.loadLastVersion(sharedPreferences, currentVersionCode);
        // The request supplies model assets, encryptor, stores and paths for both branches, and
        // its media store is later copied to the data logging queue.
        EnrollmentRequest request = AlternativeUnlockFactory.create(context);

        int lastVersionCode = lastVersion.versionCode;

        Logger logger = this.logger;
        String msg = "curr version {}, last version {}";
        logger.debug(msg, Integer.valueOf(currentVersionCode), Integer.valueOf(lastVersionCode));

        // Equal codes skip all work except saving the version again.
        if (lastVersionCode != currentVersionCode) {
            // One timestamp is shared by the upgrade events and the queued enrollment copy.
            String timestamp = DataLoggingService.getUtcTimestamp();

            // Saved codes above 1994 only regenerate here, for example last 2001 and current 2005;
            // 1994 and below take the conversion path.
            if (lastVersion.versionCode > 1994) {
                VVEventLogger eventLogger = VVApplication.component.getEventLogger();

                try {
                    Logger logger2 = this.logger;
                    String msg1 = "regenerateEnrollments";
                    logger2.debug(msg1);
                    String[] filenames = request.getModelAssets();
                    Encryptor authProvider = request.getAuthProvider();
                    EncryptingEnrollState enrollState = new EncryptingEnrollState(authProvider);
                    String storageName = request.getEnrollmentStore().toString();
                    String mediaStoreName = request.getMediaStore().toString();
                    String rootPath = request.getAuthStatePath().toString();
                    enrollState.regenerate(filenames, storageName, mediaStoreName, rootPath);
                    String appVersion = currentVersion.versionName;
                    VersionUpgradeEvents.logUpgradeSuccess(eventLogger, appVersion, lastVersion, timestamp);
                } catch (Exception ex) {
                    VersionUpgradeEvents.logUpgradeFailure(eventLogger, lastVersion, ex);
                    VersionUpgradeEvents.saveVersion(currentVersion, sharedPreferences);
                    VVApplication.component.getEventLogger().flush();
                    throw ex;
                }
            } else {
                VVEventLogger eventLogger = VVApplication.component.getEventLogger();
                try {
                    Logger logger1 = this.logger;
                    logger1.debug("regenerateOldEnrollments");
                    // An IOException while staging files is reported and ends the migration, which
                    // then leaves the old enrollments in place.
                    try {
                        File enrollmentsDir = context.getDir("enrollments", 0);
                        File defaultEnrollmentDir = new File(enrollmentsDir, "default");
                        File cacheDefault = new File(context.getCacheDir(), "default");
                        // Deleting first clears leftovers of an earlier attempt, which would
                        // otherwise end up in the media zip built later.
                        FileUtils.deleteQuietly(cacheDefault);
                        File cacheImagesDir = new File(cacheDefault, "images");
                        File cacheAudioDir = new File(cacheDefault, "audio");
                        // mkdirs on images also creates cache/default, which the plain mkdir for
                        // audio relies on.
                        cacheImagesDir.mkdirs();
                        cacheAudioDir.mkdir();

                        File enrollmentsAudioDir = new File(defaultEnrollmentDir, "audio");
                        if (enrollmentsAudioDir.exists()) {
                            logger1.debug("Copying audio files");
                            FileUtils.copyDirectory(enrollmentsAudioDir, cacheAudioDir);
                        }

                        File enrollmentsUserCfg = new File(defaultEnrollmentDir, "user.cfg");
                        File enrollmentsUserYaml = new File(defaultEnrollmentDir, "user.yaml");
                        // Both user.cfg and user.yaml must exist; copyFileToDirectory throws when
                        // a source is missing, which ends the migration through the IOException
                        // path.
                        FileUtils.copyFileToDirectory(enrollmentsUserCfg, cacheDefault);
                        FileUtils.copyFileToDirectory(enrollmentsUserYaml, cacheDefault);

                        // Copy the image files and convert from BMP to JPG.
                        File enrollmentImagesDir = new File(defaultEnrollmentDir, "images");
                        // Only top-level .bmp files are converted; each becomes the same base name
                        // with .jpg under the staged images dir, e.g. face1.bmp becomes face1.jpg.
                        Iterator<File> iterator =
                                FileUtils.iterateFiles(enrollmentImagesDir, new String[]{"bmp"}, false);

                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inMutable = true;

                        while (iterator.hasNext()) {
                            File original = iterator.next();
                            String name = FilenameUtils.getBaseName(original.getName());
                            String jpegName = name + ".jpg";
                            File jpegFile = new File(cacheImagesDir, jpegName);
                            logger1.debug("Converting {} image to JPEG", name);
                            com.veldenia.smma.util.FileUtils.compressImage(original, jpegFile, Bitmap.CompressFormat.JPEG, option);
                        }

                        // Runs after conversion so the staged images are already JPEG when the
                        // enhance copies are picked.
                        moveDefaultUserData();
                    } catch (IOException iosEx) {
                        ErrorReporter.report(iosEx);
                        throw iosEx;
                    }

                    // The old enrollments dir is the root for the regenerate below, so it must not
                    // be deleted before that call.
                    File enrollmentsRootDir = context.getDir("enrollments", 0);
                    String[] filenames = request.getModelAssets();

                    String defaultUserId = "default";
                    request.setUserId(defaultUserId);
                    Encryptor encryptor = request.getAuthProvider();

                    // With an encryptor whose key pair is not yet available, a key pair is created
                    // first so the later encrypt calls can use it.
                    if (encryptor != null) {
                        if (!encryptor.isAvailable()) {
                            encryptor.createKeyPair(context);
                        }
                    }

                    // request2 is a second request for the default user with no auth provider;
                    // only its media store and auth state path are used.
                    EnrollmentRequest request2 = new EnrollmentRequest(context);
                    request2.setAuthProvider(null);
                    request2.setUserId(defaultUserId);

                    // This plain MultiEnroller regenerates from the old enrollments root, then
                    // load reads from request2's media store to produce the enrollment bytes.
                    MultiEnroller enroller = new MultiEnroller();
                    enroller.setCurrentUser(defaultUserId);
                    enroller.regenerate(filenames, enrollmentsRootDir.getAbsolutePath(),
                            request2.getMediaStore().toString(), request2.getAuthStatePath().toString());

                    // Any existing enrollments file in the secure dir is removed before being
                    // rewritten below.
                    File enrollmentsFile = new File(BaseSessionConfig.getTrulySecureDir(context), "enrollments");
                    if (enrollmentsFile.exists()) {
                        FileUtils.deleteQuietly(enrollmentsFile);
                    }

                    String folderPath = request2.getMediaStore().toString();
                    enroller.load(filenames, folderPath);
                    byte[] enrollmentBytes = enroller.getEnrollment();

                    // Without an encryptor the bytes are written as is; otherwise only the
                    // ciphertext is stored.
                    if (encryptor == null) {
                        FileUtils.writeByteArrayToFile(enrollmentsFile, enrollmentBytes);
                    } else {
                        byte[] encrypted = encryptor.encrypt(enrollmentBytes);
                        FileUtils.writeByteArrayToFile(enrollmentsFile, encrypted);
                    }

                    // Builds the enroll_media archive from the staged wav and jpg files, so it has
                    // to run before the cache is deleted.
                    writeEnrollmentMedia(encryptor);

                    File mediaRootDir = new File(BaseSessionConfig.getTrulySecureDir(context), "enroll_media");
                    // The media enroller mirrors the encryptor choice: a plain MultiEnroller
                    // without one, an EncryptingEnrollState with one, both rooted at the secure
                    // enroll_media path and using the original request's stores.
                    if (encryptor == null) {
                        MultiEnroller mediaEnroller = new MultiEnroller();
                        mediaEnroller.setCurrentUser("default");
                        mediaEnroller.regenerate(filenames, mediaRootDir.getAbsolutePath(),
                                request.getMediaStore().toString(), request.getAuthStatePath().toString());
                    } else {
                        MultiEnroller mediaEnroller = new EncryptingEnrollState(encryptor);
                        mediaEnroller.setCurrentUser("default");
                        mediaEnroller.regenerate(filenames, mediaRootDir.getAbsolutePath(),
                                request.getMediaStore().toString(), request.getAuthStatePath().toString());
                    }

                    // Cleanup runs only after every write succeeded; a failure above leaves the
                    // staging and old enrollments dirs in place.
                    logger1.debug("cleanUpYourMess: clobbering the cache");
                    FileUtils.deleteQuietly(new File(context.getCacheDir(), "default"));
                    FileUtils.deleteQuietly(new File(context.getCacheDir(), "enroll_media"));

                    logger1.debug("cleanUpYourMess: clobbering app_enrollments");
                    FileUtils.deleteQuietly(context.getDir("enrollments", 0));

                    String appVersionName = currentVersion.versionName;
                    VersionUpgradeEvents.logUpgradeSuccess(eventLogger, appVersionName, lastVersion, timestamp);
                } catch (IOException iosEx) {
                    ErrorReporter.report(iosEx);
                    VersionUpgradeEvents.logUpgradeFailure(eventLogger, lastVersion, iosEx);
                    VersionUpgradeEvents.saveVersion(currentVersion, sharedPreferences);
                    VVApplication.component.getEventLogger().flush();
                    throw new RuntimeException(iosEx);
                } catch (GeneralSecurityException sEx) {
                    ErrorReporter.report(sEx);
                    VersionUpgradeEvents.logUpgradeFailure(eventLogger, lastVersion, sEx);
                    VersionUpgradeEvents.saveVersion(currentVersion, sharedPreferences);
                    VVApplication.component.getEventLogger().flush();
                    throw new RuntimeException(sEx);
                } catch (Exception defaultEx) {
                    VersionUpgradeEvents.logUpgradeFailure(eventLogger, lastVersion, defaultEx);
                    VersionUpgradeEvents.saveVersion(currentVersion, sharedPreferences);
                    VVApplication.component.getEventLogger().flush();
                    throw defaultEx;
                }
            }

            // Both successful branches reach this copy; the request's media store must be a
            // FileMediaStore or the cast throws ClassCastException.
            FileMediaStore fileMediaStore = (FileMediaStore) request.getMediaStore();
            DataLoggingService.copyFileToQueue(context, "enrollments", fileMediaStore.getFile(), timestamp);
        }

        // Saved on every successful run, including when the versions already matched.
        VersionUpgradeEvents.saveVersion(currentVersion, sharedPreferences);
    }

    /**
     * Builds an uncompressed zip of the staged wav and jpg files and places it in the secure dir.
     * It is encrypted when an encryptor is given. Errors are reported and thrown.
     */
    private void writeEnrollmentMedia(Encryptor paramEncryptor) throws IOException, GeneralSecurityException {
        try {
            // The archive is first built in the cache as enroll_media, replacing any earlier one.
            File zipFile = new File(context.getCacheDir(), "enroll_media");
            FileUtils.deleteQuietly(zipFile);
            FileOutputStream fileStream = new FileOutputStream(zipFile);
            ZipOutputStream zipStream = new ZipOutputStream(fileStream);
            // Method 0 is STORED, so each entry must carry its CRC-32, size and compressed size
            // before putNextEntry, which is why each file is read fully into memory first.
            zipStream.setMethod(0);
            zipStream.setLevel(0);
            File cacheDir = context.getCacheDir();
            // Iteration is recursive over cache/default, so both the audio and images subdirs are
            // reached; entries are named by file name only under default/audio or default/images.
            Iterator<File> files =
                    FileUtils.iterateFiles(new File(cacheDir, "default"), new String[]{"wav", "jpg"}, true);

            while (files.hasNext()) {
                File mediaFile = files.next();
                // A wav file is added under default/audio and continue skips the jpg test, e.g.
                // cache/default/audio/a1.wav becomes entry default/audio/a1.wav.
                if (FilenameUtils.getExtension(mediaFile.getName()).contains("wav")) {
                    FileInputStream audioStream = new FileInputStream(mediaFile);
                    byte[] bytes1 = FileUtils.readFileToByteArray(mediaFile);
                    String entryName = "default/audio/" + mediaFile.getName();
                    ZipEntry entry = new ZipEntry(entryName);
                    entry.setMethod(0);
                    CRC32 crc = new CRC32();
                    crc.update(bytes1);
                    entry.setCrc(crc.getValue());
                    entry.setSize(bytes1.length);
                    // For STORED entries the compressed size equals the raw size.
                    entry.setCompressedSize(bytes1.length);
                    zipStream.putNextEntry(entry);
                    zipStream.write(bytes1, 0, bytes1.length);
                    zipStream.closeEntry();
                    audioStream.close();
                    continue;
                }
                if (FilenameUtils.getExtension(mediaFile.getName()).contains("jpg")) {
                    FileInputStream imageStream = new FileInputStream(mediaFile);
                    byte[] bytes2 = FileUtils.readFileToByteArray(mediaFile);
                    String entryName = "default/images/" + mediaFile.getName();
                    ZipEntry entry = new ZipEntry(entryName);
                    entry.setMethod(0);
                    CRC32 crc = new CRC32();
                    crc.update(bytes2);
                    entry.setCrc(crc.getValue());
                    entry.setSize(bytes2.length);
                    entry.setCompressedSize(bytes2.length);
                    zipStream.putNextEntry(entry);
                    zipStream.write(bytes2, 0, bytes2.length);
                    zipStream.closeEntry();
                    imageStream.close();
                }
            }

            // The zip stream is closed before the file is read or moved, so the archive is
            // complete on disk.
            zipStream.close();
            fileStream.close();
            File filesEnroll = new File(BaseSessionConfig.getTrulySecureDir(context), "enroll_media");
            FileUtils.deleteQuietly(filesEnroll);
            // With an encryptor the whole archive is encrypted into the secure dir and the cache
            // copy stays for the later cleanup; without one the cache file itself is moved there,
            // and createDestDir false means the secure dir must already exist.
            if (paramEncryptor != null) {
                FileUtils.writeByteArrayToFile(filesEnroll,
                        paramEncryptor.encrypt(FileUtils.readFileToByteArray(zipFile)));
                return;
            }
            FileUtils.moveFileToDirectory(zipFile, BaseSessionConfig.getTrulySecureDir(context), false);
            return;
        } catch (FileNotFoundException notFoundEx) {
            ErrorReporter.report(notFoundEx);
            throw notFoundEx;
        } catch (IOException ioEx) {
            ErrorReporter.report(ioEx);
            throw ioEx;
        } catch (GeneralSecurityException securityEx) {
            ErrorReporter.report(securityEx);
            throw securityEx;
        }
    }

    /**
     * Copies the staged default user's media into the secure dir. IOExceptions are logged and
     * thrown, and later steps are skipped.
     */
    private void moveDefaultUserData() throws IOException {
        logger.debug("moveDefaultUserData");

        try {
            File enrollmentsDir = context.getDir("enrollments", 0);
            File secureDir = BaseSessionConfig.getTrulySecureDir(context);
            File cacheDefault = new File(context.getCacheDir(), "default");
            File secureDefault = new File(secureDir, "default");
            // secure/default is created here, and its images subdir below; mkdir makes only one
            // level, so the secure dir itself must already exist.
            secureDefault.mkdir();

            // The profile image sits at the top of the old enrollments dir rather than in default,
            // and is converted straight to the secure default.jpg.
            File defaultBmp = new File(enrollmentsDir, "default.bmp");
            File defaultJpg = new File(secureDir, "default.jpg");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            if (defaultBmp.exists()) {
                logger.debug("Converting default image to JPEG and saving");
                com.veldenia.smma.util.FileUtils.compressImage(defaultBmp, defaultJpg, Bitmap.CompressFormat.JPEG, options);
            }

            File audioSource = new File(cacheDefault, "audio");
            File audioTarget = new File(secureDefault, "audio");
            if (audioSource.exists()) {
                logger.debug("Moving audio files");
                // Audio is copied from the staged cache, not moved, so the cache copy still feeds
                // the media zip.
                FileUtils.copyDirectory(audioSource, audioTarget);
            }

            File cacheImagesDir = new File(cacheDefault, "images");
            File secureImagesDir = new File(secureDefault, "images");
            secureImagesDir.mkdir();
            Iterator<File> iterator = FileUtils.iterateFiles(cacheImagesDir, new String[]{"jpg"}, false);

            while (iterator.hasNext()) {
                File imageFile = iterator.next();
                // Only staged JPEGs whose base name ends in enhance are kept, e.g.
                // face1_enhance.jpg is copied but face1.jpg is not.
                if (FilenameUtils.getBaseName(imageFile.getName()).endsWith("enhance")) {
                    FileUtils.copyFileToDirectory(imageFile, secureImagesDir, false);
                }
            }
        } catch (IOException ioEx) {
            logger.error("IOException: {}", ioEx.toString());
            throw ioEx;
        }
    }
}
