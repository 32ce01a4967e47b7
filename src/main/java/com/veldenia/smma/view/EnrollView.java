/*
 * Enrollment feedback view that updates prompt text and phrase icons as enrollment progresses. The
 * constructor caches the prompt views and three phrase icons, and onConfigured clears both prompt
 * texts. onStarted either cycles timed prompts for face-only enrollment or shows the passphrase
 * and resets the endpoint counters. onStatusEvent acts only when the endpoint count changes: it
 * shows the face instruction when voice is done, or hides the prompt briefly and then updates it,
 * and it lights phrase icons up to the highest good-endpoint count seen.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldenia.smma.smmaJNI;
import com.veldenia.vvutils.R;

import android.support.v4.view.ViewCompat;

import sensory.EnrollmentRequest;
import sensory.FeedbackView;
import sensory.MultiEnroller;
import sensory.VoiceRecognizerState;
import sensory.VoiceSessionController;
import sensory.VoiceSessionListener;

/**
 * Configurable View for Face, Voice or Combo Enroll
 */
public class EnrollView extends FeedbackView<MultiEnroller, EnrollmentRequest> implements VoiceSessionListener {

    View promptContainer;
    TextView promptLead;
    ViewGroup phraseIconParent;
    /**
     * Chosen in onStarted: the face enrolling prompt when face mode is on, otherwise the empty
     * string resource.
     */
    int faceInstructionId;
    /**
     * maxGoodEndpoints only grows within a session.
     */
    long lastEndpointCount, maxGoodEndpoints;
    /**
     * Null when the request has no passphrase; updatePrompt then writes the full prompt into
     * promptText instead of the lead text.
     */
    String phrase;
    ImageView[] phraseIcons;

    public EnrollView(Context context) {
        this(context, null);
    }

    public EnrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must already be inflated when the super constructor returns, or these lookups
        // return null.
        promptContainer = findViewById(R.id.prompt_container);
        promptLead = (TextView) findViewById(R.id.prompt_lead);
        phraseIconParent = (ViewGroup) findViewById(R.id.phrase_icon_parent);

        // The ids fill phraseIcons in order, so icon index i lights once more than i good
        // endpoints are counted.
        int[] iconResIds ={R.id.phrase_icon1, R.id.phrase_icon2, R.id.phrase_icon3};
        final int iconCount=3;
        phraseIcons=new ImageView[iconCount];
        for (int iit = 0; iit < iconCount; iit++)
            phraseIcons[iit] = (ImageView) findViewById(iconResIds[iit]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_enroll;
    }

    private void setGoodEndpointIcons(long good) {
        // An icon is selected when its index is below the count: good 2 selects the first two of
        // three, good 0 clears them all, and any count above 3 selects all three.
        for (int iit = 0; iit < phraseIcons.length; iit++)
            phraseIcons[iit].setSelected(iit < good);
    }

    @Override
    public final void onVoiceSessionReady(VoiceSessionController sessionController) {
        promptText.setText(R.string.empty_string);
    }

    protected final void updatePrompt(long enroll) {
        logger.debug("updatePrompt {}",enroll);
        // Even counts give the say text and odd counts the repeat text: counts 0 and 2 say, count
        // 1 repeats.
        if (phrase==null)
            promptText.setText(enroll % 2 == 0 ? R.string.prompt_say_full : R.string.prompt_repeat_full);
        else
            promptLead.setText(enroll % 2 == 0 ? R.string.prompt_say : R.string.prompt_repeat);
        promptContainer.setVisibility(View.VISIBLE);
    }

    @Override public void onConfigured(final EnrollmentRequest config) {
        super.onConfigured(config);
        // mode 1: voice
        if (config.hasMode(1))
            phraseIconParent.setVisibility(View.INVISIBLE);
        // Both prompts start empty until onStarted or a session callback fills them.
        promptLead.setText(R.string.empty_string);
        promptText.setText(R.string.empty_string);
    }

