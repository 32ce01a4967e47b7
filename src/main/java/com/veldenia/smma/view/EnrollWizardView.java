/*
 * Wizard enrollment view that shows mode-specific instructions and shows or hides its start button
 * as the session and devices change state. onConfigured picks the instruction text for voice, face
 * or combo and hides the start button; the other overrides change the button's visibility.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldenia.vvutils.R;

import sensory.EnrollmentRequest;
import sensory.MultiEnroller;

public class EnrollWizardView extends EnrollView {
    /**
     * Declared as View but assigned from an ImageButton cast, so only View methods are used on it.
     */
    View startButton;
    View instructionsView;

    public EnrollWizardView(Context context) {
        this(context, null);
    }

    public EnrollWizardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnrollWizardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_enroll_wizard;
    }

    @Override
    public final void onConfigured(EnrollmentRequest config) {
        super.onConfigured(config);
        // Looked up in onConfigured, not in the constructor, so onStarted needs onConfigured to
        // have run first or instructionsView is null.
        instructionsView = (TextView) findViewById(R.id.instructions);
        instructionsView.setVisibility(VISIBLE);
        // modes 1: voice, 2: face, otherwise combo
        if (instructionsView instanceof TextView)
            ((TextView) instructionsView).setText(
                    config.getModes() == 1 ? R.string.enroll_voice_instructions :
                            config.getModes() == 2 ? R.string.enroll_face_instructions : R.string.enroll_combo_instructions
            );
        // Hidden until onIdle. An unavailable camera or microphone hides it again, and onStarted
        // removes it from the layout.
        startButton = (ImageButton) findViewById(R.id.start_btn);
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public final void onIdle() {
        super.onIdle();
        startButton.setVisibility(VISIBLE);
    }

    @Override
    public final void onStarted(EnrollmentRequest config, MultiEnroller session) {
        super.onStarted(config, session);
        // GONE, unlike INVISIBLE, also frees the space these views took.
        instructionsView.setVisibility(GONE);
        startButton.setVisibility(GONE);
    }

    @Override
    public final void onCameraUnavailable() {
        super.onCameraUnavailable();
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public final void onMicUnavailable() {
        super.onMicUnavailable();
        startButton.setVisibility(INVISIBLE);
    }


}
