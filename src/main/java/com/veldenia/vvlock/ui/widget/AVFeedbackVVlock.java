/*
 * Drives the feedback panel of a combined face and voice recognition screen: it inflates its
 * layout, then acts as a RecognitionSession listener whose callbacks turn recognizer state into
 * UI. Face state sets the frame's stroke color and the light bar and icons, while voice state sets
 * the noise bar and icons, the energy bar and the 1-2-3 endpoint indicators. Each update then
 * recomputes one status line from the latest light, noise and face messages. It also keeps
 * statistics that reset() clears (best face status, peak brightness, average energy) and shows a
 * modal dialog when a service reports itself unavailable, using the texts and callback given to
 * setMessages.
 */
package com.veldenia.vvlock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.model.RecognitionSession;
import com.veldenia.tsapplock.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.CollectionFilter;
import sensory.DialogBuilder;
import sensory.FeedbackViewBinding;
import sensory.MessageDialog;
import sensory.ProgressBarUtils;
import sensory.ResourceUtils;
import sensory.StatusMessage;
import sensory.StatusMessage$1;
import sensory.StatusMessage$2;
import sensory.ViewUtils;

public class AVFeedbackVVlock extends LinearLayout implements RecognitionSession.RecognitionStateListener
{
    private Logger logger = LoggerFactory.getLogger(getClass());

    public interface Callback
    {
        public void onComplete();
    }

    /**
     * One row of a status lookup table: the message to offer, an icon resource, the tint color and
     * the progress value for the matching bar.
     */
    public static final class StatusItem
    {
        public final StatusMessage text;

        public final int iconRes;

        public final int color;

        public final int progress;

        public StatusItem(StatusMessage text, int iconRes, int color, int progress)
        {
            this.text = text;
            this.iconRes = iconRes;
            this.color = color;
            this.progress = progress;
        }

        /**
         * Used for face rows, which have no icon or bar, so icon resource and progress stay 0.
         */
        public StatusItem(StatusMessage text, int color)
        {
            this.text = text;
            this.iconRes = 0;
            this.color = color;
            this.progress = 0;
        }
    }

    /**
     * Peak brightness seen since the last reset().
     */
    private float highestBrightness;
    /**
     * Running sum and count of energy samples; getAverageEnergy divides one by the other.
     */
    private float energySum;
    private float energySamples;

    /**
     * True if we should display in "secondary" mode.
     */
    private boolean secondaryMode;

    // The 1, 2, 3 indicators. Maps the number to a view
    private Map<Integer, View> indicators;

    /** Progress bar that shows the energy level */
    private ProgressBar energyBar;

    /** Bar that best depicts the light status level */
    private ProgressBar lightBar;

    /** Progress bar that shows the noise level */
    private ProgressBar noiseBar;

    /** An icon that changes to match the current noisy state */
    private ImageView noiseIcon;

    /** An icon that changes to match the current low light state */
    private ImageView lightIcon;

    /**
     * Dialog texts from setMessages; they stay null until that method is called.
     */
    private String bothUnavailableMessage;

    private String voiceUnavailableMessage;

    private String faceUnavailableMessage;

    /**
     * True if the voice services are unavailable. This is set to false on init
     * and then set when the service reports it is unavailable
     */
    public boolean voiceUnavailable = false;

    /**
     * True if the face services are unavailable. Like "voiceUnavailable"
     */
    public boolean faceUnavailable = false;

    /**
     * The last prompt text that we set.
     */
    private String lastPrompt = "";

    /**
     * Last applied noise, light and face codes, compared with each new code so icons and stroke
     * color are set only on a change. All start at 0, so a first reported 0 leaves the layout's
     * initial icons and color in place.
     */
    private int noiseStatus = 0;

    private volatile int lightStatus = 0;

    private int faceStatus = 0;

    /**
     * Last percent pushed to energyBar, 0 to 100 for inputs between 0 and 1.
     */
    private int energyLevel = 0;

