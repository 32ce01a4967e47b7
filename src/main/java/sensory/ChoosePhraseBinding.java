/*
 * Binds the phrase-choosing screen (three phrase items, a title, a text input and an included
 * bottom bar) to one presenter. setPhraseModel marks a dirty bit and requests a rebind.
 * executeBindings then points reused listener objects at the presenter, attaches them, and swaps
 * the input's tracked text watcher. Typing enables the bottom bar's fab when there is text, an
 * editor action submits, tapping the title shows the editor, and tapping a phrase item selects it
 * by view id.
 */
package sensory;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ListenerUtil;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.byoutline.secretsauce.views.CustomFontTextView;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.ui.widget.UnlockPhraseItemView;

/**
 * Binding for {@code fragment_choose_phrase}, which includes {@code bottom_bar}.
 */
public final class ChoosePhraseBinding extends ViewDataBinding  {

    /**
     * There are 9 view slots. The bottom_bar include sits under the root view at index 0, and its
     * binding lands at index 6.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"bottom_bar"},
            new int[] {6},
            new int[] {R.layout.bottom_bar});
        // The two containers have no binding expressions, so they are found by view id at indices
        // 7 and 8, and their tags are left as they are.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.choose_unlock_phrase_container_ll, 7);
        sViewsWithIds.put(R.id.create_unlock_phrase_container_ll, 8);
    }
    // views
    public final android.widget.LinearLayout chooseContainer;
    private final android.widget.RelativeLayout rootLayout;
    public final com.veldenia.tsapplock.ui.widget.UnlockPhraseItemView phraseItem3;
    public final com.veldenia.tsapplock.ui.widget.UnlockPhraseItemView phraseItem2;
    public final com.veldenia.tsapplock.ui.widget.UnlockPhraseItemView phraseItem1;
    // variables
    private ConfirmClickListener confirmListener;
    /**
     * These listener objects are created on the first pass with a non-null presenter and are
     * reused after that; only their value field changes.
     */
    private PhraseTextListener textListener;
    private PhraseClickListener clickListener;
    private PhraseEditorActionListener editorListener;
    /**
     * The presenter is a plain field, so only setPhraseModel marks bit 0x2 for it.
     */
    private UnlockPhrasePresenter phraseModel;

