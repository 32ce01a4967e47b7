/*
 * Drives voice re-enrollment of the current user. onCreate asks the injected controller to start
 * re-enrollment: if that returns true the activity finishes at once, and otherwise it shows the
 * phrase-selection fragment. A phrase-selected bus event, delivered only between onResume and
 * onPause, builds an enrollment request, shows a recognition enroll fragment and registers a
 * one-shot local broadcast receiver for its result. The receiver logs the session, saves the user
 * and copies media on success, and leaves timeouts to onEvent, which shows a retry-or-back dialog.
 * The receiver and onEvent share the exitReason, dialogShown and sessionLogged fields and
 * synchronize on the activity.
 */
package com.veldenia.tsapplock.ui.users;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.ReenrollPhraseSelectedEvent;
import com.veldenia.tsapplock.ui.widget.EnrollErrorDialogBuilder;
import com.veldenia.tsapplock.ui.widget.EnrollErrorDialogBuilder.EnrollErrorType;
import com.veldenia.vvlock.preference.Pref;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.ActivityUtils;
import com.squareup.otto.Bus;
import sensory.AppUtils;
import android.support.v4.content.LocalBroadcastManager;
import sensory.AlternativeUnlockFactory;
import com.squareup.otto.Subscribe;
import sensory.EnrollmentRequest;
import sensory.ListenerFragment;
import sensory.LoggedEvent;
import sensory.MediaCopier;
import sensory.MultiEnroller;
import sensory.ReEnrollConfirmListener;
import sensory.ReEnrollFinishListener;
import sensory.RecognitionEnrollFragment;
import sensory.ReenrollPhraseFragment;
import sensory.ReenrollmentController;
import sensory.SessionHolder;
import sensory.TabbedActivity;
import sensory.UserMediaStore;
import sensory.VoiceSessionHolder;

public class ReEnrollUserActivity extends TabbedActivity implements ListenerFragment.Listener {

    static EnrollErrorType silenceTimeoutType = EnrollErrorType.SILENCE_TIMEOUT;
    static EnrollErrorType timedOutType = EnrollErrorType.TIMED_OUT;
    @Inject
    public ReenrollmentController reenrollmentController;
    @Inject
    public UserMediaStore fileStore;
    Logger logger = LoggerFactory.getLogger(getClass());
    String backupUserIdKey = "backupUserId";
    String backupDirKey = "backupDir";
    @Inject
    public Bus eventBus;
    @Inject
    public SharedPreferences prefs;