    @Override public void onStarted(EnrollmentRequest config, MultiEnroller session) {
        avFeedbackContainer.setVisibility(VISIBLE);
        // modes 2: face only
        if (config.getModes() == 2) {
            // Runs at once, then every 2500 ms: command 1, command 2, then the enrolling prompt,
            // where it stops. It also stops when this view is not attached to a window or the context is null.
            final Runnable faceOnlyPrompt = new Runnable() {
                // Counts runs: only runs 1 and 2 map to commands, and every later run shows the
                // final prompt.
                int count = 0;

                @Override public final void run() {
                    count++;
                    boolean reschedule = false;
                    if(ViewCompat.isAttachedToWindow(EnrollView.this)) {
                        boolean repeat = true;
                        Context c = getContext();
                        if (c != null) {
                            int msgResId;
                            switch (count) {
                            case 1:
                                msgResId = R.string.face_only_enroll_command_1;
                                break;
                            case 2:
                                msgResId = R.string.face_only_enroll_command_2;
                                break;
                            default:
                                msgResId = R.string.face_enrolling_prompt;
                                repeat = false;
                                break;
                            }
                            promptText.setText(c.getString(msgResId));
                            reschedule = repeat;
                        }
                    }
                    if (reschedule)
                        postDelayed(this, 2500);
                }
            };

            // post queues the first run on the UI thread instead of running it inside onStarted.
            post(faceOnlyPrompt);
        } else {
            phraseIconParent.setVisibility(View.VISIBLE);
            phrase = config.getPassphrase();
            promptLead.setText(phrase==null ? R.string.empty_string : R.string.prompt_say);
            // With a passphrase the lead reads the say text and promptText shows the phrase in
            // double quotes.
            promptText.setText(phrase==null ? getResources().getString(R.string.prompt_say_full) : String.format("\"%s\"", config.getPassphrase()));
            faceInstructionId = config.hasMode(2) ?
                    R.string.face_enrolling_prompt :
                    R.string.empty_string;
            // Resetting both counters lets a new session count from zero; otherwise an old, higher
            // maximum would keep icons lit.
            lastEndpointCount = 0;
            maxGoodEndpoints = 0;
            setGoodEndpointIcons(maxGoodEndpoints);
        }
        super.onStarted(config, session);
    }

    @Override
    public final void onStatusEvent(final VoiceRecognizerState vstate) {
        super.onStatusEvent(vstate);
        final long numEndpoints = vstate.getNumEndpoints();
        // Events with an unchanged endpoint count do nothing, so repeated status updates do not
        // schedule more delayed prompts.
        if (numEndpoints != lastEndpointCount) {
            lastEndpointCount = numEndpoints;
            if (vstate.isDone()) {
                promptLead.setText(R.string.empty_string);
                // Shows the face instruction chosen in onStarted, which is empty when face mode is
                // off.
                promptText.setText(faceInstructionId);
            } else {
                // The prompt stays hidden for 1000 ms. Then updatePrompt gets the count that
                // triggered it, unless this view is detached by then.
                promptContainer.setVisibility(INVISIBLE);
                // show the next prompt after a short delay
                postDelayed(new Runnable() {
                    @Override public final void run() {
                        if(ViewCompat.isAttachedToWindow(EnrollView.this))
                            updatePrompt(numEndpoints);
                    }
                }, 1000);

            }
            // The good-endpoint count is read only when the total endpoint count changes.
            final long goodEndpoints = smmaJNI.VoiceRecognizerState_getNumGoodEndpoints(vstate.nativePtr, vstate);
            // Only a higher count redraws the icons, so a drop never unlights one: good counts 1,
            // 2, 1 leave two icons lit.
            if (goodEndpoints > maxGoodEndpoints) {
                maxGoodEndpoints = goodEndpoints;
                setGoodEndpointIcons(goodEndpoints);
            }
        }
    }
}
