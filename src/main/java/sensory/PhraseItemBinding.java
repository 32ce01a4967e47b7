/*
 * Data binding for one choose_phrase_item row: it attaches a click listener to the checkable frame
 * that plays or pauses the row's phrase audio. setPhraseItem sets dirty bit 0x1 and the
 * constructor sets bit 0x2; executeBindings clears both and, when either was set, points one
 * reused listener at the current item. A click plays when the frame reads as checked and pauses
 * otherwise, updating the item's audio state to match.
 */
package sensory;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.byoutline.secretsauce.views.CheckableFrameLayout;
import com.byoutline.secretsauce.views.CustomFontTextView;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.widget.UnlockPhraseItemView;
import com.veldenia.vvlock.model.UserMedia;

public final class PhraseItemBinding extends ViewDataBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final CustomFontTextView nameText;
    public final CheckableFrameLayout checkableRoot;
    public final AppCompatRadioButton radioButton;
    public final ImageView soundIcon;
    private final LinearLayout rootLayout;
    private UnlockPhraseItemView phraseItem;
    private PhraseClickListener clickHandler;
    private long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.choose_phrase_rbtn, 2);
        sViewsWithIds.put(R.id.choose_phrase_name_tv, 3);
        sViewsWithIds.put(R.id.choose_phrase_sound_iv, 4);
    }

    public PhraseItemBinding(final DataBindingComponent bindingComponent, final View root) {
        // 0 means no observable fields, which matches onFieldChange below returning false.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Slot 0 the root and slot 1 the checkable frame come from binding tags, slots 2 to 4 from
        // the ids in sViewsWithIds, so only the first two have their tags cleared.
        final Object[] views = mapBindings(bindingComponent, root, 5, PhraseItemBinding.sIncludes, PhraseItemBinding.sViewsWithIds);
        this.nameText = (CustomFontTextView)views[3];
        this.checkableRoot = (CheckableFrameLayout)views[1];
        this.checkableRoot.setTag(null);
        this.radioButton = (AppCompatRadioButton)views[2];
        this.soundIcon = (ImageView)views[4];
        this.rootLayout = (LinearLayout)views[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        synchronized (PhraseItemBinding.this) {
            // Only the constructor bit 0x2 remains, so the first executeBindings pass runs the
            // listener step.
            this.dirtyFlags = 2L;

        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public final void setPhraseItem(final UnlockPhraseItemView phraseItem) {
        this.phraseItem = phraseItem;
        synchronized (PhraseItemBinding.this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (PhraseItemBinding.this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final UnlockPhraseItemView phraseItem = this.phraseItem;
        // 0x3 covers the item bit and the constructor bit, so the first pass sets the frame's
        // listener, to null if no item is set yet.
        final long n = dirtyFlags & 0x3L;
        PhraseClickListener clickHandler = null;
        if (n != 0L && phraseItem != null) {
            // One listener per binding is reused across rebinds; only its item reference changes.
            if (this.clickHandler == null) {
                final PhraseClickListener clickHandler2 = new PhraseClickListener();
                this.clickHandler = clickHandler2;
                clickHandler = clickHandler2;
            }
            else {
                clickHandler = this.clickHandler;
            }
            clickHandler.phraseItem = phraseItem;
            if (phraseItem == null) {
                clickHandler = null;
            }
        }
        if (n != 0L) {
            this.checkableRoot.setOnClickListener(clickHandler);
        }
    }

    @Override
    protected final boolean onFieldChange(final int n, final Object object, final int n2) {
        return false;
    }

    /**
     * Inflates {@code choose_phrase_item} into {@code root} (attached) and binds it.
     */
    public static PhraseItemBinding inflate(LayoutInflater inflater, ViewGroup root) {
        return (PhraseItemBinding) DataBindingUtil.inflate(inflater, R.layout.choose_phrase_item, root, true, DataBindingUtil.getDefaultComponent());
    }

    public static final class PhraseClickListener implements View.OnClickListener
    {
        UnlockPhraseItemView phraseItem;

        @Override
        public final void onClick(final View view) {
            final UnlockPhraseItemView phraseItem = this.phraseItem;
            // The view is cast to CheckableFrameLayout, so this listener works on the frame
            // executeBindings attaches it to.
            if (((CheckableFrameLayout)view).isChecked()) {
                // Plays the audio identified by the item's id, then marks the item PLAYING.
                phraseItem.player.play(phraseItem.getId());
                phraseItem.setCurrentState(UserMedia.AudioState.PLAYING);
                return;
            }
            final AudioPlayerControls player = phraseItem.player;
            phraseItem.getId();
            // An unchecked frame pauses the item's player and marks the item PAUSED.
            player.pause();
            phraseItem.setCurrentState(UserMedia.AudioState.PAUSED);
        }
    }
}
