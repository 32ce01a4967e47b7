/*
 * Shows live audio and video capture quality: it listens for voice and face recognizer events,
 * maps each reported noise, light and face status code to a FeedbackState, and paints it onto
 * icons, tinted progress bars, a voice-level meter and one error line. The three current states
 * are kept in fields, start as the entries keyed 0, and are compared by identity so that an
 * unchanged state skips redrawing. Voice events update the noise half and face events the light
 * half, and both end in updateErrorMessage, which picks one message from the current states.
 */
package com.veldenia.smma.view.avfeedback;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldenia.vvutils.R;

import java.util.Map;

import sensory.FaceRecognizerState;
import sensory.FeedbackMessageFactory;
import sensory.FeedbackState;
import sensory.SessionController;
import sensory.VoiceRecognizerState;

public class AVFeedbackComplex extends LinearLayout implements SessionController.StateListener
{
    TextView errorMessage;
    ImageView errorIcon, noiseIndicatorIcon, lightIndicatorIcon, noiseStatusIcon, lightStatusIcon;
    ProgressBar noiseIndicatorBar, lightIndicatorBar, vuiMeter;
    /**
     * Status-code-to-state tables from FeedbackMessageFactory; noise uses the enroll message
     * table. Each status a recognizer reports must have an entry, or updateState receives null.
     */
    Map<Integer, FeedbackState> noiseStates, lightStates, statusStates;
    FeedbackState noiseState, lightState, statusState;

    public AVFeedbackComplex(Context context)
    {
        this(context, null);
    }

    public AVFeedbackComplex(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AVFeedbackComplex(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater.from(context)
                .inflate(R.layout.view_feedback_complex, this, true);

        errorMessage = findViewById(R.id.feedback_error_msg);
        errorIcon = findViewById(R.id.feedback_error_icon);
        noiseIndicatorIcon = findViewById(R.id.noise_indicator_icon);
        lightIndicatorIcon = findViewById(R.id.light_indicator_icon);
        noiseStatusIcon = findViewById(R.id.noise_status_icon);
        lightStatusIcon = findViewById(R.id.light_status_icon);
        noiseIndicatorBar = findViewById(R.id.noise_indicator_pb);
        lightIndicatorBar = findViewById(R.id.light_indicator_pb);
        vuiMeter = findViewById(R.id.vui_meter);
        // onStatusEvent multiplies energy by 100, so with this max an energy of 1.0 fills the
        // meter.
        vuiMeter.setMax(100);

        FeedbackMessageFactory messageFactory = new FeedbackMessageFactory();
        noiseStates = messageFactory.getEnrollMessages();
        lightStates = messageFactory.getLightMessages();
        statusStates = messageFactory.getFaceMessages();

        noiseState = noiseStates.get(0);
        lightState = lightStates.get(0);
        statusState = statusStates.get(0);
    }

    @Override
    public final void onCameraUnavailable()
    {
    }

    @Override
    public final void onMicUnavailable()
    {
    }

    /**
     * Redraws icon, bar level and bar colour only when fs is a different object from currentState,
     * then returns fs so the caller can store it as the new current state. The bar's progress
     * drawable must be a LayerDrawable whose android.R.id.progress layer is a ClipDrawable, or the
     * casts fail.
     */
    private FeedbackState updateState(FeedbackState fs, FeedbackState currentState,
                                      ImageView icon, ProgressBar pb)
    {
        if(fs != currentState)
        {
            icon.setImageResource(fs.iconResId);
            pb.setProgress(fs.progress);
            int color = ContextCompat.getColor(getContext(), fs.colorRes);
            LayerDrawable layerDrawable = (LayerDrawable) pb.getProgressDrawable();
            ClipDrawable clippedProgress = (ClipDrawable) layerDrawable
                    .findDrawableByLayerId(android.R.id.progress);
            // SRC_IN keeps the layer's shape and replaces its colour, so only the filled part
            // takes the state colour.
            clippedProgress.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return fs;
    }

    /**
     * Priority is light, then noise, then face status, and the first non-zero messageResId wins:
     * light 0, noise X and status Y shows X. If all three are 0, the icon hides and the text is
     * cleared.
     */
    private void updateErrorMessage()
    {
        int errorResourceId = 0;

        if(lightState.messageResId != 0){
            errorResourceId = lightState.messageResId;
        }

        if(noiseState.messageResId != 0 && errorResourceId == 0){
            errorResourceId = noiseState.messageResId;
        }

        if(statusState.messageResId != 0 && errorResourceId == 0){
            errorResourceId = statusState.messageResId;
        }

        if(errorResourceId == 0){
            errorIcon.setVisibility(INVISIBLE);
            errorMessage.setText(R.string.empty_string);
        }else{
            errorIcon.setVisibility(VISIBLE);
            errorMessage.setText(errorResourceId);
        }
    }

    @Override
    public final void onStatusEvent(VoiceRecognizerState vrs)
    {
        noiseStatusIcon.setVisibility(VISIBLE);
        noiseIndicatorBar.setVisibility(VISIBLE);
        noiseIndicatorIcon.setVisibility(VISIBLE);
        noiseState = updateState(noiseStates.get(vrs.getNoiseStatus()), noiseState,
                noiseStatusIcon, noiseIndicatorBar);
        // The cast truncates, so an energy of 0.427 gives 42.
        int voiceEnergy = (int) (vrs.getEnergy() * 100);
        vuiMeter.setProgress(voiceEnergy);
        updateErrorMessage();
    }

    @Override
    public final void onFaceEvent(FaceRecognizerState frs)
    {
        lightStatusIcon.setVisibility(VISIBLE);
        lightIndicatorBar.setVisibility(VISIBLE);
        lightIndicatorIcon.setVisibility(VISIBLE);
        lightState = updateState(lightStates.get(frs.getLightStatus()), lightState, lightStatusIcon,
                lightIndicatorBar);
        // The face status has no view of its own and only feeds the error message.
        statusState = statusStates.get(frs.getFaceStatus());
        updateErrorMessage();
    }
}
