/*
 * Lets the user choose and register an alternative unlock method (pattern, PIN or password),
 * either as a setup wizard page or directly when an alt unlock type argument is present. onResume
 * resets all state, then shows the method list or jumps straight into pattern or PIN/password
 * entry; taps on the list go through onAuthMethodSelected. Input comes back through the callback
 * set on altUnlocker, which runs a two-entry capture driven by validInput, pendingSecret,
 * recordedPattern and step. saveCredentials writes the result onto the User from the arguments and
 * moves the wizard on; in direct-change mode it also saves to the database and finishes the
 * activity.
 */
package com.veldenia.tsapplock.ui.wizard;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.haibison.android.lockpattern.widget.LockPatternView;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.ChangeWizardFragmentEvent;
import com.veldenia.tsapplock.model.WizardFragmentModel;
import com.veldenia.tsapplock.ui.fragments.WizardFragment;
import com.veldenia.tsapplock.ui.widget.LockedScrollView;
import com.veldenia.vvlock.logging.VVEventType;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.ui.widget.RegisterAlternativeUnlockView;
import com.veldenia.vvlock.ui.widget.UnlockView;

import javax.inject.Inject;

import sensory.AppLockRepository;
import sensory.ActivityUtils;
import sensory.ConfirmPatternClickListener;
import sensory.LoggedEvent;
import sensory.PatternResetClickListener;
import sensory.PinItemClickListener;
import sensory.PinStepClickListener;
import sensory.RetryPatternClickListener;
import sensory.ViewUtils2;

public class PINPatternFragment extends WizardFragment {


    @Bind(R.id.auth_method_container)
    View authMethodContainer;

    @Bind(R.id.bottom_bar_container)
    View bottomBarContainer;

    @Bind(R.id.auth_mtd_select)
    ListView authMtdSelect;


    @Bind(R.id.auth_method_scroll_view)
    LockedScrollView lockedScrollView;

    @Bind(R.id.alt_unlock_container)
    View altUnlockContainer;

    @Bind(R.id.alt_unlock)
    public RegisterAlternativeUnlockView altUnlocker;

    @Inject
    public AppLockRepository appLockRepository;

    /**
     * Pattern capture progress. This class sets NONE, START, RECORDED and NEW_CONFIRMED itself and
     * only reads CONFIRM, which is set from outside it.
     */
    public enum PatternStep {
        NONE,
        START,
        RECORDED,
        CONFIRM,
        NEW_CONFIRMED
    }

    private UnlockView.LoginType altUnlockType;
    private boolean hasAltUnlockType;

    /**
     * True while the first entry is awaited. The callbacks set it false once a first password or
     * pattern has been taken, so later events count as the repeat entry.
     */
    public boolean validInput = true;
    /**
     * First typed password or PIN, held so that the repeat entry can be checked against it. It is
     * null whenever no first entry exists yet.
     */
    private String pendingSecret = null;
    /**
     * Pattern from the first entry; 0 means none has been recorded.
     */
    public int recordedPattern = 0;

    public PatternStep step = PatternStep.NONE;

    @Bind(R.id.negative_btn)
    TextView negativeBtn;
    @Bind(R.id.accept_fab)
    FloatingActionButton positiveBtn;

