/*
 * Base view that inflates one layout holding a label, an icon, a password field, a lock pattern, a
 * show/hide checkbox and an emergency button, and switches between PIN, password and pattern
 * entry. The current LoginType decides which input is visible, the field's input type, the icon
 * and the checkbox state. setLoginType and setAltUnlockType change that type, and
 * updateToggleState follows so the checkbox matches. Text edits, wrong or confirmed patterns and
 * submits go to four abstract hooks that subclasses implement, and pattern matching happens here
 * by comparing the drawn code with the expected one.
 */
package com.veldenia.vvlock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.haibison.android.lockpattern.widget.LockPatternView;
import com.haibison.android.lockpattern.widget.LockPatternView_v14;
import com.veldenia.tsapplock.R;

import java.util.List;

import sensory.ActivityUtils;
import sensory.ClearAnimationListener;
import sensory.EditorActionListener;
import sensory.EmergencyDialListener;
import sensory.PatternUtils;
import sensory.UnlockClickListener;
import sensory.ViewUtils2;

/**
 * Helper component to enable UI components for getting unlock credentials
 * Helper class to have a common base for different views that need to
 * capture app unlock credentials
 * Components:
 *      Toggle checkbox to show/hide input pattern
 *      Password text field
 *      Label tv with instructions
 *      Pattern lock view within the credential lock view
 */
public abstract class UnlockView extends LinearLayout {
    /**
     * Checked means the credential is hidden; its label names the opposite action.
     */
    private AppCompatCheckBox showHideCheckBox;
    /**
     * The type of the alternative unlock credential
     */
    public enum LoginType {
        NONE("None", "NONE"),
        PIN("PIN", "PIN"),
        PASS("Password", "PASS"),
        PATTERN("Pattern", "PATT");

        /**
         * Display name returned by toString.
         */
        private final String name;
        /**
         * Short code kept apart from the display name.
         */
        public final String eventValue;

        LoginType(String name, String eventValue) {
            this.name = name;
            this.eventValue = eventValue;
        }

        @Override
        public final String toString() {
            return this.name;
        }
    }

    /**
     * Minimum length of pin or password needed for app unlock
     */
    protected volatile int minCredentialLength = 0;

    /**
     * Input text field as a password field
     */
    protected EditText passwordField = null;

    /**
     * Rebind expected unlock pin or password string--exact match is required
     */
    protected String expectedPassword = null;

    /**
     * Unlock pin, password or pattern type
     */
    private LoginType loginType = LoginType.NONE;

    /**
     * Displays a hint in how to unlock the app
     */
    private TextView unlockLabel = null;

    /**
     * Public so callers can reach the pattern widget directly; setPatternInput attaches its
     * listener.
     */
    public LockPatternView_v14 patternView = null;

    private ImageView iconView;

    /**
     * Views for emergency dial in the alternative password capture screen
     */
    private View emergencyButton;

    public UnlockView(final Context context) {
        super(context);
        initViews(context, null);
    }

    public UnlockView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public UnlockView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * Called from every constructor, so it runs before any subclass field initializers. A subclass
     * that overrides it must call super first, because the rest of the class relies on these
     * lookups.
     */
    protected void initViews(final Context context, final AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_alt_unlocker, this);
        this.unlockLabel = (TextView) findViewById(R.id.alt_unlock_label_tv);
        this.iconView = (ImageView) findViewById(R.id.unlock_method_ic_iv);
        this.patternView = (LockPatternView_v14) findViewById(R.id.lock_pattern);
        this.passwordField = (EditText) findViewById(R.id.lock_password_et);
        this.emergencyButton = findViewById(R.id.emergency_button);
        this.showHideCheckBox = (AppCompatCheckBox) findViewById(R.id.show_hide_switch);
        // Needs the checkbox found above. With loginType still NONE, this checks the box and
        // applies the masked text input type.
        this.updateToggleState();

