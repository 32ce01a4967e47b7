/*
 * Runs the first-run setup wizard and, once setup is done, sends the user straight to
 * MainActivity. onCreate reads the first-start flag and restores the wizard page, either from the
 * WIZARD_* preference keys or from the instance-state bundle, then shows that page. A background
 * task runs the one-time initialization on every launch. Page changes arrive as
 * ChangeWizardFragmentEvent posts on the Otto bus, and each one goes through refreshFragment,
 * which builds that page's fragment. The enrollment page waits for a local broadcast that leads on
 * to the PIN/pattern page or to a retry dialog. finishSetup saves the user, defaults and lock
 * settings, then starts the watcher service and MainActivity.
 */
package com.veldenia.tsapplock.ui.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.smmaJNI;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.ChangeWizardFragmentEvent;
import com.veldenia.tsapplock.managers.WizardFlowManager;
import com.veldenia.tsapplock.model.WizardFragmentModel;
import com.veldenia.tsapplock.service.TaskWatcherService;
import com.veldenia.tsapplock.ui.fragments.StartFragment;
import com.veldenia.tsapplock.ui.widget.EnrollErrorDialogBuilder;
import com.veldenia.tsapplock.ui.wizard.DisplayOverOtherAppsSetupFragment;
import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;
import com.veldenia.tsapplock.ui.wizard.UserStatsSetupFragment;
import com.veldenia.vvlock.logging.VVEventType;
import com.veldenia.vvlock.model.AuthLevel;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.preference.Pref;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.AlternativeUnlockFactory;
import sensory.AppLockEntry;
import sensory.AppLockRepository;
import com.squareup.otto.Bus;
import sensory.ActivityUtils;
import sensory.AppUtils;
import sensory.CameraUtils;
import sensory.ChoosePhraseFragment;
import sensory.DefaultPreferences;
import sensory.EnrollmentRequest;
import sensory.FileUtils;
import sensory.FinishActivityListener;
import sensory.GetReadyWizardFragment;
import sensory.ListenerFragment;
import android.support.v4.content.LocalBroadcastManager;
import sensory.LoggedEvent;
import sensory.MediaCopier;
import sensory.MultiEnroller;
import sensory.PermissionUtils;
import sensory.PreferenceDefaults;
import sensory.ProtectionListener;
import sensory.RecognitionEnrollFragment;
import sensory.SessionEventBuilder;
import sensory.SessionHolder;
import sensory.StartActivityCancelListener;
import sensory.StartActivityResetListener;
import com.squareup.otto.Subscribe;
import sensory.TabbedActivity;
import sensory.UserMediaStore;
import sensory.VoiceSessionHolder;

/**
 * Hosts the wizard fragments and is their ListenerFragment.Listener. onEvent ends the activity
 * when a fragment reports that it is done while the flow manager is on ENROLLMENT.
 */
public final class StartActivity extends TabbedActivity implements ListenerFragment.Listener {

    /**
     * Preference keys for wizard progress. saveUserPreferences writes them, loadUserPreferences
     * reads them, and finishSetup removes them. The page index is stored under the literal key
     * "WIZARD_STEP".
     */
    private static final String SELECTED_PHRASE = "WIZARD_SELECTED_PHRASE";
    private static final String SELECTED_PHRASE_IS_CUSTOM = "WIZARD_SELECTED_PHRASE_IS_CUSTOM";
    private static final String USER_PIN_OR_PASS = "WIZARD_USER_PIN_OR_PASS";
    private static final String USER_PATTERN = "WIZARD_USER_PATTERN";
    private static final String USER_USE_PIN = "WIZARD_USER_USE_PIN";
    private static final String VIEW_ENROLL_GUIDE_STATUS = "WIZARD_VIEW_ENROLL_GUIDE_STATUS";

    /**
     * Set to null after it is dismissed, just before onCreate's task jumps to MainActivity.
     */
    ProgressDialog progressDialog;

    /**
     * setupComplete becomes true when the initialization task finishes. firstStart holds
     * Pref.FIRST_START, which reads as true when the key is absent.
     */
    boolean setupComplete = false;
    boolean firstStart = false;

    // Cleared when restoring from a saved state; gates permission result handling
    boolean permissionsEnabled = true;

    @Inject
    public SharedPreferences preferences;