    /**
     * The alt type key is written only when altLoginType is non-null, and onCreateView treats its
     * presence as direct-change mode.
     */
    public static PINPatternFragment newInstance(User user, UnlockView.LoginType altLoginType) {
        PINPatternFragment fragment = new PINPatternFragment();

        Bundle args = new Bundle();

        args.putSerializable("user_arg", user);
        if (altLoginType != null) {
            args.putSerializable("alt_unlock_type_arg", altLoginType);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public PINPatternFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onCreateView, so appLockRepository is set before any save
        // can reach it.
        VVApplication.component.injectPinPatternFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_pin_pattern, container, false);

        Bundle args = getArguments();
        // The arguments are read before binding because hasAltUnlockType also decides
        // getWizardPage and isLocked.
        hasAltUnlockType = args != null && args.containsKey("alt_unlock_type_arg");
        if (hasAltUnlockType) {
            altUnlockType = (UnlockView.LoginType) args.getSerializable("alt_unlock_type_arg");
        }

        ButterKnife.bind(this, view);

        // The order of these items must match the positions in onAuthMethodSelected: 0 pattern, 1
        // PIN, 2 password.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_list_item, R.id.text1, new String[]{getResources().getString(R.string.pattern_option), getResources().getString(R.string.pin_option), getResources().getString(R.string.password_option)});
        authMtdSelect.setAdapter(adapter);
        authMtdSelect.setOnItemClickListener(new PinItemClickListener(this));
        negativeBtn.setOnClickListener(new PinStepClickListener(this));


        altUnlocker.setOnAuthCallback(new PatternInputListener(this) {
            @Override
            public void onPasswordEntered(String password) {
                if (validInput) {
                    // First password entry: keep it, then make it the credential the next entry
                    // must match, and switch the labels to the confirm hints.
                    validInput = false;

                    pendingSecret = password;
                    altUnlocker.patternView.clearPattern();
                    altUnlocker.setAltCredential(pendingSecret, altUnlocker.isPinMode());
                    altUnlocker.setUnlockLabel(altUnlocker.isPinMode() ? R.string.conf_pin_hint : R.string.conf_password_hint);
                    altUnlocker.setPasswordHint(altUnlocker.isPinMode() ? R.string.pin_hint1_repeat : R.string.password_hint1_repeat);
                    altUnlocker.updateToggleState();
                }
            }

            @Override
            public void onCredentialMatched() {
                // Only reacts after a first entry. In the CONFIRM step a matching pattern leads to
                // NEW_CONFIRMED; in any other step the repeated password has matched, so it is
                // saved with pattern 0.
                if (!validInput) {
                    if (step == PatternStep.CONFIRM) {
                        step = PatternStep.NEW_CONFIRMED;
                        validInput = false;
                        altUnlocker.setUnlockLabel(getString(R.string.pattern4));
                        animatePattern(altUnlocker, recordedPattern);
                        altUnlocker.setStealthMode(true);
                        setAcceptVisible(true);
                        positiveBtn.setOnClickListener(new RetryPatternClickListener(PINPatternFragment.this));
                    } else {
                        saveCredentials(0, pendingSecret);
                    }
                }
            }

            @Override
            public void onPatternAccepted(int pattern) {
                // Takes a pattern only as the first entry, then replays it, hides the input again
                // and hands the accept button to the confirm step.
                if (validInput && step == PatternStep.START) {
                    recordedPattern = pattern;
                    step = PatternStep.RECORDED;
                    validInput = false;
                    altUnlocker.setUnlockLabel(R.string.pattern2);
                    animatePattern(altUnlocker, recordedPattern);
                    altUnlocker.setStealthMode(true);
                    setAcceptVisible(true);
                    positiveBtn.setOnClickListener(new ConfirmPatternClickListener(PINPatternFragment.this));
                }
            }

            @Override
            public void onPasswordLengthReached() {
                // While pendingSecret is null this is still the first entry, so the accept button
                // gets the reset listener; on the repeat entry the button is only shown.
                if (pendingSecret == null) {
                    altUnlocker.setUnlockLabel(altUnlocker.isPinMode() ? R.string.pin3_hint : R.string.pws3_hint);
                    setAcceptVisible(true);
                    positiveBtn.setOnClickListener(new PatternResetClickListener(this));
                } else {
                    setAcceptVisible(true);
                }
            }

            @Override
            public void onPasswordTooShort() {
                setAcceptVisible(false);
            }
        });
        // Starts from an empty pattern with input accepted, before onResume decides what to show.
        resetAlternativeUnlock(altUnlocker);

        return view;
    }

