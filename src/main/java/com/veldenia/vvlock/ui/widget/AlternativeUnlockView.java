/*
 * Checks a typed PIN or password, or a drawn pattern, against the expected credential held by
 * UnlockView and reports each attempt. The base view routes text edits, submits and pattern
 * results into the hooks overridden here. Each hook ends in notifyUnlockAttempt, which on success
 * switches the view's unlock type and on failure counts it, then calls every registered
 * UnlockAttemptListener. A separate LengthListener is told after each edit whether at least four
 * characters have been typed.
 */
package com.veldenia.vvlock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.haibison.android.lockpattern.widget.LockPatternView;
import com.veldenia.tsapplock.R;

import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.ActivityUtils;

public class AlternativeUnlockView extends UnlockView {
    /**
     * Optional; when it is null, onPasswordTextChanged only clears the field error.
     */
    private LengthListener lengthListener;

    public AlternativeUnlockView(final Context context) {
        super(context);
    }

    public AlternativeUnlockView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AlternativeUnlockView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * These field initializers run only after the UnlockView constructor returns, and that
     * constructor already calls initViews, so initViews here must not use logger, listeners or
     * failedAttempts.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    public interface LengthListener {
        /**
         * Callback for checking length of typed in password/pin
         *
         * @param lengthIsValid true if at least 4 characters were typed
         */
        void onLengthChecked(boolean lengthIsValid);
    }

    public interface UnlockAttemptListener {
        void onUnlockAttempt(LoginType loginType, boolean success);
    }

    /**
     * Counts failed attempts for the lifetime of this view; nothing shown resets it.
     */
    int failedAttempts = 0;
    /**
     * Callers add and remove listeners directly, and notification iterates the set while holding
     * its lock.
     */
    public final HashSet<UnlockAttemptListener> listeners = new HashSet<>();

    @Override
    protected final void initViews(final Context context, final AttributeSet attrs) {
        super.initViews(context, attrs);
    }

    /**
     * Shows or hides the keyboard together with the alt unlock view
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The keyboard is toggled only when the password field is in use, so pattern mode does not
        // bring it up.
        if(passwordField.getVisibility() == VISIBLE){
            if(visibility == VISIBLE){
                ActivityUtils.showKeyboard(passwordField, getContext());
            }else{
                ActivityUtils.hideKeyboard(passwordField, getContext());
            }
        }
    }

    @Override
    protected final void onPasswordTextChanged() {
        // still in the process of typing password, so dismiss the error warning
        passwordField.setError(null);
        if(this.lengthListener != null){
            int passwordLen = passwordField.getText().toString().length();
            // For example, three typed characters give false and four give true; this limit is
            // fixed here and is not taken from minCredentialLength.
            boolean lengthIsOk = passwordLen >= 4;
            lengthListener.onLengthChecked(lengthIsOk);
        }
    }

    @Override
    public final void onSubmit() {
        boolean success = false;
        // Exact, case-sensitive comparison; when no expected credential is set, every submit
        // fails.
        if (expectedPassword != null && expectedPassword.equals(passwordField.getText().toString())) {
            success = true;
            ActivityUtils.hideKeyboard(passwordField, getContext());
        } else {
            setPasswordError(getContext().getString(isPinMode() ? R.string.err_pin : R.string.err_password));
        }
        // Any type other than PIN is reported as PASS.
        LoginType lt = isPinMode() ? LoginType.PIN : LoginType.PASS;
        notifyUnlockAttempt(lt, success);
    }

    @Override
    protected final void onPatternComplete(final int code, final int expectedCode, final List<LockPatternView.Cell> pattern) {
        // Reached only from UnlockView.showWrongPattern, after the drawn code differed from the
        // expected one, so this always reports a failure.
        setPasswordError(getContext().getString(R.string.err_pattern));
        notifyUnlockAttempt(LoginType.PATTERN, false);
    }

    @Override
    protected final void onPatternConfirmed() {
        notifyUnlockAttempt(LoginType.PATTERN, true);
    }

    /**
     * Sets the listener notified of the typed password length
     */
    public void setPassTypedLengthListener(LengthListener listener) {
        this.lengthListener = listener;
    }

    /**
     * Notify and explicit call to setAltUnlockType
     */
    private void notifyUnlockAttempt(LoginType l, boolean success) {
        logger.debug("unlock attempt {} {}", l, success);
        if (success) {
            logger.debug("correct pass {}", l);
            // Updates the icon and the show/hide toggle to the credential type that just
            // succeeded.
            setAltUnlockType(l);
        } else {
            failedAttempts++;
        }
        synchronized (listeners) {
            for (UnlockAttemptListener li : listeners) {
                li.onUnlockAttempt(l, success);
            }
        }
    }
}