    @Inject
    public WizardFlowManager wizardFlowManager;

    @Inject
    public Bus bus;

    @Inject
    public AppLockRepository appSecurityManager;

    @Inject
    public UserMediaStore enrollImageManager;

    Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * The page most recently passed to refreshFragment. onSaveInstanceState works out the page to
     * restore from it, and onStop finishes the activity when it is ENROLLMENT or ALT_UNLOCK.
     */
    WizardFragmentModel.WizardPage lastPage = WizardFragmentModel.WizardPage.WELCOME;
    LocalBroadcastManager broadcastManager;
    /** Waits for the enrollment's result; released at destroy if none came. */
    BroadcastReceiver enrollReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setFullscreen(this, false);
        setContentView(R.layout.activity_start);
        // Injection must happen before preferences or wizardFlowManager are used below.
        VVApplication.component.injectStartActivity(this);
        ButterKnife.bind(this);

        // Must be set before refreshFragment runs further down, because the ENROLLMENT page
        // registers its receiver through it.
        broadcastManager = LocalBroadcastManager.getInstance(this);

        // Without a front camera, a dialog is shown whose button finishes the activity. The rest
        // of onCreate still runs meanwhile.
        if (!CameraUtils.hasFrontCamera()) {
            logger.debug("Front Camera is not available");
            EnrollErrorDialogBuilder enrollErrorDialogBuilder =
                    new EnrollErrorDialogBuilder(this, EnrollErrorDialogBuilder.EnrollErrorType.NO_FRONT_CAMERA);

            enrollErrorDialogBuilder.setPositiveButton(R.string.reset_dialog_exit, new FinishActivityListener(this));
            enrollErrorDialogBuilder.show();
        }

        DefaultPreferences.init(this);

        // Have we already finished setup?
        firstStart = preferences.getBoolean(Pref.FIRST_START.getValue(), true);
        // Stays WELCOME unless the wizard state below supplies another page.
        WizardFragmentModel.WizardPage currentPage = WizardFragmentModel.WizardPage.WELCOME;
        // When setup is already finished, no page is shown; the background task below opens
        // MainActivity instead.
        if (firstStart) {
            // A fresh launch takes the page from preferences. A recreated activity takes it from
            // the bundle, which holds the page after lastPage: for example, lastPage CHOOSE_PHRASE
            // restores as GET_READY.
            if (savedInstanceState == null) {
                currentPage = loadUserPreferences(preferences);
            } else {
                logger.debug("onCreate non-null Bundle");
                lastPage = (WizardFragmentModel.WizardPage) savedInstanceState.getSerializable("LastPage");
                currentPage = (WizardFragmentModel.WizardPage) savedInstanceState.getSerializable("CurrentPage");
                logger.debug("onCreate, Bundle's currentPage: {}", currentPage.toString());

                permissionsEnabled = false;
            }

            // Only the WELCOME page records the default launcher, which also resets preferences
            // through PreferenceDefaults.
            if (currentPage == WizardFragmentModel.WizardPage.WELCOME)
            {
                storeDefaultLauncher(this);
            }

            refreshFragment(currentPage);
        }