    /**
     * The enroll fragment of the current attempt, null until a phrase is selected; both the
     * receiver and the error dialog remove it from its fragment manager.
     */
    RecognitionEnrollFragment enrollSession;
    /**
     * Exit reason of the last finished session, None until a result broadcast arrives;
     * showReenrollErrorDialog reads it, so a dialog appears only after the receiver has stored
     * TimedOut or SilenceTimedOut.
     */
    ExitReason exitReason;
    LocalBroadcastManager broadcastManager;
    /**
     * dialogShown and sessionLogged are reset for each phrase selection, which limits each attempt
     * to one error dialog and one session log.
     */
    boolean dialogShown;
    boolean reenrollStarted;
    boolean sessionLogged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VVApplication.component.injectReEnrollUserActivity(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        overridePendingTransition(0, 0);
        setContentView(R.layout.fragment_activity_container);
        enrollSession = null;
        exitReason = ExitReason.None;
        dialogShown = false;
        sessionLogged = false;
        // A true result ends the activity without showing any screen; reenrollStarted is only set
        // on the false branch.
        if (reenrollmentController.startReenrollment()) {
            finish();
        }else  {
            reenrollStarted = false;
            // show the user phrase selection screen
            showFragment(ReenrollPhraseFragment.newInstance(reenrollmentController.unlockPhraseManager), false);
        }
    }

    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.disappear);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity and the controller get bus events only while resumed, so a phrase selection
        // posted while paused is not delivered to either.
        eventBus.register(this);
        eventBus.register(reenrollmentController);
        ActivityUtils.setFullscreen(this, false);
    }

    @Override
    public void onPause() {
        // Unsubscribes in the reverse order of onResume; the finish() below means that any pause
        // ends this activity.
        eventBus.unregister(reenrollmentController);
        eventBus.unregister(this);
        super.onPause();
        ActivityUtils.setFullscreen(this, true);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        logger.debug("onStart");
    }

    @Override
    protected void onStop() {
        reenrollmentController.onStop();
        super.onStop();
    }

    @Subscribe public void onReenrollPhraseSelected(ReenrollPhraseSelectedEvent event) {
        logger.debug("onReenrollPhraseSelected");
        logger.debug("makeParams");
        EnrollmentRequest params = AlternativeUnlockFactory.create(this);
        params.setUserId("default");
        // The logging preference defaults to true; when it is off the log directory is a File with
        // an empty path, and free space below is measured against whichever directory was chosen.
        if (!prefs.getBoolean(Pref.LOGGING_ENABLED.getValue(), true)) {
            params.setLogDir(new File(""));
        } else {
            params.setLogDir(EnrollmentRequest.getSmmaLogDir(this));
        }
        logger.debug("ReEnrollUserActivity smmaLogDir: {}", params.getLogDir().getAbsolutePath());
        String unlockPhrase = reenrollmentController.unlockPhraseManager.getUnlockPhrase();
        // The passphrase is set only for a non-null, non-empty phrase; otherwise the request keeps
        // whatever AlternativeUnlockFactory set.
        if (unlockPhrase != null && !unlockPhrase.isEmpty()) {
            params.setPassphrase(unlockPhrase);
        }
        dialogShown = false;
        sessionLogged = false;
        enrollSession = RecognitionEnrollFragment.newInstance(params);
        long freeSpace = AppUtils.getFreeSpace(params.getLogDir());
        enrollSession.setSessionOptions(freeSpace, true, false);
        // This receiver is registered on every phrase selection, matches only this request's
        // broadcast name and takes one broadcast.
        broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override public final void onReceive(Context context, Intent intent) {
                broadcastManager.unregisterReceiver(this);
                // The holder is read as a VoiceSessionHolder, and its exit reason is kept in a
                // field so that showReenrollErrorDialog can read it later.
                SessionHolder holder = (VoiceSessionHolder) intent.getParcelableExtra(VoiceSessionHolder.KEY);
                exitReason = holder.exitReason;

                LoggedEvent sessionLog = null;
                if (enrollSession != null) {
                    sessionLog = enrollSession.sessionLog;
                }

                if (sessionLog != null) {
                    // Check-and-set under the activity monitor, the same lock onEvent uses, so the
                    // session log is sent at most once even if this runs more than once.
                    synchronized(ReEnrollUserActivity.this) {
                        if (!sessionLogged) {
                            logger.debug("onReenrollFinished, calling logEventInNewSession");
                            VVApplication.component.getEventLogger().sendEvent(sessionLog);
                            sessionLogged = true;
                        }
                    }
                }

                logger.debug("onReenrollFinished, exitReason: {}", exitReason.toString());
                if (exitReason == ExitReason.Completed) {
                    // success path
                    reenrollmentController.saveUser();
                    // A copy failure is only logged: the user was already saved, and the reload,
                    // RESULT_OK and finish still happen.
                    try {
                        MultiEnroller source = (MultiEnroller)holder.session;
                        new MediaCopier(ReEnrollUserActivity.this, fileStore).copyMedia(source);
                        fileStore.copyToMainEnrollImage();
                    } catch (IOException ioe) {
                        logger.warn("Failed to copy main enroll image", ioe);
                    }
                    // reload data after the user was re-enrolled
                        VVApplication.component.getAppLockRepository().reloadFromDatabase();
                    ReEnrollUserActivity.this.setResult(RESULT_OK);
                } else if (exitReason == ExitReason.TimedOut || exitReason == ExitReason.SilenceTimedOut) { // failure path
                    // Returning skips finish(), which keeps the activity open so the dialog from
                    // onEvent can offer a retry or a way back.
                    return;
                } else {
                    // cancelled or some other error: remove the enroll session fragment
                    if (enrollSession != null) {
                        FragmentManager supportFM = enrollSession.getFragmentManager();
                        if (supportFM != null) {
                            FragmentTransaction ft = supportFM.beginTransaction();
                            ft.remove(enrollSession);
                            ft.commit();
                        }
                    }
                }
                logger.debug("onEnrollFinished, calling finish()");
                finish();
            }
        }, new IntentFilter(params.getBroadcastName()));
        // The receiver is registered before the fragment is shown, so a result broadcast sent
        // while the fragment runs has a receiver.
        showFragment(enrollSession, true);
    }

    @Override
    public final void onEvent() {
        logger.debug("onFragmentFinished");
        synchronized (ReEnrollUserActivity.this) {
            // the error dialog is handled only once
            if (!dialogShown) {
                logger.debug("onFragmentFinished, calling showReenrollErrorDialog");
                showReenrollErrorDialog();
                dialogShown = true;
            }
        }
    }

    private void showReenrollErrorDialog() {
        // This default is always overwritten or abandoned: any exit reason other than the two
        // timeouts returns without a dialog, yet onEvent still sets dialogShown afterwards.
        EnrollErrorType type = EnrollErrorType.TIMED_OUT;

        if (exitReason == ExitReason.TimedOut) {
            type = EnrollErrorType.TIMED_OUT;
        } else if (exitReason == ExitReason.SilenceTimedOut) {
            type = EnrollErrorType.SILENCE_TIMEOUT;
        } else {
            return;
        }

        logger.debug("showReenrollErrorDialog, error type: {}", type.toString());
        EnrollErrorDialogBuilder dbld = new EnrollErrorDialogBuilder(this, type);
        dbld.setNegativeButton(R.string.dialog_back, new ReEnrollFinishListener(this));
        dbld.setPositiveButton(R.string.dialog_retry_enrollment, new ReEnrollConfirmListener(this));
        logger.debug("showReenrollErrorDialog, calling EnrollErrorDialogBuilder show()");
        dbld.show();
        logger.debug("showReenrollErrorDialog, done");


        // The enroll fragment is removed only after the dialog is shown, and only when it is still
        // attached to a fragment manager.
        if (enrollSession != null) {
            FragmentManager supportFM = enrollSession.getFragmentManager();
            if (supportFM != null) {
                FragmentTransaction ft = supportFM.beginTransaction();
                ft.remove(enrollSession);
                ft.commit();
            }
        }
    }
}
