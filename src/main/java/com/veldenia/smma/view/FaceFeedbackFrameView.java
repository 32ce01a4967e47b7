/*
 * Colours the inherited frame outline from face-recognizer status: each face event looks up a
 * FeedbackState by status in a message map and sets the stroke colour, which redraws the frame.
 * Voice status, camera and microphone callbacks do nothing.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import java.util.Map;

import sensory.FaceRecognizerState;
import sensory.VoiceRecognizerState;
import sensory.SessionController;
import sensory.FeedbackState;
import sensory.FeedbackMessageFactory;

@SuppressWarnings("unused")
public class FaceFeedbackFrameView extends TransparentFrameView implements SessionController.StateListener {

    /**
     * Keyed by face status; key 0 supplies the default stroke colour.
     */
    Map<Integer, FeedbackState> styleMap = new FeedbackMessageFactory().getFaceMessages();

    public FaceFeedbackFrameView(Context context) {
        this(context, null);
    }

    public FaceFeedbackFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceFeedbackFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Transparent frame needs a default invalid state stroke color.
     */
    @SuppressWarnings("deprecation")
    public final void applyDefaultStroke() {
        setStrokeColor(ContextCompat.getColor(getContext(), styleMap.get(0).colorRes));
    }

    @Override
    public final void onStatusEvent(VoiceRecognizerState voiceRecognizerState) {
    }

    @Override
    public final void onFaceEvent(FaceRecognizerState faceRecognizerState) {
        // A status with no map entry gives null from get, and reading colorRes then throws.
        setStrokeColor(ContextCompat.getColor(getContext(), styleMap.get(faceRecognizerState.getFaceStatus()).colorRes));
    }

    @Override
    public final void onCameraUnavailable() {
    }

    @Override
    public final void onMicUnavailable() {
    }
}
