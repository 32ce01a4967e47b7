/*
 * Moves an enrollment file aside to a backup file named enrollBak in the same directory, and can
 * later copy it back and delete the backup. Moving, restoring and deleting all synchronize on the
 * instance, so they cannot interleave on one object.
 */
package sensory;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnrollmentBackup {
	Logger logger = LoggerFactory.getLogger(this.getClass());
	private final String backupName;
	private final File enrollFile;

	private EnrollmentBackup(File enroll, String backupName) {
	    this.backupName = backupName;
	    enrollFile = enroll;
    }

	public EnrollmentBackup(File enroll) {
		this(enroll, "enrollBak");
    }

	public synchronized final File moveToBackup() throws IOException {
		logger.debug("moveEnrollToBackupDir");

		File ret = backupFile();
		FileUtils.moveFile(enrollFile, ret);
		return ret;
	}

	public synchronized final void restoreIfBackupExists() throws IOException {
		logger.debug("restoreDefaultUserFromBackupIfItExist");

		// The backup is copied back and only then deleted, so a second call finds no backup and
		// does nothing.
		if (backupFile().exists()) {
			restoreFromBackup();
			deleteBackup();
		}

	}

	private synchronized void restoreFromBackup() throws IOException {
		logger.debug("restoreDefaultUserFromBackup");
		// Any current enroll file is deleted first, so the backup replaces it.
		if (enrollFile.exists()) {

			FileUtils.deleteFile(enrollFile);
		}
		FileUtils.copyFile(backupFile(), enrollFile);
	}
	public synchronized final void deleteBackup() throws IOException
	{
		FileUtils.deleteFile(backupFile());
	}
	private File backupFile() {
		return new File(enrollFile.getParentFile(), backupName);
	}
}
