/*
 * A compact form of capture feedback: voice and face events choose a FeedbackState from
 * status-keyed tables and swap the matching status icon, while voice energy drives a meter with a
 * maximum of 100. Noise and light states start at the entries keyed 0 and are kept in fields, so a
 * repeated identical state causes no redraw. No progress bars are coloured here; each state change
 * touches only its status icon.
 */
package com.veldenia.smma.view.avfeedback;

import android.content.Context;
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

public class AVFeedbackSimple extends LinearLayout implements SessionController.StateListener
{
    TextView errorMessage;
    ImageView errorIcon, noiseIcon, lightIcon, noiseStatusIcon, lightStatusIcon;
    ProgressBar vuiMeter;
    Map<Integer, FeedbackState> noiseStates, lightStates;
    FeedbackState noiseState, lightState;

    public AVFeedbackSimple(Context context)
    {
        this(context, null);
    }

    public AVFeedbackSimple(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AVFeedbackSimple(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater.from(context)
                .inflate(R.layout.view_feedback_simple, this, true);

        errorMessage = findViewById(R.id.feedback_error_msg);
        errorIcon = findViewById(R.id.feedback_error_icon);
        noiseIcon = findViewById(R.id.noise_icon);
        lightIcon = findViewById(R.id.light_icon);
        noiseStatusIcon = findViewById(R.id.noise_status_icon);
        lightStatusIcon = findViewById(R.id.light_status_icon);
        vuiMeter = findViewById(R.id.vui_meter);
        vuiMeter.setMax(100);

        FeedbackMessageFactory messageFactory = new FeedbackMessageFactory();
        noiseStates = messageFactory.getEnrollMessages();
        lightStates = messageFactory.getLightMessages();

        noiseState = noiseStates.get(0);
        lightState = lightStates.get(0);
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
     * Sets only the icon, and only when fs is a different object from currentState; it returns fs
     * for the caller to store. A status with no table entry makes fs null and fails on
     * fs.iconResId.
     */
    private static FeedbackState updateState(FeedbackState fs, FeedbackState currentState,
                                             ImageView icon)
    {
        if(fs != currentState)
        {
            icon.setImageResource(fs.iconResId);
        }
        return fs;
    }

    @Override
    public final void onStatusEvent(VoiceRecognizerState vrs)
    {
        // The noise icons are made visible on every event, so they appear once the first voice
        // event arrives.
        noiseIcon.setVisibility(VISIBLE);
        noiseStatusIcon.setVisibility(VISIBLE);
        noiseState = updateState(noiseStates.get(vrs.getNoiseStatus()), noiseState,
                noiseStatusIcon);
        // The meter max is 100, so an energy of 0.5 shows as 50; the cast truncates.
        int voiceEnergy = (int) (vrs.getEnergy() * 100);
        vuiMeter.setProgress(voiceEnergy);
    }

    @Override
    public final void onFaceEvent(FaceRecognizerState frs)
    {
        lightIcon.setVisibility(VISIBLE);
        lightStatusIcon.setVisibility(VISIBLE);
        lightState = updateState(lightStates.get(frs.getLightStatus()), lightState, lightStatusIcon);
    }
}
