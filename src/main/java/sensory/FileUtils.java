package sensory;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the app. The commons-io FileUtils statics (deleteQuietly, copyFile,
 * copyDirectory, iterateFiles, readFileToByteArray, ...) are inherited; the short forms the app
 * uses are added here on top of them.
 */
public class FileUtils extends org.apache.commons.io.FileUtils {

    /**
     * Deletes a file or a whole directory tree, quietly: nothing is thrown if it fails.
     */
    public static boolean delete(File file) {
        return deleteQuietly(file);
    }

    /**
     * Deletes a directory tree (or a file) quietly.
     */
    public static boolean deleteRecursively(File file) {
        return deleteQuietly(file);
    }

    /**
     * Deletes a file or a directory tree.
     *
     * @throws IOException if it exists and cannot be deleted
     */
    public static void deleteFile(File file) throws IOException {
        forceDelete(file);
    }

    /**
     * Moves a file or a whole directory tree (EnrollmentBackup moves the enrollment directory).
     */
    public static void moveFile(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            moveDirectory(src, dst);
        } else {
            org.apache.commons.io.FileUtils.moveFile(src, dst);
        }
    }

    /**
     * Copies a file or a whole directory tree (EnrollmentBackup restores the enrollment directory).
     */
    public static void copyFile(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            copyDirectory(src, dst);
        } else {
            org.apache.commons.io.FileUtils.copyFile(src, dst);
        }
    }

    public static byte[] readFile(File file) throws IOException {
        return readFileToByteArray(file);
    }

    /**
     * Writes the bytes, creating the parent directories when needed.
     */
    public static void writeFile(File file, byte[] data) throws IOException {
        writeByteArrayToFile(file, data);
    }

    /**
     * Writes the text as UTF-8, creating the parent directories when needed.
     */
    public static void writeFile(File file, String data) throws IOException {
        writeStringToFile(file, data, "UTF-8");
    }

    public static void writeBytes(File file, byte[] data) throws IOException {
        writeByteArrayToFile(file, data);
    }

    /**
     * Makes sure the directory exists.
     *
     * @throws IOException if it cannot be created or a file is in the way
     */
    public static void prepareDirectory(File dir) throws IOException {
        forceMkdir(dir);
    }
}