        // Read XML attributes
        if (attrs != null) {
            // show_pattern and show_password are read only when the view is inflated from XML; the
            // one-argument constructor leaves both views as the layout defines them.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AlternativeUnlock, 0, 0);
            try {
                setViewsVisibility(a);
            } finally {
                // TypedArray is a pooled resource and is recycled even if reading fails.
                a.recycle();
            }
        }
        patternView.setTactileFeedbackEnabled(true);
        patternView.setInStealthMode(false);
        passwordField.setOnEditorActionListener(new EditorActionListener(this));
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(final Editable s) {
                // Every text change reaches the subclass hook, including the field being emptied
                // by setText in setAltCredential or setPasswordError.
                UnlockView.this.onPasswordTextChanged();
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) { /* NO OP */ }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) { /* NO OP */ }
        });
        passwordField.setOnClickListener(new ClearAnimationListener(this));

        emergencyButton.setOnClickListener(new EmergencyDialListener(this));
    }

    /**
     * Shows or hides the pattern and password views
     */
    private void setViewsVisibility(TypedArray a) {
        // Both views default to visible when the attribute is absent.
        boolean show_pattern = a.getBoolean(R.styleable.AlternativeUnlock_show_pattern, true);
        boolean show_password = a.getBoolean(R.styleable.AlternativeUnlock_show_password, true);
        if (show_pattern) {
            this.patternView.setVisibility(VISIBLE);
        } else {
            this.patternView.setVisibility(GONE);
        }
        if (show_password) {
            this.passwordField.setVisibility(VISIBLE);
        } else {
            this.passwordField.setVisibility(GONE);
        }
    }

    private void updateToggleVisibility() {
        // A checked box means stealth: masked text or a hidden pattern trail.
        boolean isStealth = showHideCheckBox.isChecked();
        if (this.loginType != LoginType.PATTERN) {
            if (!isStealth) {
                // show the password, transform out of the stealth mode
                if (isPinMode()) {
                    // Shows the typed characters, keeping a numeric keyboard in PIN mode.
                    this.passwordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            } else {
                // enter the stealth mode so set the proper alt auth input type
                applyInputType();
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            this.passwordField.setSelection(this.passwordField.length());
        } else {
            // pattern set pattern stealth method
            this.patternView.setInStealthMode(isStealth);
        }
        // The label names the action a click performs: show while hidden, hide while shown.
        showHideCheckBox.setText(isStealth ? R.string.show_pass : R.string.hide_pass);
    }

    public final void updateToggleState() {
        // Patterns start visible (unchecked); PIN and password start masked (checked).
        boolean isPattern = (this.loginType == LoginType.PATTERN);
        showHideCheckBox.setText(isPattern ? R.string.hide_pass : R.string.show_pass);
        // checked -- hide the text
        showHideCheckBox.setChecked(!isPattern);
        // A new listener replaces the old one on each call, so repeated calls do not stack
        // handlers.
        showHideCheckBox.setOnClickListener(new UnlockClickListener(this));
        this.updateToggleVisibility();
    }

    public final void refreshToggle() {
        updateToggleVisibility();
    }

    /**
     * Sets the expected pin or password and clears the input field
     */
    public final void setAltCredential(final String expectedPass, final boolean isPinMode) {
        // Switches the type without updating the icon or the toggle; setLoginType handles those.
        this.loginType = isPinMode?LoginType.PIN:LoginType.PASS;
        setUnlockLabel(isPinMode ? R.string.enter_pin : R.string.enter_password);
        // Null means there is no value to match, and subclasses then treat submits as failed
        // attempts or as new credentials.
        this.expectedPassword = expectedPass;
        // set the text of the "password" field -- needed if expectedPass is set to null
        this.passwordField.setText("");
        // Masks input according to the type set above.
        this.applyInputType();
    }

    public void setUnlockLabel(final String label){
        ViewUtils2.setText(this.unlockLabel, label);
    }

    public void setUnlockLabel(final int labelResId){
        this.unlockLabel.setText(labelResId);
    }

    public final boolean isPinMode(){
        return (this.loginType == LoginType.PIN);
    }

    public void setPatternVisibility(boolean isVisible){
        ViewUtils2.setVisible(this.patternView, isVisible);
    }

    /**
     * Setup up the unlockview with app unlock pattern in unlock mode
     */
    public final void setPatternInput(final int expectedCode, LockPatternView.DisplayMode dm, int displayPattern) {
        // Only the type changes here; pattern and field visibility are left to the caller or to
        // setLoginType.
        this.loginType = LoginType.PATTERN;

        // Replaces any earlier listener, and expectedCode is captured per call, so calling again
        // with a new code takes over matching.
        this.patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                UnlockView.this.clearAnimation();
            }

            @Override
            public void onPatternDetected(final List<LockPatternView.Cell> pattern) {
                // The drawn cells are reduced to one int by PatternUtils and compared by value.
                final int passedInCode = PatternUtils.toCode(pattern);
                if (expectedCode != passedInCode) {
                    // On a mismatch the attempt is redrawn in the wrong state and then
                    // onPatternComplete is called.
                    showWrongPattern(passedInCode, expectedCode);
                } else {
                    UnlockView.this.onPatternConfirmed();
                }
            }
        });
        final List<LockPatternView.Cell> displayedPattern = PatternUtils.toPattern(displayPattern);
        // Shows displayPattern in mode dm before any input, independently of expectedCode.
        this.patternView.setPattern(dm, displayedPattern);
    }

    protected final void showWrongPattern(final int passedInCode, final int expectedCode) {
        // Rebuilds the cells from the code, so the wrong state shows exactly what was compared.
        final List<LockPatternView.Cell> patternCells = PatternUtils.toPattern(passedInCode);
        patternView.setPattern(LockPatternView.DisplayMode.Wrong, patternCells);
        this.onPatternComplete(passedInCode, expectedCode, patternCells);
    }

    public EditText getPasswordFieldEt() {
        return passwordField;
    }

    public void setPasswordVisibility(boolean isVisible){
        ViewUtils2.setVisible(this.passwordField, isVisible);
    }

    public void setPasswordHint(String hint) {
        this.passwordField.setHint(hint);
        // Reapplied after the hint so the field keeps the input type of the current login type.
        applyInputType();
    }

    public void setPasswordHint(int msgId) {
        this.setPasswordHint(getContext().getString(msgId));
    }

    private void applyInputType(){
        if(this.isPinMode()){
            this.passwordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }else{
            this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Display error message
     * @param msg error to show, or null to clear it
     */
    public void setPasswordError(String msg) {
        // Always set first, so null also clears an existing error.
        this.passwordField.setError(msg);
        if(msg == null){
            return; // no error to display
        }
        // some error happened -- empty the field
        this.passwordField.setText("");
        // Cancels this view's previous toast, so repeated errors replace the message instead of
        // queuing.
        if(toast != null){
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
        toast.show();
    }
    /**
     * Last toast shown by setPasswordError, kept only so it can be cancelled.
     */
    private Toast toast;

    public final void setStealthMode(final boolean isStealth){
        if(isStealth){
            this.patternView.setInStealthMode(true);
        }else{
            this.patternView.setInStealthMode(false);
        }
    }
    /**
     * Read by subclasses when judging typed text and patterns; setLoginType sets it to 4 for PIN,
     * password and pattern.
     */
    public void setMinPinPasswordPatternLength(int minLength) {
        this.minCredentialLength = minLength;
    }

    public final void setLoginType(LoginType loginType) {
        this.loginType = loginType;
        // Set before the switch so helpers such as isPinMode see the new type.
        setUpProperAltAuthIcon(loginType);

        // NONE falls to default and only updates the icon and the toggle.
        switch (this.loginType) {
            case PASS:
                showCredentialPrompt(R.string.password_hint1, false);
                break;
            case PIN:
                showCredentialPrompt(R.string.pin_hint1, true);
                break;
            case PATTERN:
                setStealthMode(false);
                setMinPinPasswordPatternLength(4);
                // Clears any error left from password entry; null leaves the field text as it is.
                setPasswordError(null);
                setVisibility(View.VISIBLE);
                setPatternVisibility(true);
                setPasswordVisibility(false);
                setUnlockLabel(R.string.unlock_with_pattern);
                break;
            default:
                break;
        }
        // Runs last so the checkbox and masking match the final type.
        updateToggleState();
    }

    public void setUpProperAltAuthIcon(final LoginType loginType){
        // Stays 0 for NONE, and that resource id is passed to the image view.
        int imageResId = 0;
        switch(loginType){
            case PASS:
                imageResId = com.veldenia.vvutils.R.drawable.password_ic;
                break;
            case PIN:
                imageResId = com.veldenia.vvutils.R.drawable.pin_ic;
                break;
            case PATTERN:
                imageResId = com.veldenia.vvutils.R.drawable.pattern_ic;
                break;
            default:
                break;
        }
        iconView.setImageResource(imageResId);
    }

    /**
     * Shows the password or pin input
     */
    private void showCredentialPrompt(int hint, boolean isPinMode) {
        // Shows this view with the password field and hides the pattern.
        setVisibility(VISIBLE);
        setPasswordVisibility(true);
        setPatternVisibility(false);
        // The minimum is fixed at 4 characters for both PIN and password.
        setMinPinPasswordPatternLength(4);
        setPasswordHint(hint);
        setPasswordError(null);
        // clears the expected credential and the input field
        setAltCredential(null, isPinMode);
        applyInputType();
        if (passwordField != null) {
            ActivityUtils.showKeyboard(passwordField, this.getContext());
        }
    }

    public LoginType getAltUnlockType() {
        return this.loginType;
    }

    /**
     * Unlike setLoginType, this changes neither which inputs are visible nor the label;
     * AlternativeUnlockView uses it after a successful attempt to record that attempt's type.
     */
    public void setAltUnlockType(LoginType lt) {
        this.loginType = lt;
        setUpProperAltAuthIcon(lt);
        updateToggleState();
    }

    /**
     * Called after every change to the password field text.
     */
    protected abstract void onPasswordTextChanged();

    /**
     * Called only from showWrongPattern, with the drawn and expected codes and the cells rebuilt
     * from the drawn code.
     */
    protected abstract void onPatternComplete(final int code, final int expectedCode, final List<LockPatternView.Cell> pattern);

    /**
     * Not called from this class; subclasses decide the outcome by comparing the field text with
     * expectedPassword.
     */
    public abstract void onSubmit();

    /**
     * Called when the drawn pattern's code equals the expected code.
     */
    protected abstract void onPatternConfirmed();
}