    /**
     * Highest good-endpoint count seen; it only increases, and reset() does not touch it.
     */
    private int goodEndpoints = 0;

    /**
     * Lookup tables from status code to StatusItem, filled in the constructor with keys 0 to 3; a
     * code outside that range has no entry.
     */
    private final Map<Integer, StatusItem> faceStatusMap = new HashMap<Integer, StatusItem>();

    private final Map<Integer, StatusItem> lightStatusMap = new HashMap<Integer, StatusItem>();

    private final Map<Integer, StatusItem> noiseStatusMap = new HashMap<Integer, StatusItem>();

    /**
     * Latest message from each source, read by updateStatusText; null after reset() until that
     * source reports again.
     */
    private StatusMessage faceItem;

    private StatusMessage lightItem;

    private StatusMessage noiseItem;

    /**
     * Smallest face code seen since reset(), which starts it at 3, the largest key in
     * faceStatusMap.
     */
    private int bestFaceStatus;

    private final TextView primaryPrompt;

    private final PhotoFrameFeedbackView photoFrame;

    private TextView secondaryPrompt;

    public ImageView frameIcon;

    public ImageView unlockIcon;

    public View overlayView;

    private final View secondaryGroup;

    private final ImageView lightIconSecondary;

    private final ImageView noiseIconSecondary;

    private final View cameraContainer;

    public View frameContainer;

    private final TextView faceStatusText;

    private final ImageView faceStatusIcon;

    private View leftPanel, indicatorOne, indicatorTwo, indicatorThree,
            unlockHint, secondaryHint;

    private Callback callback;

    /**
     * Weak reference to the unavailability dialog, so a dialog already showing is updated instead
     * of stacked; it starts empty and dismissDialog clears it.
     */
    private WeakReference<MessageDialog> dialogRef = new WeakReference<MessageDialog>(
            null);

    private int primaryColor;

    public AVFeedbackVVlock(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (!isInEditMode() && attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.AVFeedbackVVlock, 0, 0);
            // Index 0 of the styled attribute array is read as the secondary-mode flag; in the
            // layout editor or without attributes the flag stays false.
            secondaryMode = a.getBoolean(0, false);
            a.recycle();
        }

        // Inflates the layout into this view; the fields below are taken from the generated
        // binding.
        FeedbackViewBinding binding = FeedbackViewBinding.inflate(
                LayoutInflater.from(context), this);

        this.energyBar = binding.energyBar;
        energyBar.setMax(100);
        this.noiseIcon = binding.frame.noiseIcon;
        this.lightIcon = binding.frame.lightIcon;
        this.secondaryPrompt = binding.secondaryPrompt;
        this.primaryPrompt = binding.primaryPrompt;
        this.photoFrame = binding.photoFrame;
        this.frameIcon = binding.frame.frameIcon;
        this.unlockIcon = binding.frame.unlockIcon;
        frameContainer = binding.frame.frameContainer;
        cameraContainer = binding.frame.cameraContainer;
        this.noiseIconSecondary = binding.secondary.noiseIcon;
        overlayView = binding.overlayView;
        this.secondaryGroup = binding.secondary.secondaryGroup;
        this.lightBar = binding.secondary.lightBar;
        this.noiseBar = binding.secondary.noiseBar;
        this.lightIconSecondary = binding.secondary.lightIcon;
        this.faceStatusText = binding.secondary.statusText;
        this.faceStatusIcon = binding.secondary.statusIcon;
        leftPanel = binding.leftPanel;
        indicatorOne = binding.indicatorOne;
        indicatorTwo = binding.indicatorTwo;
        indicatorThree = binding.indicatorThree;
        overlayView = binding.overlayView;
        unlockHint = binding.unlockHint;
        secondaryHint = binding.secondaryHint;

        primaryColor = ResourceUtils.getColor(getContext(),
                R.color.primary);