    /**
     * Hands back navigation to the activity only when isLocked reports true, which in this code
     * happens only in direct-change mode.
     */
    public void handleBackPress() {
        if (isLocked()) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public WizardFragmentModel.WizardPage getWizardPage() {
        // In direct-change mode (a change from My Lock) this page is no wizard page.
        return hasAltUnlockType ? null : WizardFragmentModel.WizardPage.ALT_UNLOCK;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume discards any half-finished entry and first returns to the method list (step
        // NONE, no secret, no pattern).
        if (isAdded()) {
            ActivityUtils.setFullscreen(getActivity(), hasAltUnlockType);
            if (altUnlocker != null) {
                setContainersVisible(false);
                step = PatternStep.NONE;
                resetAlternativeUnlock(altUnlocker);
                altUnlocker.setUnlockLabel(R.string.unlock_with_pattern);
                validInput = true;
                pendingSecret = null;
                recordedPattern = 0;
            }

            if (altUnlockType != null) {
                // Scrolling is turned off only for pattern entry and stays on for PIN and
                // password.
                lockedScrollView.setScrollingEnabled(altUnlockType != UnlockView.LoginType.PATTERN);
                switch (altUnlockType) {
                    case PATTERN:
                        startPattern();
                        break;
                    case PIN:
                    case PASS:
                        showAltUnlockType(altUnlockType);
                        break;
                }
            }
        }
    }

    /**
     * Clears the view and replays the given pattern in Animate mode with stealth off; callers turn
     * stealth back on right after.
     */
    void animatePattern(RegisterAlternativeUnlockView altUnlocker, int pattern) {
        altUnlocker.patternView.clearPattern();
        altUnlocker.setStealthMode(false);
        altUnlocker.setPatternInput(recordedPattern, LockPatternView.DisplayMode.Animate, pattern);
    }

    /**
     * Also sets validInput back to true, so the next entry counts as a first entry again.
     */
    private void resetAlternativeUnlock(RegisterAlternativeUnlockView altUnlocker) {
        altUnlocker.patternView.clearPattern();
        altUnlocker.setStealthMode(false);
        validInput = true;
        altUnlocker.setPatternInput(0, LockPatternView.DisplayMode.Correct, 0);
    }

    /**
     * A position outside 0 to 2 does nothing.
     */
    public void onAuthMethodSelected(int position) {
        if (position == 0) {
            eventLogger.queueEvent(new LoggedEvent(VVEventType.OPEN_PATTERN));

            startPattern();
        } else if (position == 1) {
            eventLogger.queueEvent(new LoggedEvent(VVEventType.OPEN_PIN));

            showAltUnlockType(UnlockView.LoginType.PIN);

        } else if (position == 2) {
            eventLogger.queueEvent(new LoggedEvent(VVEventType.OPEN_PASSWORD));

            showAltUnlockType(UnlockView.LoginType.PASS);
        }
    }

    /**
     * Switches between the method list and the entry area; hiding the entry area also tells the
     * listener that the list is shown.
     */
    private void setContainersVisible(boolean visible) {
        if (!visible) {
            listener.onAuthMethodsShown();
        }

        ViewUtils2.setVisible(altUnlockContainer, visible);

        ViewUtils2.setVisible(authMethodContainer, !visible);
        ViewUtils2.setVisible(bottomBarContainer, visible);
        ViewUtils2.setVisible(positiveBtn, visible);
        ViewUtils2.setVisible(negativeBtn, visible);
        ViewUtils2.setVisible(negativeBtn, visible);
    }

    /**
     * Used for PIN and password: it opens the entry area fullscreen with accept hidden, and clears
     * pendingSecret so the next entry is a first one.
     */
    private void showAltUnlockType(UnlockView.LoginType loginType) {
        ActivityUtils.setFullscreen(getActivity(), true);

        setContainersVisible(true);

        setAcceptVisible(false);

        altUnlocker.setLoginType(loginType);

        pendingSecret = null;
    }

    /**
     * The step must be START before any pattern arrives, or onPatternAccepted ignores the input.
     */
    private void startPattern() {
        setContainersVisible(true);
        step = PatternStep.START;
        altUnlocker.setLoginType(UnlockView.LoginType.PATTERN);
        recordedPattern = 0;
        resetAlternativeUnlock(altUnlocker);
        setAcceptVisible(false);
    }

    /**
     * Empty text becomes null and a pattern of 0 or less becomes null. Example: saveCredentials(0,
     * "1234") stores password "1234", pattern null and the PIN flag from isPinMode.
     */
    public void saveCredentials(int pattern, String enteredPassword) {

        String password = TextUtils.isEmpty(enteredPassword) ?
                null
                : enteredPassword;
        Integer finalizedPattern = pattern > 0 ?
                pattern
                : null;

        Bundle args = getArguments();
        User user = args != null ? (User) args.getSerializable("user_arg") : null;
        user.setPassword(password);
        user.setPattern(finalizedPattern);
        user.setPin(altUnlocker.isPinMode());


        ActivityUtils.hideKeyboard(altUnlocker.getPasswordFieldEt(), getActivity());

        // Moving to FINAL is posted in both modes; only direct-change mode below also writes and
        // closes.
        bus.post(new ChangeWizardFragmentEvent(WizardFragmentModel.WizardPage.FINAL));


        if (hasAltUnlockType) {
            appLockRepository.saveToDatabase();
            getActivity().finish();
        }
    }

    public void setAcceptVisible(boolean visible) {
        ViewUtils2.setVisible(positiveBtn, visible);
    }

    @Override
    public int getTitleResId() {
        return R.string.change_alt_method;
    }

    /**
     * Direct-change mode always reports locked. Otherwise, when the method list is not visible, it
     * resets the entry state and brings the list back; both branches return false.
     */
    @Override
    public boolean isLocked() {
        if (hasAltUnlockType) {
            return true;
        }

        boolean result = authMethodContainer.getVisibility() == View.VISIBLE;
        if (!result) {
            setContainersVisible(false);
            validInput = true;
            pendingSecret = null;
            recordedPattern = 0;
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Queued events such as the OPEN_* selections are sent when the page stops.
        eventLogger.flush();
    }


}