        // Initialization runs off the main thread. onPostExecute runs back on the main thread,
        // after setupComplete has been set.
        new AsyncTask<Void,Void,Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // always run the bootstrap
                VVApplication.component.getInitOnce().initialize();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                setupComplete = true;
                logger.debug("advance");
                if (setupComplete) {
                    logger.debug("advance, initialized");
                    // For a returning user, MainActivity starts with NEW_TASK | CLEAR_TASK so the
                    // task holds only that activity. The transition animation is turned off and
                    // this activity finishes.
                    if (!firstStart) {
                        Intent i = new Intent(StartActivity.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ActivityUtils.startActivityWithoutHistory(StartActivity.this, i);
                        overridePendingTransition(0, 0);
                        if (progressDialog != null) progressDialog.dismiss();
                        progressDialog = null;
                        finish();
                    }
                } else {
                    progressDialog = ProgressDialog.show(StartActivity.this, getString(R.string.app_name), getString(R.string.app_setup_busy), true);
                }
            }

        }.execute();
    }

    /**
     * Rebuilds the phrase, user and guide status on the flow manager from the WIZARD_* keys and
     * returns the saved page. Missing keys give an empty phrase with the custom flag true, an
     * empty password, pattern 0, PIN off, and index 0 for both enums. The stored ints are ordinals
     * used to index values(), so they must fit the current enum order; an index past the end
     * throws ArrayIndexOutOfBoundsException.
     */
    private WizardFragmentModel.WizardPage loadUserPreferences(SharedPreferences preferences) {
        wizardFlowManager.unlockPhraseManager.setUnlockPhrase(preferences.getString(SELECTED_PHRASE, ""),
                preferences.getBoolean(SELECTED_PHRASE_IS_CUSTOM, true));

        User user = new User();
        user.setPassword(preferences.getString(USER_PIN_OR_PASS, ""));
        user.setPattern(preferences.getInt(USER_PATTERN, 0));
        user.setPin(preferences.getBoolean(USER_USE_PIN, false));

        wizardFlowManager.user = user;

        int viewEnrollGuideStatusIndex = preferences.getInt(VIEW_ENROLL_GUIDE_STATUS, 0);
        wizardFlowManager.enrollGuideStatus = WizardFlowManager.ViewEnrollGuideStatus.values()[viewEnrollGuideStatusIndex];

        int currentPageIndex = preferences.getInt("WIZARD_STEP", 0);
        return WizardFragmentModel.WizardPage.values()[currentPageIndex];
    }

    /**
     * Stores the current default launcher package, unless it is this app.
     */
    public static void storeDefaultLauncher(Context context) {
        SharedPreferences preferences = VVApplication.component.getSharedPreferences();
        // Preferences are reset through PreferenceDefaults before the launcher is looked up.
        PreferenceDefaults.resetPreferences(preferences);

        String packageWeWantToStore = AppUtils.getDefaultHomePackage(context);

        // If there is no home package, or the home package is this app, the key is removed so that
        // no older value is left. For example, when this app is the home app, nothing is stored.
        if (packageWeWantToStore != null && !packageWeWantToStore.equals(context.getPackageName())) {
            preferences.edit().putString(Pref.DEFAULT_LAUNCHER.getValue(), packageWeWantToStore).apply();
        } else {
            preferences.edit().remove(Pref.DEFAULT_LAUNCHER.getValue()).apply();
        }
    }

    /**
     * Records lastPage before anything else, even for FINAL and FINISH, which return early. The
     * back button shows on every page except WELCOME. A page without a case, such as GUIDE, falls
     * to default and shows nothing.
     */
    private void refreshFragment(WizardFragmentModel.WizardPage currentPage)
    {
        logger.debug("refreshFragmentBasedOnFlowManager");

        lastPage = currentPage;
        Fragment fragment = null;
        boolean showBackButton = true;

        switch (currentPage)
        {
            case WELCOME:
                logger.debug("refreshFragmentBasedOnFlowManager, case WELCOME");

                // WELCOME empties the back stack and resets the phrase and the user, so the wizard
                // starts again from a blank state.
                getBackStack().clear();
                showBackButton = false;

                wizardFlowManager.resetUnlockPhrase();
                wizardFlowManager.user = new User();

                fragment = StartFragment.newInstance();
                break;
            case CHOOSE_PHRASE:
                logger.debug("refreshFragmentBasedOnFlowManager, case CHOOSE_PHRASE");

                fragment = ChoosePhraseFragment.newInstance(wizardFlowManager.unlockPhraseManager);
                break;
            case GET_READY:
                logger.debug("refreshFragmentBasedOnFlowManager, case GET_READY");

                fragment = GetReadyWizardFragment.newInstance();
                break;
            case ENROLLMENT:
                logger.debug("refreshFragmentBasedOnFlowManager, case ENROLLMENT");

                final RecognitionEnrollFragment enrollFragment;
                final EnrollmentRequest request = AlternativeUnlockFactory.create(this);
                request.setUserId("default");

                // Logging defaults to on. When it is off, the request gets a File with an empty
                // path instead of the smma log directory.
                boolean loggingEnabled = preferences.getBoolean(Pref.LOGGING_ENABLED.getValue(), true);

                if (!loggingEnabled) {
                    request.setLogDir(new File(""));
                } else {
                    request.setLogDir(EnrollmentRequest.getSmmaLogDir(this));
                }

                String unlockPhrase = this.wizardFlowManager.unlockPhraseManager.getUnlockPhrase();

                logger.debug("Setting EnrollParams passphrase to: {}", unlockPhrase);
                request.setPassphrase(unlockPhrase);

                // Clear out any previously copied enroll
                clearEnrollDir();

                // The free space on the log directory is passed to the session options. The
                // enrollment info dialog is requested only once the guide status is COMPLETED.
                long free = AppUtils.getFreeSpace(request.getLogDir());
                boolean showEnrollInfoDialog = this.wizardFlowManager.enrollGuideStatus == WizardFlowManager.ViewEnrollGuideStatus.COMPLETED;

                SessionEventBuilder eventBuilder = new SessionEventBuilder();

                logger.debug("refreshFragmentBasedOnFlowManager getUserId {}", request.getUserId());
                logger.debug("refreshFragmentBasedOnFlowManager LogDir: {}", request.getLogDir());
                logger.debug("refreshFragmentBasedOnFlowManager getBroadcastName: {}", request.getBroadcastName());

                enrollFragment = RecognitionEnrollFragment.newInstance(request);
                enrollFragment.setSessionOptions(free, false, showEnrollInfoDialog);

                fragment = enrollFragment;

                // The receiver is stored in enrollReceiver as part of the call so onDestroy can
                // reach it. Each visit to ENROLLMENT registers a new receiver and overwrites the
                // field. The filter matches only this request's broadcast name.
                broadcastManager.registerReceiver(enrollReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        logger.debug("BroadcastReceiver, started");
                        broadcastManager.unregisterReceiver(this);

                        // Completed enrollments move on; timeouts offer a retry.
                        onEnrollFinished(intent, enrollFragment);

                        logger.debug("BroadcastReceiver, finished");
                    }
                }, new IntentFilter(request.getBroadcastName()));

                break;
            // Wizard state is saved with the PIN/pattern fragment's own page as WIZARD_STEP, so a
            // restarted process reopens this step.
            case ALT_UNLOCK:
                logger.debug("refreshFragmentBasedOnFlowManager, case ALT_UNLOCK");
                // Instantiate Password Or Pin Fragment
                PINPatternFragment pinPatternFragment = PINPatternFragment.newInstance(wizardFlowManager.user, null);

                saveUserPreferences(preferences, pinPatternFragment, wizardFlowManager);

                fragment = pinPatternFragment;
                VVApplication.component.getEventLogger().logEvent(VVEventType.OPEN_PATTERN_PASSWORD_PIN);
                break;
            case FINAL:
                logger.debug("refreshFragmentBasedOnFlowManager, case FINAL");

                // Ask for usage access first, then for drawing over other apps
                boolean hasUsageStats = PermissionUtils.hasUsageStatsPermission(this);
                // Usage access is checked before overlay permission. Once both are granted, setup
                // finishes at once and the method returns without showing a fragment.
                if (!hasUsageStats) {
                    fragment = new UserStatsSetupFragment();
                } else {
                    boolean canDrawOtherApps = PermissionUtils.canDrawOverlays(this);
                    if (!canDrawOtherApps) {
                        fragment = new DisplayOverOtherAppsSetupFragment();
                    } else {
                        finishSetup();
                        return;
                    }
                }
                break;
            // FINISH returns before showFragment, so it shows no fragment.
            case FINISH:
                logger.debug("refreshFragmentBasedOnFlowManager, case FINISH");
                // Set flow complete
                finishSetup();
                return;
            default:
                break;
        }

        if (fragment != null) {
            logger.debug("refreshFragmentBasedOnFlowManager, showing fragment");
            showFragment(fragment, showBackButton);
        }

        logger.debug("refreshFragmentBasedOnFlowManager, finished");
    }

    // Persists the wizard state so that onCreate can restore it
    private void saveUserPreferences(SharedPreferences preferences, PINPatternFragment pinPatternFragment, WizardFlowManager flowManager) {
        // Null boxed fields are stored as "", 0 and false, which match the defaults
        // loadUserPreferences falls back to. The guide status and the page are stored as ordinals.
        User user = flowManager.user;
        String password = user.getPassword();
        Integer pattern = user.getPattern();
        Boolean pin = user.getPin();
        preferences.edit().putInt("WIZARD_STEP", pinPatternFragment.getWizardPage().ordinal())
                // the user's unlock phrase
                .putString(SELECTED_PHRASE, flowManager.unlockPhraseManager.getUnlockPhrase())
                // if this user explicitly set the unlock phrase
                .putBoolean(SELECTED_PHRASE_IS_CUSTOM, flowManager.unlockPhraseManager.isCustomUnlockPhrase())

                // User's selection of PIN vs PWord
                .putString(USER_PIN_OR_PASS, password == null ? "" : password)
                .putInt(USER_PATTERN, pattern == null ? 0 : pattern)
                .putBoolean(USER_USE_PIN, pin != null && pin)
                .putInt(VIEW_ENROLL_GUIDE_STATUS, flowManager.enrollGuideStatus.ordinal())
                .apply();
    }

    /**
     * Handles the enrollment broadcast. Completed posts the ALT_UNLOCK page and then copies the
     * enrollment media. TimedOut and SilenceTimedOut show a retry dialog. Any other exit reason
     * only sends the session log. The session log is sent in every case where the fragment has
     * one.
     */
    private void onEnrollFinished(Intent intent, RecognitionEnrollFragment enrollFragment) {

        logger.debug("onEnrollFinished");

        // The broadcast must carry a VoiceSessionHolder under VoiceSessionHolder.KEY.
        SessionHolder sessionHolder = (VoiceSessionHolder) intent.getParcelableExtra(VoiceSessionHolder.KEY);
        ExitReason exitReason = sessionHolder.exitReason;

        logger.debug("onEnrollFinished, exitReason: {}", exitReason.toString());

        if (exitReason == ExitReason.Completed) {
            // Goto the next screen
            logger.debug("onEnrollFinished, Completed");
            // The page change is posted before the copy, so a failed copy is only logged and does
            // not block the wizard.
            goToAltUnlock();

            try {
                MediaCopier copier = new MediaCopier(this, enrollImageManager);
                // On completion, the session must be a MultiEnroller for this cast to succeed.
                copier.copyMedia((MultiEnroller) sessionHolder.session);

                // Copy the enrollment media to the main enroll image location now
                enrollImageManager.copyToMainEnrollImage();

            } catch (IOException e) {
                logger.warn("Failed to copy main enroll image", e);
            }

        } else if (exitReason == ExitReason.TimedOut) {
            logger.debug("onEnrollFinished, TimedOut");
            showEnrollError(EnrollErrorDialogBuilder.EnrollErrorType.TIMED_OUT);

        } else if (exitReason == ExitReason.SilenceTimedOut) {
            logger.debug("onEnrollFinished, SilenceTimedOut");
            showEnrollError(EnrollErrorDialogBuilder.EnrollErrorType.SILENCE_TIMEOUT);
        }

        logger.debug("onEnrollFinished, creating vvent");
        // Send the enrollment session's event to analytics
        LoggedEvent sessionLog = enrollFragment.sessionLog;
        if (sessionLog != null) {
            VVApplication.component.getEventLogger().sendEvent(sessionLog);
        }

        logger.debug("onEnrollFinished, finished");
    }

    /**
     * The negative "back" button uses StartActivityResetListener and the positive "retry" button
     * uses StartActivityCancelListener.
     */
    void showEnrollError(EnrollErrorDialogBuilder.EnrollErrorType errorType)
    {
        EnrollErrorDialogBuilder enrollErrorDialogBuilder = new EnrollErrorDialogBuilder(this, errorType);

        enrollErrorDialogBuilder.setNegativeButton(R.string.dialog_back, StartActivityResetListener.INSTANCE);
        enrollErrorDialogBuilder.setPositiveButton(R.string.dialog_retry_enrollment, StartActivityCancelListener.INSTANCE);

        enrollErrorDialogBuilder.show();
    }

    /**
     * These helpers post page changes on the application bus. StartActivity receives them only
     * between onResume and onPause, while it is registered.
     */
    public static final void goToWelcome() {
        VVApplication.component.getBus().post(new ChangeWizardFragmentEvent(WizardFragmentModel.WizardPage.WELCOME));
    }

    public static final void goToGetReady()
    {
        VVApplication.component.getBus().post(new ChangeWizardFragmentEvent(WizardFragmentModel.WizardPage.GET_READY));
    }

    private void goToAltUnlock()
    {
        VVApplication.component.getBus().post(new ChangeWizardFragmentEvent(WizardFragmentModel.WizardPage.ALT_UNLOCK));
    }

    /**
     * Sets up the App Security for our Application
     * <p>
     * Start the Task Watcher Service
     */
    private void finishSetup() {

        logger.debug("getProgressDialog");
        final ProgressDialog dialog = new ProgressDialog(this, R.style.AppLockDialogStyle);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(getString(R.string.app_setup_busy));
        dialog.show();

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Store the User
                User user = wizardFlowManager.user;
                VVApplication.component.getAppLockRepository().setCurrentUser(user);

                logger.debug("preconfigureDefaults");
                AppLockRepository appLockRepository = VVApplication.component.getAppLockRepository();
                ProtectionListener protectionListener = VVApplication.component.getProtectionListener();

                // The defaults go to the preferences file named by DefaultPreferences.getName.
                SharedPreferences prefs = getSharedPreferences(DefaultPreferences.getName(StartActivity.this), Context.MODE_PRIVATE);

                // Save All our defaults
                logger.debug("setAdaptiveEnrollmentDefault");
                SharedPreferences.Editor editor = prefs.edit();
                PreferenceDefaults.putDefaults(editor);
                // FIRST_START false marks setup as finished, and the phrase chosen in the wizard
                // becomes the alternative unlock phrase.
                editor.putBoolean(Pref.FIRST_START.getValue(), false);
                editor.putBoolean(Pref.SHOW_ENROLL_SUCCESS_DIALOG.getValue(), true);
                editor.putString(Pref.ALT_UNLOCK_PHRASE.getValue(), wizardFlowManager.unlockPhraseManager.getUnlockPhrase());
                editor.putBoolean(Pref.USER_PASSED_NEW_ENROLL_WIZARD.getValue(), true);
                editor.apply();
                protectionListener.onProtectionChanged(true);

                logger.debug("setupOurAppSecurity");
                AppLockEntry ourApp = appSecurityManager.getAppForThisPackage(getApplicationContext());
                // The auth level is set only when the repository has an entry for this package.
                if(ourApp != null) {
                    appSecurityManager.setAuthLevel(ourApp, AuthLevel.getDefault());
                }

                appLockRepository.saveToDatabase();

                wizardFlowManager.resetUnlockPhrase();
                // Removing the WIZARD_* keys stops a later launch from restoring a stale wizard
                // step.
                preferences.edit()
                        .remove("WIZARD_STEP")
                        .remove(SELECTED_PHRASE)
                        .remove(SELECTED_PHRASE_IS_CUSTOM)
                        .remove(USER_PIN_OR_PASS)
                        .remove(USER_PATTERN)
                        .remove(USER_USE_PIN)
                        .remove(VIEW_ENROLL_GUIDE_STATUS)
                        .apply();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                dialog.dismiss();

                // Start the Watcher service
                logger.debug("startMainActivity");
                Intent serviceIntent =  new Intent(StartActivity.this, TaskWatcherService.class);
                // The startReason extra holds this class's canonical name.
                serviceIntent.putExtra("startReason", StartActivity.this.getClass().getCanonicalName());

                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                finish();
                ActivityUtils.startActivityWithTransition(StartActivity.this, intent);
                // startForegroundService exists only from API 26 (Oreo), so older versions use
                // startService.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    startForegroundService(serviceIntent);
                }
                else {
                    startService(serviceIntent);
                }
                VVApplication.component.getEventLogger().flush();
            }

        }.execute();
    }

    /**
     * Runs only when the enroll directory exists. It deletes the directory through FileUtils,
     * recreates it empty, then builds the enrollment state and, through JNI, un-enrolls whichever
     * user it reports, unless that name is empty.
     */
    private void clearEnrollDir() {
        logger.debug("clearEnrollDir");
        File enrollDir = VVApplication.component.getEnrollDir();
        if (enrollDir.exists()) {
            FileUtils.delete(enrollDir);
            enrollDir.mkdirs();

            // Now check the enroll state and clear out any remaining enroll
            MultiEnroller enroller = new EnrollmentRequest(this).buildEnrollmentState();

            String currUser = smmaJNI.MultiEnroller_getCurrUser(enroller.nativePtr, enroller);
            if (!currUser.isEmpty()) {
                smmaJNI.MultiEnroller_unEnrollUser(enroller.nativePtr, enroller, currUser);
            }

        }
    }

    @Override
    public void onStart() {
        logger.debug("onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        logger.debug("onResume");
        super.onResume();
        // The bus registration is paired with unregister in onPause, so page events are handled
        // only while the activity is in the foreground.
        bus.register(this);
    }

    @Override
    public void onPause() {
        logger.debug("onPause");
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onStop() {
        logger.debug("onStop");
        super.onStop();

        // Leaving during ENROLLMENT or ALT_UNLOCK resets the phrase and finishes this instance
        // instead of letting it resume mid-step.
        if (lastPage == WizardFragmentModel.WizardPage.ENROLLMENT || lastPage == WizardFragmentModel.WizardPage.ALT_UNLOCK) {
            logger.debug("onPause, clearing data for ENROLLMENT");
            wizardFlowManager.resetUnlockPhrase();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the most recently registered enrollment receiver.
        if (enrollReceiver != null) {
            broadcastManager.unregisterReceiver(enrollReceiver);
        }
        super.onDestroy();
    }

    /**
     * Otto subscriber: every ChangeWizardFragmentEvent is handed to refreshFragment.
     */
    @Subscribe
    public void onReceive(ChangeWizardFragmentEvent event)
    {
        logger.debug("onReceive");
        refreshFragment(event.wizardPage);
    }

    @Override
    public void onEvent() {

        logger.debug("onFragmentFinished");
        // Checks the flow manager's own currentPage, not lastPage. Any other page leaves the
        // activity as it is.
        WizardFragmentModel.WizardPage currentPage = wizardFlowManager.currentPage;
        logger.debug("onFragmentFinished, WizardPage={}", currentPage.toString());
        if (currentPage == WizardFragmentModel.WizardPage.ENROLLMENT) {

            logger.debug("onFragmentFinished, clearing data");
            wizardFlowManager.resetUnlockPhrase();
            logger.debug("onFragmentFinished, finishing");
            finish();
        }
    }

    /**
     * Saves lastPage together with the page after it. onCreate restores CurrentPage, so recreation
     * moves one step forward:
     * WELCOME→CHOOSE_PHRASE→GET_READY→GUIDE→ENROLLMENT→ALT_UNLOCK→FINAL→FINISH. FINISH maps to
     * itself, and any other page maps to WELCOME.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // sanity check
        if(wizardFlowManager != null) {
            WizardFragmentModel.WizardPage nextPage = WizardFragmentModel.WizardPage.WELCOME;
            switch(lastPage) {
                case WELCOME:
                    logger.debug("onSaveInstanceState, case WELCOME");
                    nextPage = WizardFragmentModel.WizardPage.CHOOSE_PHRASE;
                    break;

                case CHOOSE_PHRASE:
                    logger.debug("onSaveInstanceState, case CHOOSE_PHRASE");
                    nextPage = WizardFragmentModel.WizardPage.GET_READY;
                    break;

                case GET_READY:
                    logger.debug("onSaveInstanceState, case GET_READY");
                    nextPage = WizardFragmentModel.WizardPage.GUIDE;
                    break;

                case ENROLLMENT:
                    logger.debug("onSaveInstanceState, case ENROLLMENT");
                    nextPage = WizardFragmentModel.WizardPage.ALT_UNLOCK;
                    break;

                case ALT_UNLOCK:
                    logger.debug("onSaveInstanceState, case ALT_UNLOCK");
                    nextPage = WizardFragmentModel.WizardPage.FINAL;
                    break;

                case FINAL:
                    logger.debug("onSaveInstanceState, case FINAL");
                    nextPage = WizardFragmentModel.WizardPage.FINISH;
                    break;

                case FINISH:
                    logger.debug("onSaveInstanceState, case FINISH");
                    nextPage = WizardFragmentModel.WizardPage.FINISH;
                    break;

                case GUIDE:
                    logger.debug("onSaveInstanceState, case GUIDE");
                    nextPage = WizardFragmentModel.WizardPage.ENROLLMENT;
                    break;

                default:
                    break;
            }
            logger.debug("onSaveInstanceState nextPage: {}", nextPage.toString());

            outState.putSerializable("LastPage", lastPage);
            outState.putSerializable("CurrentPage", nextPage);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Nothing in this class sets permissionsEnabled back to true. A recreated instance
        // therefore drops every permission result.
        if (permissionsEnabled)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
