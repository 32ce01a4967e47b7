/*
 * Collects a new PIN, password or pattern and, when an expected value is set, confirms it,
 * reporting the outcome to an AuthCallback. Text edits report whether minCredentialLength has been
 * reached. A submit either matches the expected text, reports the typed text as a new credential,
 * or shows a minimum-length error. Pattern results from UnlockView reach this class only for a
 * pattern that did not match, and are sorted into too short, mismatch or accepted. Every hook does
 * nothing until setOnAuthCallback has supplied a callback.
 */
package com.veldenia.vvlock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.haibison.android.lockpattern.widget.LockPatternView;
import com.veldenia.tsapplock.R;

import java.util.List;

public class RegisterAlternativeUnlockView extends  UnlockView {

    public RegisterAlternativeUnlockView(final Context context) {
        super(context);
    }

    public RegisterAlternativeUnlockView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterAlternativeUnlockView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface AuthCallback {
        void onPasswordTooShort();
        void onPasswordLengthReached();
        void onPatternAccepted(int resultCode);
        void onCredentialMatched();
        void onPasswordEntered(String password);
    }

    private AuthCallback authCallback;

    @Override
    protected final void onPasswordTextChanged() {
        // still in the process of typing password, so dismiss the error warning
        passwordField.setError(null);
        if(authCallback == null){
            return;
        }
        // For example, with a minimum of 4, typing the third character reports too short and
        // typing the fourth reports the length reached.
        if (this.minCredentialLength <= passwordField.length()) {
            authCallback.onPasswordLengthReached();
        } else {
            authCallback.onPasswordTooShort();
        }
    }

    @Override
    public final void onSubmit() {
        if(authCallback == null){
            return;
        }
        if (expectedPassword != null && expectedPassword.equals(passwordField.getText().toString())) {
            authCallback.onCredentialMatched();
        } else if (this.minCredentialLength <= passwordField.getText().toString().length() || expectedPassword != null) {
            // long enough, or a mismatch with the expected credential
            String errMsg = null;
            // With no expected value the message stays null, so setPasswordError only clears the
            // error and keeps the text.
            if(expectedPassword != null){
                errMsg = this.getContext().getString(this.isPinMode() ? R.string.err_pin:R.string.err_password);
            }
            setPasswordError(errMsg);
            // report new unlock credential has been supplied
            authCallback.onPasswordEntered(passwordField.getText().toString());
        } else {
            // Short text with no expected value, for example two characters against a minimum of
            // 4.
            String errMsg = this.getContext().getString(this.isPinMode() ? R.string.err_pin_min_len : R.string.err_pass_min_len);
            setPasswordError(errMsg);
        }
    }

    public void setOnAuthCallback(AuthCallback uc) {
        this.authCallback = uc;
    }

    @Override
    protected final void onPatternComplete(final int code, final int expectedCode, final List<LockPatternView.Cell> pattern) {
        if(this.authCallback == null){
            return;
        }
        // The minimum length applies only while no expected code is set, that is, while a first
        // pattern is being drawn.
        if (pattern.size() < minCredentialLength && expectedCode <= 0) {
            // pattern not of minimum pattern dot length
            Toast.makeText(getContext(), R.string.err_pattern_min_len, Toast.LENGTH_LONG).show();
        }else if(code != 0 && expectedCode != 0 && code != expectedCode) {
            // Both codes are set and differ, so a confirmation pattern did not match the first
            // one.
            setPasswordError(getContext().getString(R.string.err_pattern));
        } else {
            // Otherwise the code is handed on; for example, a five-dot first pattern with a
            // minimum of 4 and no expected code is accepted.
            authCallback.onPatternAccepted(code);
        }
    }

    @Override
    protected final void onPatternConfirmed() {
        if(this.authCallback == null){
            return;
        }
        // Called by UnlockView when the drawn pattern's code equals the expected code.
        authCallback.onCredentialMatched();
    }
}