        // Normal rows use the primary color and warning rows the error color.
        final int colorActive = ResourceUtils.getColor(getContext(),
                R.color.primary);
        final int colorInactive = ResourceUtils.getColor(getContext(),
                R.color.error_color);
        final Context c = getContext();

        // Populate the low light map
        lightStatusMap.clear();
        // Progress values here (1 to 3) are the light bar positions for each code; only code 3
        // uses the error icon and the error tint.
        lightStatusMap.put(0,
                new StatusItem(StatusMessage.fromText("", 10),
                R.drawable.ok_ic, colorActive, 2));
        lightStatusMap.put(3,
                new StatusItem(StatusMessage.fromResource(c, R.string.light_move_to_lit, 1),
                R.drawable.error_ic, colorInactive, 1));
        lightStatusMap.put(2,
                new StatusItem(StatusMessage.fromResource(c, R.string.light_move_to_lit, 1),
                R.drawable.error_ic, colorActive, 2));
        lightStatusMap.put(1,
                new StatusItem(StatusMessage.fromText("", 10),
                R.drawable.ok_ic, colorActive, 3));

        // Populate the face status map
        faceStatusMap.clear();
        // Codes 0 and 1 carry empty messages, so a face in those states adds no status text.
        faceStatusMap.put(0,
                new StatusItem(StatusMessage.fromText("", 10), colorActive));
        faceStatusMap.put(3,
                new StatusItem(StatusMessage.fromResource(c, R.string.face_dont_see, 4), colorInactive));
        faceStatusMap.put(2,
                new StatusItem(StatusMessage.fromResource(c, R.string.face_poor, 5), colorActive));
        faceStatusMap.put(1,
                new StatusItem(StatusMessage.fromText("", 10), colorActive));

        // Populate the noise map
        noiseStatusMap.clear();
        // Only code 3 uses the error icon and tint; code 2 keeps the ok icon but asks the user to
        // speak louder.
        noiseStatusMap.put(0,
                new StatusItem(StatusMessage.fromText("", 10), R.drawable.ok_ic, colorActive, 2));
        noiseStatusMap.put(3,
                new StatusItem(StatusMessage.fromResource(c, R.string.noise_move_to_quiter,
                        2), R.drawable.error_ic, colorInactive, 3));
        noiseStatusMap.put(2,
                new StatusItem(StatusMessage.fromResource(c, R.string.noise_speak_louder,
                        3), R.drawable.ok_ic, colorActive, 2));
        noiseStatusMap.put(1,
                new StatusItem(StatusMessage.fromText("", 10), R.drawable.ok_ic, colorActive, 1));

        // Secondary mode shows the secondary group, left panel and secondary hint; otherwise the
        // camera container and unlock hint are shown instead.
        ViewUtils.setVisible(secondaryGroup, secondaryMode);
        ViewUtils.setVisible(cameraContainer, !secondaryMode);
        ViewUtils.setVisible(leftPanel, secondaryMode);

        ViewUtils.setVisible(unlockHint, !secondaryMode);
        ViewUtils.setVisible(secondaryHint, secondaryMode);
        photoFrame.invalidate();
        // Sets the starting statistics, including bestFaceStatus 3, before any listener callback
        // can arrive.
        reset();

