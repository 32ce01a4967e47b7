/*
 * Authentication feedback view that sets up the prompt, challenge frame and mode icons from the
 * request, then follows face liveness challenge progress. onConfigured records whether voice mode
 * is on, shows the challenge frame only for challenge liveness, resets the prompt flags and picks
 * the icons and bar color by mode and combination method. onFaceEvent copies native challenge
 * fields into the frame's ChallengeState, asks for a redraw, and moves the prompt along: it waits
 * until the target leaves 0 and 1, then shows follow or success text, and after success returns to
 * the default prompt.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veldenia.smma.smmaJNI;
import com.veldenia.vvutils.R;

import sensory.AuthenticationRequest;
import sensory.FaceLivenessState;
import sensory.FaceRecognizerState;
import sensory.FaceSessionListener;
import sensory.FeedbackView;
import sensory.MultiAuthenticator;

/**
 * Configurable view for authentication feedback
 */
public class AuthView extends FeedbackView<MultiAuthenticator, AuthenticationRequest> implements FaceSessionListener {

    /**
     * Set from hasMode(1) in onConfigured; it picks the full say prompt over empty text whenever
     * the prompt is reset.
     */
    protected boolean voiceEnabled;
    /**
     * Both flags are reset in onConfigured. They select which prompt onFaceEvent shows.
     */
    protected boolean challengeStarted;
    protected boolean successShown;
    /**
     * Looked up only for liveness type 2, and onFaceEvent uses it only for type 2 states, so the
     * request and the face states must agree on the liveness type.
     */
    protected FaceChallengeFeedbackFrameView frameView;

    /**
     * Every constructor ends in the three-argument one, and the shorter ones pass a null attribute
     * set and defStyleAttr 0.
     */
    public AuthView(Context context) {
        this(context, null);
    }
    public AuthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public AuthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_auth;
    }

    @Override
    public final void onConfigured(AuthenticationRequest config) {
        super.onConfigured(config);
        // mode 1: voice
        voiceEnabled = config.hasMode(1);
        faceFrame.setFrameTransparency(config.getFrameTransparency());
        // liveness type 2: challenge
        if(config.getLivenessType()==2) {
            //set up FLC display
            frameView=(FaceChallengeFeedbackFrameView)findViewById(R.id.face_challenge_frame);
            frameView.setVisibility(VISIBLE);
            // A new challenge starts from a fresh state.
            frameView.state = frameView.new ChallengeState();
            promptText.setText(R.string.flc_align_nose);
        }   else   {
            promptText.setText(voiceEnabled ? R.string.prompt_say_full : R.string.empty_string);
        }
        // The default stroke and the cleared flags stop anything left over from an earlier session
        // from showing.
        faceFrame.applyDefaultStroke();
        challengeStarted = false;
        successShown = false;


        ((ImageView) findViewById(R.id.target_ico)).setImageDrawable(AuthenticationRequest.getIconDrawable(getContext(),config.getTargetIcon()));

        // set up mode icon (mode 3: face and voice, 2: face, 1: voice; combination method 0: convenience)
        ((ImageView)findViewById(R.id.auth_type_icon)).setImageResource(
                config.hasMode(3) ? (config.getCombinationMethod() == 0 ?
                                R.drawable.face_or_voice_ic : R.drawable.face_and_voice_ic) :
                        config.hasMode(2) ? R.drawable.face_ic :
                                config.hasMode(1) ? R.drawable.voice_ic : 0);
        ((ImageView)findViewById(R.id.auth_type_mini_icon)).setImageResource(
                config.hasMode(3) ? (config.getCombinationMethod() == 0 ?
                            R.drawable.conv_mode_ic_small : R.drawable.truly_sec_ic_small) :
                        config.hasMode(2) ? R.drawable.conv_mode_ic_small :
                                config.hasMode(1) ? R.drawable.conv_mode_ic_small : 0);

        // set the mode bar color
        findViewById(R.id.auth_type_bar).setBackgroundResource(
                config.hasMode(3) && config.getCombinationMethod() != 0 ?
                R.color.vvutils_truly_secure : R.color.vvutils_primary);
    }


    @Override
    public final void onFaceEvent(FaceRecognizerState state) {
        super.onFaceEvent(state);
        if(state.getLivenessType()==2 )
        {
           final FaceLivenessState flstate=state.getFaceLivenessState();
            // update the frame's challenge state unless the challenge already succeeded (status 3)
            if (frameView.state.status != 3) {
                // Once status reaches 3 these fields stop changing, so the frame holds its success
                // state until onConfigured installs a new ChallengeState.
                frameView.state.status = flstate.getChallengeStatus();
                frameView.state.targetStep = flstate.getChallengeTarget();
                frameView.state.feedback =
                        smmaJNI.FaceLivenessChallengeState_getChallengeFeedback(flstate.nativePtr, flstate);
                frameView.state.failureStatus =
                        smmaJNI.FaceLivenessChallengeState_getChallengeFailureStatus(flstate.nativePtr, flstate);
                // active is true only for status 1.
                frameView.state.active = frameView.state.status == 1;
                if (frameView.state.status == 3) {
                    // On success currentStep is set to 1 whatever the target is.
                    frameView.state.currentStep = 1;
                } else if (frameView.state.currentStep != frameView.state.targetStep) {
                    // For example, moving from step 2 to target 4 with status 1 leaves lastStep 2
                    // and currentStep 4; with any other status lastStep keeps its old value.
                    if (frameView.state.active) {
                        frameView.state.lastStep = frameView.state.currentStep;
                    }
                    frameView.state.currentStep = frameView.state.targetStep;
                }
            }
            // postInvalidate can be called from any thread and runs even when the frame state is
            // frozen at success.
            frameView.postInvalidate();
            // Read directly from the native state rather than from frameView.state, so it keeps
            // changing after the frame freezes.
            final int liveCheck = flstate.getChallengeStatus();
            // Branch order matters: successShown overrides everything, and challengeStarted must
            // be set by an earlier event before any status prompt can show.
            if(successShown) {
                promptText.setText(voiceEnabled ? R.string.prompt_say_full : R.string.empty_string);
                promptText.setTextColor(getResources().getColor(R.color.prompt_lead));
            }   else if(!challengeStarted){
                final int livenessTarget = flstate.getChallengeTarget();
                // Targets 0 and 1 leave challengeStarted false; a target such as 2 sets it, but
                // that same event changes no prompt text.
                if(livenessTarget!=0 && livenessTarget!=1)
                    challengeStarted=true;
            } else if(liveCheck== 1) {
                promptText.setText( R.string.flc_follow_prompts);
            }   else if(liveCheck==3) {
                promptText.setText( R.string.flc_success);
                promptText.setTextColor(getResources().getColor(R.color.flc_target_hit));
                // From the next event on, the first branch restores the default prompt and the
                // lead color.
                successShown = true;
            }   else if(liveCheck==2) {
                // A failed status of 2 blanks the prompt and switches to the target color.
                promptText.setText(R.string.empty_string);
                promptText.setTextColor(getResources().getColor(R.color.flc_target));
            }
        }

    }


}
