/*
 * Guards a locked app with face or voice recognition. onCreate builds an AuthenticationRequest
 * from the app's auth level and the user's preferences, and stores it in the intent before
 * AuthActivity's onCreate runs. onEvent captures the session, its adaptation data and a logged
 * event. onFinished then either settles the result through handleAuthResult or adds an
 * UnlockFragment for a pattern, PIN or password fallback. Success unlocks the package in the grace
 * tracker and may adapt the enrollment, while failure sends the user home; onPause queues the
 * event and, unless no event could be built, finishes the activity.
 */
package com.veldenia.tsapplock.ui.security;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.veldenia.smma.activity.AuthActivity;
import com.veldenia.smma.fragment.AuthFragment;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.smmaJNI;
import com.veldenia.smma.view.TransparentFrameView;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.SecurityCheckActivityLaunchedEvent;
import com.veldenia.tsapplock.ui.activities.MainActivity;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.model.AuthLevel;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.preference.Pref;
import com.veldenia.vvlock.ui.widget.AlternativeUnlockView;
import com.veldenia.vvlock.ui.widget.UnlockView;

import java.io.File;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.ActivityUtils;
import sensory.AdaptationData;
import sensory.AlternativeUnlockFactory;
import sensory.AppLockEntry;
import sensory.AppLockRepository;
import sensory.AuthenticationRequest;
import sensory.EnrollmentRequest;
import sensory.ExpiringFlag;
import sensory.FaceRecognizerState;
import sensory.FaceSessionController;
import sensory.GracePeriodTracker;
import sensory.LoggedEvent;
import sensory.MultiAuthenticator;
import sensory.MultiEnroller;
import sensory.MultiRecognizer;
import sensory.NotificationHelper;
import sensory.SampleStats;
import sensory.SessionController;
import sensory.SessionEventBuilder;
import sensory.UnlockFragment;
import sensory.UserMediaStore;
import sensory.VoiceRecognizerState;