        // Keys 1 to 3 are the endpoint counts at which each indicator becomes selected in
        // onVoiceStateUpdated.
        if (indicators == null)
        {
            indicators = new HashMap<Integer, View>();
        }
        else
        {
            indicators.clear();
        }
        indicators.put(1, indicatorOne);
        indicators.put(2, indicatorTwo);
        indicators.put(3, indicatorThree);
    }

    /**
     * Starts a new measurement round: statistics return to their initial values and the three
     * status messages are dropped, while status codes, endpoint count and view contents stay as
     * they are.
     */
    public final void reset()
    {
        this.bestFaceStatus = 3;
        highestBrightness = 0;
        energySum = 0;
        energySamples = 0;
        noiseItem = null;
        faceItem = null;
        lightItem = null;
    }

    public int getBestFaceStatus()
    {
        return bestFaceStatus;
    }

    public float getHighestBrightness()
    {
        return highestBrightness;
    }

    /**
     * Mean energy since reset(), or 0 before any voice sample so no division by zero occurs.
     * Example: samples 0.2 and 0.6 give 0.4.
     */
    public float getAverageEnergy()
    {
        return energySamples != 0 ? energySum / energySamples : 0;
    }

    @Override
    public void onFaceStateUpdated(FaceRecognizerState state)
    {
        setStatus(state);
    }

    @Override
    public void onVoiceStateUpdated(VoiceRecognizerState state)
    {
        int numGoodEndpoints = (int) state.getNumGoodEndpoints();
        // Indicators change only when the count rises, so a repeated or lower count leaves them
        // alone. Example: a count of 2 selects indicators 1 and 2 and leaves 3 unselected.
        if (numGoodEndpoints > goodEndpoints)
        {
            goodEndpoints = numGoodEndpoints;
            // Fill in indicator for each good endpoint up to the indicator
            // number
            for (Map.Entry<Integer, View> e : indicators.entrySet())
            {
                int indicator = e.getKey();
                View v = e.getValue();
                if (v != null)
                {
                    v.setSelected(indicator <= numGoodEndpoints);
                }
            }
        }
        // Once the voice state reports done, the enrolling prompt replaces the current one, with
        // no extra text.
        if (state.isDone())
        {
            showPromptResource(R.string.face_enrolling_prompt, "");
        }
        // Runs on every voice update, whether or not the endpoint count changed.
        setStatus(state);
    }

    @Override
    public void onVoiceUnavailable()
    {
        voiceUnavailable = true;
        showUnavailableDialog();
    }

    @Override
    public void onFaceUnavailable()
    {
        faceUnavailable = true;
        showUnavailableDialog();
    }

    /**
     * Picks the text for the current mix of unavailable services, then either updates the dialog
     * already on screen or builds a new non-cancelable one whose OK button calls dismissDialog.
     * Example: a face report alone gives faceUnavailableMessage; a later voice report switches the
     * same dialog to bothUnavailableMessage.
     */
    private void showUnavailableDialog()
    {
        // Stays empty when neither flag is set.
        String message = "";
        if (faceUnavailable && voiceUnavailable)
        {
            message = bothUnavailableMessage;
        }
        else if (faceUnavailable)
        {
            message = faceUnavailableMessage;
        }
        else if (voiceUnavailable)
        {
            message = voiceUnavailableMessage;
        }
        DialogBuilder builder = new DialogBuilder(getContext());
        MessageDialog dialog = dialogRef.get();

        // If the dialog is already showing, update it. Otherwise, show a new
        // one
        if (dialog != null && dialog.isShowing())
        {
            dialog.controller.setMessage(message);
        }
        else
        {
            dialog = builder.setCancelable(false)
                    .setMessage(message)
                    .setTitle(R.string.enroll_unavailable_prompt_title)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> dismissDialog(this))
                    .show();
            dialogRef = new WeakReference<MessageDialog>(dialog);
        }
    }

    /**
     * Must run before an unavailability callback for the dialog to get its text and for OK to
     * reach a callback.
     */
    public final void setMessages(String faceUnavailableMessage,
            String voiceUnavailableMessage, String bothUnavailableMessage,
            Callback callback)
    {
        this.faceUnavailableMessage = faceUnavailableMessage;
        this.voiceUnavailableMessage = voiceUnavailableMessage;
        this.bothUnavailableMessage = bothUnavailableMessage;
        this.callback = callback;
    }

    public final void showPromptResource(int promptResourceId, String message)
    {
        String prompt = getContext().getString(promptResourceId);
        showPrompt(prompt, message);
    }

    /**
     * Writes the prompt and extra text, sizes the primary text, then touches visibility and
     * animation only when the combined text differs from lastPrompt.
     */
    public final void showPrompt(final String prompt, final String extraText)
    {
        ViewUtils.applyPrompt(primaryPrompt, prompt);
        ViewUtils.applyFormattedText(getContext(), secondaryPrompt, extraText);

        // Only show the primary if we are set to have no secondary text
        final boolean usePrimary = !TextUtils.isEmpty(prompt)
                && TextUtils.isEmpty(extraText);

        // Example: ("Look up", "") gives size 20, while ("Look up", "and smile") and ("", "and
        // smile") give 14.
        primaryPrompt.setTextSize(usePrimary ? 20 : 14);

        // The separating space keeps this string non-empty, so lastPrompt is never empty after the
        // first change.
        final String message = prompt + " " + extraText;
        logger.debug("Setting prompt to "+message);
        primaryPrompt.setText(prompt);
        if (!message.equals(lastPrompt))
        {
            // True for the first change after construction, since lastPrompt starts empty.
            boolean noPreviousMessage = message.length() == 0
                    || lastPrompt.length() == 0;
            lastPrompt = message;
            // Stops any running fade before a new one starts or the text is replaced.
            secondaryPrompt.clearAnimation();

            if (noPreviousMessage)
            {
                // lastPrompt now holds the new text; a blank one means both parts are empty, so
                // the views fade out and are hidden when the fade ends.
                if (lastPrompt.trim().equals(""))
                {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.disappear);
                    animation.setAnimationListener(new Animation.AnimationListener()
                        {

                            @Override
                            public void onAnimationStart(Animation animation)
                            {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                // Hiding waits for the fade to finish so the animation stays
                                // visible.
                                updatePromptViews(prompt, extraText, false);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {
                            }
                        });
                    secondaryPrompt.startAnimation(animation);
                    primaryPrompt.startAnimation(animation);
                }
                else
                {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.appear);
                    // The views are filled and shown first, then faded in.
                    updatePromptViews(prompt, extraText, true);
                    secondaryPrompt.startAnimation(animation);
                    primaryPrompt.startAnimation(animation);
                }
            }
            else
            {
                // Later changes swap the text directly, without animation.
                updatePromptViews(prompt, extraText, true);
            }
        }
    }

    /**
     * Formats the extra text through ViewUtils, sets both texts and shows or hides both views
     * together; INVISIBLE keeps their layout space.
     */
    private void updatePromptViews(final String prompt,
            final String extraText, boolean visible)
    {

        final String message = ViewUtils.formatText(getContext(), extraText);
        primaryPrompt.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        secondaryPrompt.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        primaryPrompt.setText(prompt);
        secondaryPrompt.setText(message);
    }

    /** Call to set the status of the frame */
    protected void setStatus(FaceRecognizerState state)
    {
        // The code must be a faceStatusMap key (0 to 3); the light code read below must likewise
        // be a lightStatusMap key.
        int status = state.getFaceStatus();

        StatusItem item = faceStatusMap.get(status);
        this.faceItem = item.text;

        // Keeps the smallest face code reported since reset().
        if (status < bestFaceStatus)
        {
            bestFaceStatus = status;
        }

        // The frame is recolored, and so invalidated, only when the code changes.
        if (faceStatus != status)
        {
            faceStatus = status;
            photoFrame.setStrokeColor(item.color);
        }

        float brightness = state.getBrightness();
        if (brightness > highestBrightness)
        {
            highestBrightness = brightness;
        }
        status = state.getLightStatus();
        item = lightStatusMap.get(status);
        this.lightItem = item.text;
        // Tint and progress are applied on every update, icons only when the code changes.
        ProgressBarUtils.setTint(lightBar, item.color);
        lightBar.setProgress(item.progress);
        if (lightStatus != status)
        {
            lightStatus = status;

            lightIcon.setImageResource(item.iconRes);
            lightIconSecondary.setImageResource(item.iconRes);

        }
        // Recomputed after each update so the line combines the latest light and face messages
        // with the last noise message.
        updateStatusText();
    }

    /**
     * Builds a list of the three latest messages (any may be null), filters it with
     * StatusMessage$1 and takes the minimum by StatusMessage$2. An empty result or empty text
     * hides the status icon and text together.
     */
    private void updateStatusText()
    {
        // Choose the relevant status by picking the item that's closest to the
        // top of the recommendations
        Collection<StatusMessage> candidates = CollectionFilter.filter(
                Arrays.asList(lightItem, noiseItem, faceItem),
                new StatusMessage$1());
        String msg;
        if (candidates.isEmpty())
        {
            msg = "";
        }
        else
        {
            msg = Collections.min(candidates, new StatusMessage$2()).getText();
        }
        boolean doShow = !TextUtils.isEmpty(msg);
        ViewUtils.setVisible(faceStatusIcon, doShow);
        ViewUtils.setVisible(faceStatusText, doShow);
        if (doShow)
        {
            faceStatusText.setText(msg);
        }
    }

    /** Call to set the status of the audio */
    protected void setStatus(VoiceRecognizerState state)
    {
        // The code must be a noiseStatusMap key (0 to 3).
        int status = state.getNoiseStatus();
        StatusItem item = noiseStatusMap.get(status);
        this.noiseItem = item.text;
        ProgressBarUtils.setTint(noiseBar, item.color);
        noiseBar.setProgress(item.progress);
        if (noiseStatus != status)
        {
            noiseStatus = status;

            noiseIcon.setImageResource(item.iconRes);
            noiseIconSecondary.setImageResource(item.iconRes);
        }
        // Every sample counts toward the average, even when the bar does not move.
        float energy = state.getEnergy();
        energySum += energy;
        energySamples++;
        setEnergyLevel(energy);
        updateStatusText();
    }

    /**
     * Sets the energy level to the supplied number. Number should be between
     * 0-1. Number is scaled by 100 to be a percent from 0-100.
     * 
     * @param f Float indicating energy level. Should be between 0-1
     */
    private void setEnergyLevel(float f)
    {
        // The bar becomes visible with the first sample.
        if (energyBar.getVisibility() != View.VISIBLE)
        {
            energyBar.setVisibility(View.VISIBLE);
        }

        // Example: 0.437 rounds to 44; 0.004 rounds to 0, which matches a stored level of 0 and
        // leaves the bar untouched.
        int newEnergyLevel = Math.round(100 * f);

        if (newEnergyLevel != energyLevel)
        {
            energyLevel = newEnergyLevel;
            energyBar.setProgress(energyLevel);
        }
    }

    /**
     * Passes the mode string to the photo frame, which redraws with it; nothing happens when the
     * frame is null.
     */
    public void setObscureFaceSettings(String obscureFaceSettings)
    {
        if (photoFrame != null)
        {
            photoFrame.setObscureFaceSettings(obscureFaceSettings);
            switch (obscureFaceSettings)
            {
            case "CLEAR":
            case "DIMMED":
            case "OBSCURED":
            case "HIDDEN":
                break;
            }
        }
    }

    /**
     * Makes the unlock icon visible and sets it to the given drawable resource.
     */
    public void setUnlockedAppAuthIco(int resId)
    {
        ViewUtils.setVisible(unlockIcon, true);
        unlockIcon.setImageResource(resId);
    }

    /**
     * Runs from the dialog's OK button: it invokes the callback when one was given and clears the
     * stored reference, so the next unavailability report builds a new dialog.
     */
    public static void dismissDialog(AVFeedbackVVlock instance)
    {
        if (instance.callback != null)
        {
            instance.callback.onComplete();
        }
        instance.dialogRef.clear();
    }
}
