/*
 * Enrollment activity built on RecognizerActivity for MultiEnroller and EnrollmentRequest; it
 * supplies the activity_enroll layout and takes the voice-session-ready callback with an empty
 * final handler.
 */
package com.veldenia.smma.activity;

import com.veldenia.vvutils.R;

import sensory.EnrollmentRequest;
import sensory.MultiEnroller;
import sensory.RecognizerActivity;
import sensory.VoiceSessionController;
import sensory.VoiceSessionListener;

/**
 * Activity hosting a voice, face or combo enrollment.
 */
public class EnrollActivity extends RecognizerActivity<MultiEnroller, EnrollmentRequest> implements VoiceSessionListener {

    /**
     * Left non-final so EnrollWizardActivity can return its own layout instead.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_enroll;
    }

    @Override
    public final void onVoiceSessionReady(VoiceSessionController sessionController){
    }
}