    // dirty flag
    private long dirtyFlags = -1;
    public final com.byoutline.secretsauce.views.CustomFontTextView titleView;
    public final android.widget.LinearLayout createContainer;
    public final android.support.v7.widget.AppCompatEditText phraseInput;
    public final PagerBinding includedBottomBar;
    public ChoosePhraseBinding(DataBindingComponent bindingComponent, View root) {
        // There is one observable slot, which onFieldChange handles as slot 0.
        super(bindingComponent, root, 1);
        // The casts below must match the layout's view types at each index; index 6 is the bottom
        // bar's binding rather than a view.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.chooseContainer = (android.widget.LinearLayout) bindings[7];
        this.createContainer = (android.widget.LinearLayout) bindings[8];
        this.includedBottomBar = (PagerBinding) bindings[6];
        setContainedBinding(this.includedBottomBar);
        this.phraseInput = (android.support.v7.widget.AppCompatEditText) bindings[5];
        this.phraseInput.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phraseItem1 = (com.veldenia.tsapplock.ui.widget.UnlockPhraseItemView) bindings[1];
        this.phraseItem1.setTag(null);
        this.phraseItem2 = (com.veldenia.tsapplock.ui.widget.UnlockPhraseItemView) bindings[2];
        this.phraseItem2.setTag(null);
        this.phraseItem3 = (com.veldenia.tsapplock.ui.widget.UnlockPhraseItemView) bindings[3];
        this.phraseItem3.setTag(null);
        this.titleView = (com.byoutline.secretsauce.views.CustomFontTextView) bindings[4];
        this.titleView.setTag(null);
        setRootTag(root);
        // 0x4 marks the initial full binding pass
        synchronized(this) {
            // Assignment replaces the initial -1, so only the first-pass bit is set, and
            // executeBindings' mask 0x6 includes it.
            dirtyFlags = 0x4L;
        }
        includedBottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedBottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Calling this again is the only way to point the listeners and input filters at a different
     * presenter.
     */
    public final void setPhraseModel(UnlockPhrasePresenter phraseModel) {
        this.phraseModel = phraseModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Only slot 0 is handled; any other slot returns false without a rebind.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangePhraseModelObservablePhrase(fieldId);
    }
    /**
     * Reacts only to fieldId 0, the whole-value change, by setting bit 0x1 and returning true.
     */
    private boolean onChangePhraseModelObservablePhrase(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Taking the copy and clearing the word under the lock means changes during this pass set
        // fresh bits for another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UnlockPhrasePresenter phraseModel = this.phraseModel;
        // 0x6 is the setter bit 0x2 plus the first-pass bit 0x4. For example, after setPhraseModel
        // the flags are 0x2, and 0x2 & 0x6 is nonzero, so the views are rebound.
        long phraseModelDirty = dirtyFlags & 0x6L;
        TextWatcher newWatcher = null;
        ConfirmClickListener confirmClick;
        android.text.InputFilter[] phraseModelInputFilters;
        PhraseEditorActionListener editorAction;
        PhraseClickListener phraseClick;
        PhraseTextListener textChange;

        if (phraseModelDirty != 0L && phraseModel != null) {
            if (confirmListener == null) {
                confirmListener = new ConfirmClickListener();
            }
            confirmListener.value = phraseModel;
            confirmClick = phraseModel == null ? null : confirmListener;

            // The input filters are copied from the presenter on each pass that has the presenter
            // bit set.
            phraseModelInputFilters = phraseModel.filters;

            if (editorListener == null) {
                editorListener = new PhraseEditorActionListener();
            }
            editorListener.value = phraseModel;
            editorAction = phraseModel == null ? null : editorListener;

            if (clickListener == null) {
                clickListener = new PhraseClickListener();
            }
            clickListener.value = phraseModel;
            phraseClick = phraseModel == null ? null : clickListener;

            if (textListener == null) {
                textListener = new PhraseTextListener();
            }
            textListener.value = phraseModel;
            textChange = phraseModel == null ? null : textListener;
        } else {
            confirmClick = null;
            phraseModelInputFilters = null;
            editorAction = null;
            phraseClick = null;
            textChange = null;
        }

        if (phraseModelDirty != 0L) {
            this.titleView.setOnClickListener(confirmClick);
            this.phraseInput.setOnEditorActionListener(editorAction);
            this.phraseInput.setFilters(phraseModelInputFilters);
            TextView input = this.phraseInput;
            // A new watcher is built only when there is a text callback. It forwards onTextChanged
            // and ignores the before and after hooks.
            if (textChange != null) {
                final PhraseTextListener onTextChanged = textChange;
                newWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        onTextChanged.onTextChanged(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
            }
            // Swap the previously tracked watcher for the new one
            TextWatcher oldWatcher = ListenerUtil.trackListener(input, newWatcher, com.android.databinding.library.baseAdapters.R.id.textWatcher);
            // trackListener stores the new watcher on the view and returns the previous one.
            // Removing the old watcher keeps rebinds from stacking several watchers, and when the
            // new one is null the input is left with no bound watcher.
            if (oldWatcher != null) {
                input.removeTextChangedListener(oldWatcher);
            }
            if (newWatcher != null) {
                input.addTextChangedListener(newWatcher);
            }
            // All three items share one listener instance; the presenter tells them apart by the
            // clicked view's id.
            phraseItem1.setOnClickListener(phraseClick);
            phraseItem2.setOnClickListener(phraseClick);
            phraseItem3.setOnClickListener(phraseClick);
        }
        // The included bottom bar runs its own pending bindings after this layout's views are
        // written.
        executeBindingsOn(includedBottomBar);
    }
    // Listener Stub Implementations

    public final static class PhraseTextListener implements TextListeners.TextChangeCallback {
        UnlockPhrasePresenter value;

        @Override
        public final void onTextChanged(CharSequence arg0) {
            // Runs on every text change. It enables the fab in the presenter's bottom-bar binding
            // only while hasText accepts the current text, so clearing the input disables it
            // again.
            ViewUtils2.setEnabled(value.views.includedBottomBar.fab, UnlockPhrasePresenter.hasText(arg0));
        }
    }
    public final static class PhraseEditorActionListener implements android.widget.TextView.OnEditorActionListener{
        UnlockPhrasePresenter value;

        @Override
        public final boolean onEditorAction(android.widget.TextView arg0, int arg1, android.view.KeyEvent arg2) {
            UnlockPhrasePresenter presenter = value;
            // A null key event (an IME action) or a key-up triggers submit, and a key-down does
            // not, so a hardware Enter submits once per press. Empty text never submits. Returning
            // false does not mark the event as handled.
            if ((arg2 == null || arg2.getAction() == KeyEvent.ACTION_UP) && UnlockPhrasePresenter.hasText(arg0.getText())) {
                presenter.submit();
            }
            return false;
        }
    }
    public final static class ConfirmClickListener implements android.view.View.OnClickListener{
        UnlockPhrasePresenter value;

        @Override
        public final void onClick(android.view.View arg0) {
            // Tapping the title makes the phrase editor visible through the presenter.
            value.setEditorVisible(true);
        }
    }
    public final static class PhraseClickListener  implements android.view.View.OnClickListener{
        UnlockPhrasePresenter value;

        @Override
        public final void onClick(android.view.View arg0) {
            value.selectItem(arg0.getId());
        }
    }
    /**
     * Passing false for attachToRoot leaves adding the returned root view to the parent up to the
     * caller.
     */
    public static ChoosePhraseBinding inflate(LayoutInflater inflater, ViewGroup root) {
        return (ChoosePhraseBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_choose_phrase, root, false, DataBindingUtil.getDefaultComponent());
    }

}
