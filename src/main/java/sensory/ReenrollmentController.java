package sensory;

import android.content.SharedPreferences;

import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.managers.UnlockPhraseManager;
import com.veldenia.vvlock.logging.EnrollBackupFailReason;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.preference.Pref;

import java.io.IOException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for properly managing backup of a user prior to re-enrollment. It's also
 * responsible for ensuring the user is cleaned up, or replaced with the backup in the event re-enroll
 * fails.
 */
public class ReenrollmentController {

    /**
     * Set by startReenrollment. saveUser writes userCopy back, so a save only makes sense after a
     * start that returned false.
     */
    Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * saveUser reads the phrase from this manager, so the phrase must be set before saving.
     */
    public final UnlockPhraseManager unlockPhraseManager = new UnlockPhraseManager();

    User currentUser = null;
    User userCopy = null;

    private final AppLockRepository userRepository;
    private final EnrollmentBackup backupManager;
    private final VVEventLogger eventLogger;
    private final SharedPreferences prefs;
    private final UserMediaStore sessionStore;

    @Inject
    public ReenrollmentController(AppLockRepository userRepository,
                                  EnrollmentBackup backupManager, VVEventLogger eventLogger, SharedPreferences prefs,
                                  UserMediaStore sessionStore) {
        this.userRepository = userRepository;
        this.backupManager = backupManager;
        this.eventLogger = eventLogger;
        this.prefs = prefs;
        this.sessionStore = sessionStore;
    }

    /**
     * Starts the re-enrollment process. This includes creating a copy of the user in case enroll is
     * cancelled or fails.
     *
     * @return a boolean indicating whether the user data is not available.
     */
    public final synchronized boolean startReenrollment() {
        logger.debug("startReenrollment");
        // Create a copy of current enrollment in case we have to swap back to it
        logger.debug("backupEnroll");
        // The backup is taken before the current user is read. A failed backup is only logged, and
        // enrollment carries on with no fallback copy.
        try {
            backupManager.moveToBackup();
        } catch (IOException e) {
            // There was a problem backing up the user, but not necessarily any reason to abort enrolling
            // Make note of it, and move on.
            EnrollBackupFailReason.logBackupFail(eventLogger, e, EnrollBackupFailReason.CREATING_FAIL);
            logger.debug("backupEnroll FAIL");
        }

        currentUser = userRepository.getCurrentUser();

        // Returns true when either dependency is missing, and leaves userCopy untouched.
        if (currentUser == null || sessionStore == null) {
            // enrollment data not available
            return true;
        }
        // Make a copy of current enrollment to work with while new enrollment is in progress
        userCopy = User.getUserCopy(currentUser);
        return false;
    }

    /**
     * Saves the current user settings to AppLock memory and deletes any backup enrollment
     */
    public final synchronized void saveUser() {
        logger.debug("saveUser");
        // Writes userCopy as the current user, then the alternate unlock phrase. apply() commits
        // the preference asynchronously.
        userRepository.setCurrentUser(userCopy);
        prefs.edit().putString(Pref.ALT_UNLOCK_PHRASE.getValue(), unlockPhraseManager.getUnlockPhrase()).apply();
        try {
            logger.debug("saveUser, removeBackup");
            // Deleting the backup after a save means onStop finds nothing to restore and keeps the
            // new enrollment.
            backupManager.deleteBackup();
        } catch (IOException e) {
            // There was a problem cleaning up files
            // Not a huge deal, but worth logging
            logger.debug("saveUser, removeBackup failed");
            EnrollBackupFailReason.logBackupFail(eventLogger, e, EnrollBackupFailReason.DELETING_FAIL);
        }
    }

    /**
     * Called when the re-enrollment activity is stopped.
     * Restores the backup if one exists (logging and resetting the session if that fails),
     * then saves the repository and flushes the event log.
     */
    public final synchronized void onStop() {
        logger.debug("onStop");
        try {
            // If re-enrollment was never saved, the backup still exists and is restored here,
            // which reverts to the previous enrollment.
            backupManager.restoreIfBackupExists();
        } catch (IOException e) {
            // User could be in a bad state.
            EnrollBackupFailReason.logBackupFail(eventLogger, e, EnrollBackupFailReason.RESTORING_FAIL);
            // A failed restore can leave the user half-replaced, so the session is reset rather
            // than kept.
            VVApplication.component.getAppLockResetter().reset();
        }
        // Saved and flushed on every stop, whether a restore happened, failed or was skipped.
        userRepository.saveToDatabase();
        eventLogger.flush();
    }
}