public final class SecurityCheckActivity extends AuthActivity
        implements SessionController.StateListener  {

    private Logger logger = LoggerFactory.getLogger(getClass());
    @Inject
    public VVEventLogger eventLogger;

    @Inject
    public AppLockRepository appLockRepository;
    @Inject
    public GracePeriodTracker gracePeriodTracker;
    /**
     * Restarted after each successful unlock in handleAuthResult.
     */
    @Inject
    public ExpiringFlag lockState;

    @Inject
    public SharedPreferences prefs;

    @Inject
    public UserMediaStore mediaStore;

    /**
     * Stays null until onEvent or onPause fetches the recognition session; onFinished and onPause
     * both treat null as the session having ended before onEvent.
     */
    FaceSessionController authSession;
    /**
     * Set by onFinished and read by handleAuthResult, both for the logged exitReason and to decide
     * whether enrollment adaptation runs.
     */
    ExitReason exitReason;
    /**
     * Cleared in onStart, built in onEvent or onPause, and queued to the event logger in onPause.
     */
    LoggedEvent eventData;
    /**
     * Null when the native call in onEvent returns pointer 0; otherwise it wraps that pointer for
     * enhanceEnrollment.
     */
    AdaptationData adaptationData;
    UnlockView.LoginType loginType;
    // indicates if the message about an improved user model
    // has been dispatched
    boolean toastShown;

    /**
     * Collects face, light and voice samples from the recognizer callbacks, and is passed to
     * buildAuthEvent in onEvent and onPause.
     */
    SampleStats sampleStats = new SampleStats();

    /**
     * Routes the session's exit reason. Completed counts as success, ExternalAuth and TimedOut
     * switch to the fallback unlock screen, Aborted fails and closes the activity, and any other
     * reason fails.
     */
    @Override
    public final void onFinished(ExitReason exitReason, MultiAuthenticator authenticator) {
        this.exitReason = exitReason;

        // A session that ends before onEvent has no result to handle below.
        if (authSession == null) {
            handleAuthResult(false, UnlockView.LoginType.NONE);
            logger.debug("Auth session finished: other reason");
            return;
        }

        if (exitReason == ExitReason.Completed) {
            handleAuthResult(true, UnlockView.LoginType.NONE);
            logger.debug("Auth session completed");
        } else if (exitReason == ExitReason.ExternalAuth || exitReason == ExitReason.TimedOut) {

            final UnlockFragment unlock = UnlockFragment.newInstance(appLockRepository.getCurrentUser());
            logger.debug("addAltAuth adding {}", unlock);

            loginType = unlock.getLoginType();
            eventData.addAttribute("authType", loginType.eventValue);
            eventData.addAttribute("enhancedEnrollment", false);
            // These attributes mark the fallback as abandoned until an attempt is made;
            // handleAuthResult then adds exitReason again with the real value.
            eventData.addAttribute("exitReason", ExitReason.Aborted.toString());
            logger.debug("addAltAuth LoginType {}", loginType.toString());

            getSupportFragmentManager().beginTransaction()
                .add(R.id.recognizer_fragment, unlock, unlock.getClass().getSimpleName())
                .addToBackStack(unlock.getClass().getSimpleName())
                .commit();

            // Registered right after commit, which is applied asynchronously, so the listener is
            // in place before the fragment's view can receive an attempt.
            unlock.unlockAttemptListener = new AlternativeUnlockView.UnlockAttemptListener() {
                @Override
                public void onUnlockAttempt(UnlockView.LoginType login, boolean success) {
                    // exitReason still holds ExternalAuth or TimedOut here. A correct PIN, pattern
                    // or password therefore triggers enhanceEnrollment, while a wrong one shows
                    // the failure toast and goes home.
                    handleAuthResult(success, unlock.getLoginType());
                }
            };

            logger.debug("Auth session external auth or timedout");
        } else if (exitReason == ExitReason.Aborted) {
            handleAuthResult(false, UnlockView.LoginType.NONE);
            logger.debug("Auth session aborted");
            // handleAuthResult does nothing visible for an Aborted failure, so the activity is
            // closed here.
            finish();
        } else {
            handleAuthResult(false, UnlockView.LoginType.NONE);
            logger.debug("Auth session finished: other reason");
        }

        super.onFinished(exitReason, authenticator);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        logger.debug("onCreate")  ;

        // Injection must run first, because appLockRepository and prefs are read below.
        VVApplication.component.injectSecurityCheckActivity(this);

        VVApplication.component.getSecurityCheckBus().post(new SecurityCheckActivityLaunchedEvent());
        logger.debug("onCreate posted LaunchedEvent");
        overridePendingTransition(0, 0);

        AuthenticationRequest request = new AuthenticationRequest(this);
        request.setAuthProvider(AlternativeUnlockFactory.create(this).getAuthProvider());

        // getLockedApp reads the package name from the "lockedApp" extra; the entry's effective
        // auth level drives the modes and the combination method below.
        AppLockEntry lockedApp = appLockRepository.getEntry(getLockedApp());
        AuthLevel authLevel = lockedApp.getEffectiveAuthLevel();
        User user = appLockRepository.getCurrentUser();
        request.setModes(authLevel.getIntValue());

        // MEDIUM selects combination method 2; every other level selects 0.
        request.setCombinationMethod((authLevel == AuthLevel.MEDIUM) ? 2 : 0);
        request.useDefaultTimeout();

        // LIVENESS_MOTION defaults to false, giving liveness type 0 unless the user turned it on.
        if (prefs.getBoolean(Pref.LIVENESS_MOTION.getValue(), false)) {
            request.setLivenessType(1);
        } else {
            request.setLivenessType(0);
        }

        // LOGGING_ENABLED defaults to true, so the library's log directory is used unless logging
        // was switched off.
        if (!prefs.getBoolean(Pref.LOGGING_ENABLED.getValue(), true)) {
            request.setLogDir(new File(""));
        } else {
            request.setLogDir(AuthenticationRequest.getSmmaLogDir(this));
        }

        request.setTargetIcon(lockedApp.packageName);
        request.setPassphrase(prefs.getString(Pref.ALT_UNLOCK_PHRASE.getValue(),
                getString(R.string.enrollment_phrase_default)));
        // valueOf throws IllegalArgumentException if the stored string is not a FrameTransparency
        // constant name; an unset preference falls back to CLEAR.
        request.setFaceTransparency(TransparentFrameView.FrameTransparency.valueOf(
                prefs.getString(Pref.FACE_VISIBILITY.getValue(),
                        TransparentFrameView.FrameTransparency.CLEAR.toString())));

        // A stored pattern wins over a PIN, and a user with neither gets the password icon.
        if (user.getPattern() != null) {
            request.setAltAuthIcon(R.drawable.pattern_ic);
        } else if(user.isPin()) {
            request.setAltAuthIcon(R.drawable.pin_ic);
        } else {
            request.setAltAuthIcon(R.drawable.password_ic);
        }

        // The request is stored in the intent before super.onCreate, so it is already present when
        // the base class's onCreate runs.
        getIntent().putExtra(AuthenticationRequest.KEY, request);
        super.onCreate(savedInstanceState);

        authSession = null;
        adaptationData = null;
        exitReason = ExitReason.None;
        loginType = UnlockView.LoginType.NONE;

        toastShown = false;

        logger.debug("onCreate LOCKED_APP_PKG={}", getLockedApp());
        final int taskId = getTaskId();
        logger.debug("onCreate taskId={}", taskId);
    }
    @Override
    protected final void onStart() {
        super.onStart();
        // Cleared on every start, so an event built during an earlier visit is not queued by a
        // later onPause.
        eventData = null;
        logger.debug("onStart");
    }

    @Override
    public final void onResume() {
        super.onResume();
        logger.debug("onResume");
    }

    @Override
    public final void onPause() {
        super.onPause();
        logger.debug("onPause");
        // When onEvent never ran, the session is fetched here and an event is built with
        // exitReason Aborted, carrying the current loginType.
        if (authSession == null) {
            logger.debug("onPause creating VVEvent");
            authSession = (FaceSessionController) ((AuthFragment) getRecognizerFragment()).getRecognitionSession();
            SessionEventBuilder eventBuilder = new SessionEventBuilder();
            eventData = eventBuilder.buildAuthEvent(authSession, sampleStats);
            // If no event can be built, onPause returns without queuing or finishing, which leaves
            // the activity open.
            if (eventData == null) {
                return;
            }
            logger.debug("onPause loginType: {}", loginType.toString());
            eventData.addAttribute("authType", loginType.eventValue);
            eventData.addAttribute("enhancedEnrollment", false);
            eventData.addAttribute("exitReason", ExitReason.Aborted.toString());
        }

        VVApplication.component.getEventLogger().queueEvent(eventData);
        // super.finish bypasses this class's finish override and its log line; in every other
        // case, leaving the foreground ends the check.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Events queued in onPause are flushed once the activity is no longer visible.
        eventLogger.flush();
        logger.debug("onStop");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        logger.debug("onDestroy");
    }

    /**
     * Capture the back key and close SecurityCheck as well
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves to the home screen rather than returning to the locked app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Captures the session, its native adaptation data and the logged event. After this,
     * onFinished takes its normal branches and onPause skips rebuilding the event.
     */
    @Override
    public final void onEvent() {
        authSession = (FaceSessionController) ((AuthFragment) getRecognizerFragment()).getRecognitionSession();

        MultiAuthenticator mAuth = (MultiAuthenticator) authSession.getSession();
        long cptr = smmaJNI.MultiAuthenticator_getAdaptationData(mAuth.nativePtr, mAuth);

        adaptationData = (cptr == 0) ? null : new AdaptationData(cptr);
        SessionEventBuilder eventBuilder = new SessionEventBuilder();
        eventData = eventBuilder.buildAuthEvent(authSession, sampleStats);
        logger.debug("onFragmentFinished");
    }

    /**
     * Adapts the stored enrollment for userName using adaptationData when ADAPTIVE_ENROLLMENT is
     * on (the default is true), and returns whether the adaptation was saved. A RuntimeException
     * from the factory or the native calls is logged and leaves the result false.
     */
    private boolean enhanceEnrollment(String userName) {
        boolean enhancedEnrollment = false;
        if (prefs.getBoolean(Pref.ADAPTIVE_ENROLLMENT.getValue(), true)) {
            logger.debug("enhancing enrollment user={}", userName);
            try {
                logger.debug("enhanceEnrollment");
                EnrollmentRequest enrollmentRequest =
                        AlternativeUnlockFactory.create(this);

                if (!prefs.getBoolean(Pref.LOGGING_ENABLED.getValue(), true)) {
                    enrollmentRequest.setLogDir(new File(""));
                }

                MultiEnroller mEnroll = enrollmentRequest.buildEnrollmentState();

                // The adaptation is applied and saved only when canAdapt agrees for the same
                // arguments.
                if (smmaJNI.MultiEnroller_canAdapt(mEnroll.nativePtr, mEnroll, 2, userName,
                        AdaptationData.getCPtr(adaptationData), adaptationData)) {
                    smmaJNI.MultiEnroller_adapt(mEnroll.nativePtr, mEnroll, 2, userName,
                            AdaptationData.getCPtr(adaptationData), adaptationData);
                    enrollmentRequest.saveResults(this, mEnroll);
                    logger.debug("enhanceEnrollment, enrollment adapted");
                    enhancedEnrollment = true;
                } else {
                    logger.debug("enhanceEnrollment, can't adapt");
                }
            } catch (RuntimeException e) {
                logger.error("enhanceEnrollment exception: {}", e.toString());
            }
            logger.debug("enhanced enrollment {}", enhancedEnrollment);
        }

        if (enhancedEnrollment) {
            SharedPreferences.Editor editor = VVApplication.component.getSharedPreferences().edit();
            // The new count is one above component.getIntValue(): a value of 3 stores 4 under
            // ENROLLMENT_FACE_ADAPTED_COUNT.
            int count = VVApplication.component.getIntValue() + 1;

            editor
                .putBoolean(Pref.ENROLLMENT_FACE_ADAPTED.getValue(), true)
                .putInt(Pref.ENROLLMENT_FACE_ADAPTED_COUNT.getValue(), count)
                .apply();

            NotificationHelper.showNotification(this, true);

            // The full-screen toast is skipped when the locked app is this app itself, and
            // toastShown limits it to once per activity instance.
            if (!getLockedApp().equals(getApplicationInfo().packageName) &&
                    !toastShown) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View v = inflater.inflate(R.layout.enroll_adapted_toast, null);
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.FILL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(v);
                toast.show();
                toastShown = true;
            }
        }

        return enhancedEnrollment;
    }

    /**
     * Records exitReason on the event, then either unlocks or reports failure. It is called from
     * onFinished's branches and from the fallback's attempt listener.
     */
    protected final void handleAuthResult(boolean authed, UnlockView.LoginType loginType) {
        logger.debug("onAuthed - success={}, exitReason={}", authed, exitReason.toString());
        // No event exists yet when the session ended before onEvent; onPause builds one.
        if (eventData != null) eventData.addAttribute("exitReason", exitReason.toString());

        if (authed) {
            boolean enhancedEnrollment = false;
            // Only fallback unlocks adapt the enrollment; a Completed recognizer session does not.
            if (exitReason == ExitReason.ExternalAuth || exitReason == ExitReason.TimedOut) {
                User user = appLockRepository.getCurrentUser();
                enhancedEnrollment = enhanceEnrollment(user.getId());
            }

            String loginEvent = loginType.eventValue;
            // A NONE login type, as passed for a Completed session, is logged as authType "SMMA".
            if(loginType.eventValue == "NONE") {
                loginEvent = "SMMA";
            }
            eventData.addAttribute("authType", loginEvent);
            eventData.addAttribute("enhancedEnrollment", enhancedEnrollment);

            Toast.makeText(this, R.string.user_authenticated_without_name, Toast.LENGTH_SHORT).show();

            String lockedApp = getLockedApp();
            logger.debug("goToApp {}= {}", "lockedApp", lockedApp);

            gracePeriodTracker.unlockPackage(lockedApp);
            lockState.restart();

            // the locked app is this app itself: open its main screen
            if (lockedApp.equals(getPackageName())) {
                Context context = getApplicationContext();
                Intent launch = new Intent(context, MainActivity.class);
                // NEW_TASK is needed to start an activity from the application context; SINGLE_TOP
                // reuses MainActivity if it is already on top.
                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ActivityUtils.startActivityWithoutHistory(context, launch);
            }

            finish();
        } else {
            // An Aborted failure is left to onFinished, which finishes the activity itself. Any
            // other failure, such as a wrong fallback PIN with exitReason ExternalAuth, shows
            // auth_failed and goes home.
            if (exitReason != ExitReason.Aborted) {
                Toast.makeText(this, R.string.auth_failed, Toast.LENGTH_LONG).show();
                goHome();
            }
        }
    }

    /**
     * Expects the launching intent to carry extras, with the package name stored under
     * "lockedApp".
     */
    private String getLockedApp() {
        Bundle extras = getIntent().getExtras();
        return extras.getString("lockedApp", "");
    }

    /**
     * Starts the HOME category with NEW_TASK, since it leaves this task, and then closes the
     * check.
     */
    private void goHome() {
        logger.debug("goHome()");

        Intent goHomeIntent = new Intent(Intent.ACTION_MAIN);
        goHomeIntent.addCategory(Intent.CATEGORY_HOME);
        goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ActivityUtils.startActivityWithTransition(this, goHomeIntent);
        finish();
    }

    @Override
    public final void finish() {
        logger.debug("finish()");
        super.finish();
    }


    @Override
    public final void onFaceEvent(FaceRecognizerState sessionState) {
        // Each face frame adds its face status to sampleStats and passes its light status to
        // setMinSamples.
        sampleStats.addSample(sessionState.getFaceStatus());
        sampleStats.setMinSamples(sessionState.getLightStatus());
    }

    @Override
    public final void onStatusEvent(VoiceRecognizerState voiceRecognizerState) {
        // Voice frames add their energy to the same sampleStats that face frames feed.
        sampleStats.addSample(voiceRecognizerState.getEnergy());
    }

    @Override
    public final void onCameraUnavailable() {
        sampleStats.disable();
    }

    @Override
    public final void onMicUnavailable() {
        sampleStats.stop();
    }
}
