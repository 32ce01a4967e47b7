/*
 * A selectable list row that shows an unlock phrase and holds its voice recording. Each
 * constructor calls init, which inflates the row layout into this view, makes the whole row
 * clickable, and reads the phrase text and recording resource from XML attributes. A click flips
 * the radio button. setCurrentState stores a playback state on the recording and checks the root
 * only while it plays.
 */
package com.veldenia.tsapplock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.veldenia.tsapplock.R;
import com.veldenia.vvlock.model.UserMedia;

import sensory.AppUtils;
import sensory.AudioPlayerControls;
import sensory.PhraseItemBinding;
import sensory.ViewUtils;

public class UnlockPhraseItemView extends LinearLayout implements View.OnClickListener {

    /**
     * unlockPhrase and voiceRecord are set only when XML attributes are supplied; otherwise they
     * stay null.
     */
    private String unlockPhrase;
    private UserMedia voiceRecord;
    private PhraseItemBinding binding;
    public AudioPlayerControls player;

    public void setPlayer(AudioPlayerControls p) {
        player = p;
    }
    @Override
    public void onClick(View v) {
        // Inverts the radio button's current state, so repeated clicks alternate between checked
        // and unchecked.
        setChecked(!binding.radioButton.isChecked());
    }

    public UnlockPhraseItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UnlockPhraseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public UnlockPhraseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // In the layout editor it returns early, so binding, unlockPhrase and voiceRecord stay
        // null.
        if (isInEditMode()) {
            return;
        }
        setOnClickListener(this);
        setClickable(true);

        // Inflates the layout with this view as its parent, then hands this view to the binding as
        // its phrase item.
        binding = PhraseItemBinding.inflate(LayoutInflater.from(getContext()), this);
        binding.setPhraseItem(this);

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.UnlockPhraseItemView, defStyle, 0);
            unlockPhrase = a.getString(R.styleable.UnlockPhraseItemView_unlockPhrase);
            // When the attribute is absent, -1 is passed on to buildResourceUri.
            int resId = a.getResourceId(R.styleable.UnlockPhraseItemView_voiceRecord, -1);
            voiceRecord = new UserMedia(AppUtils.buildResourceUri(resId, getContext()));

            ViewUtils.setText(context, binding.nameText, unlockPhrase);

            // Recycled only after every attribute has been read.
            a.recycle();
        }
    }

    public void setChecked(boolean checked) {
        binding.radioButton.setChecked(checked);
    }

    public String getUnlockPhrase() {
        return unlockPhrase;
    }

    public UserMedia getVoiceRecord() {
        return voiceRecord;
    }

    public void setCurrentState(UserMedia.AudioState state) {
        // Requires voiceRecord to be non-null, so the row must have been built with attributes.
        voiceRecord.audioState = state;
        // Only PLAYING checks the root; any other state unchecks it.
        final boolean checked = state == UserMedia.AudioState.PLAYING;
        binding.checkableRoot.setChecked(checked);
    }

}
