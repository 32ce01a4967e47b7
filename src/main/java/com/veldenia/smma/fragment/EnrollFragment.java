/*
 * Fragment that runs an enrollment session and, when the voice session is ready, hides the camera
 * preview and overlay and shows a saving dialog. createSession only forwards to createEnrollState,
 * which builds the controller from the request with the camera preview, so a subclass can adjust
 * the built controller in one place. isFinishableReason restricts which exit reasons end the
 * fragment.
 */
package com.veldenia.smma.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.vvutils.R;

import sensory.EnrollmentRequest;
import sensory.MultiEnroller;
import sensory.RecognizerFragment;
import sensory.SessionController;
import sensory.VoiceSessionController;
import sensory.VoiceSessionListener;

public class EnrollFragment extends RecognizerFragment<MultiEnroller, EnrollmentRequest> implements VoiceSessionListener {

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_enroll;
    }

    @Override
    public void onVoiceSessionReady(VoiceSessionController sessionController) {
        // INVISIBLE rather than GONE keeps the space both views take in the layout.
        cameraPreview.setVisibility(View.INVISIBLE);
        overlayView.setVisibility(View.INVISIBLE);
        // Indeterminate, because saving reports no progress; onPause() dismisses it.
        savingDialog = new ProgressDialog(getActivity(), R.style.VVDialogStyle);
        savingDialog.setTitle(getString(R.string.enroller_activity_title));
        savingDialog.setMessage(getString(R.string.enroll_saving_msg));
        savingDialog.setIndeterminate(true);
        savingDialog.show();
    }

    // dismisses the saving dialog if it is still showing
    @Override public void onPause(){
        super.onPause();
        if(savingDialog!=null){
            savingDialog.dismiss();
            // Clearing the field makes a later onPause skip the dismiss.
            savingDialog = null;
        }
    }
    /**
     * Null until the voice session is ready, and null again after onPause.
     */
    ProgressDialog savingDialog;

    /**
     * Only completed or aborted enrollments finish the fragment.
     */
    @Override
    protected boolean isFinishableReason(ExitReason e) {
        return e == ExitReason.Completed || e== ExitReason.Aborted;
    }

    protected SessionController createEnrollState(EnrollmentRequest config)
    {
        return config.createSession(cameraPreview);
    }

    @Override protected SessionController createSession(EnrollmentRequest config)
    {
        return createEnrollState(config);
    }
}
