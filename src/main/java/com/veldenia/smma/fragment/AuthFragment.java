/*
 * Fragment that runs a face authentication session and can cut it short in two ways. createSession
 * builds the controller from the request with the camera preview, and when both the layout button
 * and the request's alternate icon exist, it shows the button so a tap aborts the running session
 * with ExitReason.ExternalAuth. onFaceEvent first lets the base class handle each face state. For
 * challenge liveness it then logs the status, target, feedback and failure strings through the
 * native bindings, and it aborts with ChallengeFail once the challenge status reports failure.
 */
package com.veldenia.smma.fragment;

import android.view.View;
import android.widget.ImageButton;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.smmaJNI;
import com.veldenia.vvutils.R;

import sensory.AuthenticationRequest;
import sensory.FaceLivenessState;
import sensory.FaceRecognizerState;
import sensory.FaceSessionController;
import sensory.FaceSessionListener;
import sensory.MultiAuthenticator;
import sensory.RecognizerFragment;
import sensory.SessionController;

public class AuthFragment extends RecognizerFragment<MultiAuthenticator, AuthenticationRequest> implements FaceSessionListener {

    /**
     * Reassigned on every createSession call; it is null when the layout has no external
     * authenticator button.
     */
    public ImageButton externalAuthButton;

    /**
     * Final with an empty body, so subclasses cannot react to the idle callback.
     */
    @Override public final void onIdle(){}

    @Override protected final int getLayoutId(){
        return R.layout.fragment_auth;
    }

    @Override
    protected final SessionController createSession(AuthenticationRequest request) {
        FaceSessionController sessionController = request.createSession(cameraPreview);
        // getView() must already return the fragment's view here, so createSession has to run
        // after the view is created.
        externalAuthButton = (ImageButton) getView().findViewById(R.id.external_authenticator_btn);
        // Without an alternate icon the button keeps its layout visibility and gets no click
        // listener.
        if(externalAuthButton!=null && request.getAltAuthIcon()!=null) {
            externalAuthButton.setImageDrawable(
                    AuthenticationRequest.getIconDrawable(getContext(),request.getAltAuthIcon()));
            externalAuthButton.setVisibility(View.VISIBLE);
            externalAuthButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The null check makes a tap harmless while recognitionSession is not set.
                    if(recognitionSession!=null)recognitionSession.abort( ExitReason.ExternalAuth);
                }
            });
        }
        return sessionController;
    }


    @Override public final void onFinished(ExitReason code, MultiAuthenticator session){
        super.onFinished(code,session);
    }
    @Override
    public final void onFaceEvent(FaceRecognizerState state)
    {
        // Base face handling runs before the liveness checks below.
        super.onFaceEvent(state);
        // 2: liveness challenge
        if(state.getLivenessType()==2){



            final FaceLivenessState result=state.getFaceLivenessState();
            log.debug("________FLC___________");
            // Each generated JNI accessor takes both the native pointer and the wrapper object.
            log.debug("getChallengeStatus {}",
                    smmaJNI.FaceLivenessChallengeState_getChallengeStatusString__SWIG_0(result.nativePtr, result));
            log.debug("getChallengeTarget {}",
                    smmaJNI.FaceLivenessChallengeState_getChallengeTargetString__SWIG_0(result.nativePtr, result));
            log.debug("getChallengeFeedback {}",
                    smmaJNI.FaceLivenessChallengeState_getChallengeFeedbackString__SWIG_0(result.nativePtr, result));
            log.debug("getFailureStatus {}",
                    smmaJNI.FaceLivenessChallengeState_getChallengeFailureStatusString__SWIG_0(result.nativePtr, result));

            // 2: challenge failed
            if(result.getChallengeStatus()== 2)
                recognitionSession.abort(ExitReason.ChallengeFail);

        }
    }
}
