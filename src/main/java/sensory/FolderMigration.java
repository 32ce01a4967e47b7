/*
 * Copies the legacy enroll directory into the new one, preparing the target first, but only when
 * the legacy directory exists. An IOException becomes a MigrationFailedException naming both
 * paths, and the legacy directory is left in place.
 */
package sensory;

import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvlock.model.db.MigrationFailedException;

import java.io.File;
import java.io.IOException;

public final class FolderMigration {
    public static void migrateFolders() throws MigrationFailedException {
        final File newEnrollDir = VVApplication.component.getEnrollDir();
        final File oldEnrollDir = VVApplication.component.getLegacyEnrollDir();
        try {
            if (oldEnrollDir.exists()) {
                FileUtils.prepareDirectory(newEnrollDir);
                FileUtils.copyDirectory(oldEnrollDir, newEnrollDir);
            }
        } catch (IOException e) {
            throw new MigrationFailedException(
                    "Failed to migrate folders to new lib versions New enroll dir:" +
                            newEnrollDir +
                            " Old enroll dir: " + oldEnrollDir, e);
        }
    }
}
