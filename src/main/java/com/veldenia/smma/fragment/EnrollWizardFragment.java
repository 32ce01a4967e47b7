/*
 * Wizard variant of the enrollment fragment: a start-button tap resumes recognition, and
 * createEnrollState casts the parent's controller to VoiceSessionController and turns on its
 * silence timeout before returning it.
 */
package com.veldenia.smma.fragment;

import android.view.View;

import com.veldenia.vvutils.R;

import sensory.EnrollmentRequest;
import sensory.SessionController;
import sensory.VoiceSessionController;

/**
 * Enrollment fragment with a start button and silence timeout enabled on the session.
 */
public class EnrollWizardFragment extends EnrollFragment {
    @Override public final void onStart() {
        super.onStart();
        // Runs on every start, and each call replaces the button's earlier listener.
        getView().findViewById(R.id.start_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override public final void onClick(View v)
            {
                recognitionSession.resumeRecognition();
            }
        });

    }

    @Override protected final int getLayoutId(){
        return R.layout.fragment_enroll_wizard;
    }


    @Override
    protected final SessionController createSession(EnrollmentRequest config) {return createEnrollState(config);}

    @Override
    protected final SessionController createEnrollState(EnrollmentRequest config)
    {
        // The cast throws ClassCastException if the request does not build a
        // VoiceSessionController.
        VoiceSessionController sessionController=(VoiceSessionController)super.createEnrollState(config);
        sessionController.enableSilenceTimeout();
        return sessionController;
    }
}
