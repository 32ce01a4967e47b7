/*
 * Binds the get-ready screen's title, subtitle, body and footer texts, an icon, a bottom image and
 * a fab to one model, and runs the binding pass of an included bottom bar. There are no observable
 * fields: only setModel sets the dirty bit. executeBindings then repoints five reused listener
 * objects at the model and attaches them. The title, subtitle and footer share one listener that
 * posts a change to the ENROLLMENT wizard page on the model's bus. The other views seek the video,
 * show a guide step or toggle playback.
 */
package sensory;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.VideoView;

import com.byoutline.secretsauce.views.CustomFontTextView;
import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.events.ChangeWizardFragmentEvent;
import com.veldenia.tsapplock.model.GetReadyFragmentModel;
import com.veldenia.tsapplock.model.WizardFragmentModel;

/**
 * Binding for {@code fragment_get_ready}, which includes {@code bottom_bar}.
 */
public final class GetReadyBinding extends ViewDataBinding  {

    /**
     * There are 13 view slots. The bottom_bar include is under the root view at index 8, and the
     * four views found by id (indices 9 to 12) have no bindings, so their tags are kept.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"bottom_bar"},
            new int[] {8},
            new int[] {R.layout.bottom_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_final_screen_fl, 9);
        sViewsWithIds.put(R.id.video_view, 10);
        sViewsWithIds.put(R.id.get_ready_start_container_ll, 11);
        sViewsWithIds.put(R.id.player_navigation_bar, 12);
    }
    // views
    public final android.widget.FrameLayout finalScreenFrame;
    private final android.widget.RelativeLayout rootLayout;
    private final com.byoutline.secretsauce.views.CustomFontTextView footerView;
    private final com.byoutline.secretsauce.views.CustomFontTextView bodyView;
    private final com.byoutline.secretsauce.views.CustomFontTextView subtitleView;
    private final PagerBinding includedBottomBar;
    private final android.widget.ImageView iconView;
    // variables
    private EnrollmentClickListener startListener;
    private SkipClickListener skipListener;
    private StartClickListener guideListener;
    private VideoGuideClickListener videoListener;
    private DismissClickListener enrollmentListener;
    /**
     * The model is a plain field, so only setModel marks bit 0x1.
     */
    private GetReadyFragmentModel getReadyModel;

    // dirty flag
    private long dirtyFlags = -1;
    public final android.widget.VideoView videoView;
    public final com.byoutline.secretsauce.views.CustomFontTextView titleView;
    public final ScrollView startContainer;
    public final ImageView bottomImageView;
    public final FloatingActionButton fab;
    public final FrameLayout playerNavigationBar;
    public GetReadyBinding(DataBindingComponent bindingComponent, View root) {
        // There are no observable slots, so onFieldChange always returns false and only setModel triggers a
        // rebind.
        super(bindingComponent, root, 0);
        // The casts below must match the layout's view types at each index; index 8 is the bottom
        // bar's binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.finalScreenFrame = (android.widget.FrameLayout) bindings[9];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footerView = (com.byoutline.secretsauce.views.CustomFontTextView) bindings[3];
        this.footerView.setTag(null);
        this.bodyView = (com.byoutline.secretsauce.views.CustomFontTextView) bindings[2];
        this.bodyView.setTag(null);
        this.includedBottomBar = (PagerBinding) bindings[8];
        setContainedBinding(this.includedBottomBar);
        this.subtitleView = (com.byoutline.secretsauce.views.CustomFontTextView) bindings[1];
        this.subtitleView.setTag(null);
        this.videoView = (android.widget.VideoView) bindings[10];
        this.titleView = (com.byoutline.secretsauce.views.CustomFontTextView) bindings[4];
        this.titleView.setTag(null);
        this.startContainer = (ScrollView) bindings[11];
        this.iconView = (android.widget.ImageView) bindings[5];
        this.iconView.setTag(null);
        this.bottomImageView = (ImageView) bindings[7];
        this.bottomImageView.setTag(null);
        this.fab = (android.support.design.widget.FloatingActionButton) bindings[6];
        this.fab.setTag(null);
        this.playerNavigationBar = (FrameLayout) bindings[12];
        setRootTag(root);
        // 0x2 marks the initial full binding pass
        synchronized(this) {
            // Assignment replaces the initial -1, so only the first-pass bit is set, and
            // executeBindings' mask 0x3 includes it.
            dirtyFlags = 0x2L;
        }
        includedBottomBar.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true while this binding has dirty bits or the included bottom bar has pending work.
     */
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

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * This setter is the only thing that marks this binding dirty after construction, so it must
     * be called again to rebind listeners to a new model.
     */
    public final void setModel(GetReadyFragmentModel model) {
        this.getReadyModel = model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Taking the copy and clearing the word under the lock lets a setModel during this pass
        // schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GetReadyFragmentModel getReadyModel = this.getReadyModel;
        // 0x3 is the setter bit 0x1 plus the first-pass bit 0x2. For example, after setModel the
        // flags are 0x1, and 0x1 & 0x3 is nonzero.
        long modelDirty = dirtyFlags & 0x3L;
        SkipClickListener getReadyModelOnSkipVideoClick;
        StartClickListener getReadyModelOnShowVideoTutorialClick;
        VideoGuideClickListener getReadyModelOnShowGuideImageClick;
        EnrollmentClickListener getReadyModelOnEnrollmentPageClicked;
        DismissClickListener getReadyModelOnDismissEnrollmentClick;

        // On a dirty pass with a null model, all five handlers are null, and the seven views below
        // lose their click listeners.
        if (modelDirty != 0L && getReadyModel != null) {
            if (startListener == null) {
                startListener = new EnrollmentClickListener();
            }
            startListener.value = getReadyModel;
            getReadyModelOnEnrollmentPageClicked = getReadyModel == null ? null : startListener;

            if (skipListener == null) {
                skipListener = new SkipClickListener();
            }
            skipListener.value = getReadyModel;
            getReadyModelOnSkipVideoClick = getReadyModel == null ? null : skipListener;

            if (guideListener == null) {
                guideListener = new StartClickListener();
            }
            guideListener.value = getReadyModel;
            getReadyModelOnShowVideoTutorialClick = getReadyModel == null ? null : guideListener;

            if (videoListener == null) {
                videoListener = new VideoGuideClickListener();
            }
            videoListener.value = getReadyModel;
            getReadyModelOnShowGuideImageClick = getReadyModel == null ? null : videoListener;

            if (enrollmentListener == null) {
                enrollmentListener = new DismissClickListener();
            }
            enrollmentListener.value = getReadyModel;
            getReadyModelOnDismissEnrollmentClick = getReadyModel == null ? null : enrollmentListener;
        } else {
            getReadyModelOnEnrollmentPageClicked = null;
            getReadyModelOnSkipVideoClick = null;
            getReadyModelOnShowVideoTutorialClick = null;
            getReadyModelOnShowGuideImageClick = null;
            getReadyModelOnDismissEnrollmentClick = null;
        }

        // Title, subtitle and footer share the enrollment listener. The body shows the video guide
        // step, the icon calls seekVideo(false), the bottom image calls seekVideo(true), and the
        // fab toggles playback.
        if (modelDirty != 0L) {
            this.footerView.setOnClickListener(getReadyModelOnEnrollmentPageClicked);
            this.bodyView.setOnClickListener(getReadyModelOnShowGuideImageClick);
            this.subtitleView.setOnClickListener(getReadyModelOnEnrollmentPageClicked);
            this.titleView.setOnClickListener(getReadyModelOnEnrollmentPageClicked);
            this.iconView.setOnClickListener(getReadyModelOnDismissEnrollmentClick);
            this.bottomImageView.setOnClickListener(getReadyModelOnSkipVideoClick);
            this.fab.setOnClickListener(getReadyModelOnShowVideoTutorialClick);
        }
        // The included bottom bar runs its own pending bindings after this layout's views are
        // written.
        executeBindingsOn(includedBottomBar);
    }
    // Listener Stub Implementations

    public final static class SkipClickListener implements android.view.View.OnClickListener{
        GetReadyFragmentModel value;

        @Override
        public final void onClick(android.view.View arg0) {
            // Calls seekVideo(true), the opposite argument to the icon's listener.
            value.seekVideo(true);
        }
    }
    public final static class VideoGuideClickListener implements android.view.View.OnClickListener{
        GetReadyFragmentModel value;

        @Override
        public final void onClick(android.view.View arg0) {
            // Moves the model to the VIDEO guide step.
            value.showGuideStep(GetReadyFragmentModel.GuideStep.VIDEO);
        }
    }
    public final static class DismissClickListener implements android.view.View.OnClickListener{
        GetReadyFragmentModel value;

        @Override
        public final void onClick(android.view.View arg0) {
            // Calls seekVideo(false), the opposite argument to the bottom image's listener.
            value.seekVideo(false);
        }
    }
    public final static class StartClickListener implements android.view.View.OnClickListener{
        GetReadyFragmentModel value;

        @Override
        public final void onClick(android.view.View arg0) {
            // Toggles video playback on the model.
            value.toggleVideoPlayback();
        }
    }
    public final static class EnrollmentClickListener implements android.view.View.OnClickListener{
        GetReadyFragmentModel value;

        @Override
        public final void onClick(android.view.View arg0) {
            // Posts a wizard page change to ENROLLMENT on the model's bus, so whatever subscribes
            // to that event performs the page switch.
            value.bus.post(new ChangeWizardFragmentEvent(WizardFragmentModel.WizardPage.ENROLLMENT));
        }
    }
    /**
     * Passing false for attachToRoot leaves adding the returned root view to the parent up to the
     * caller.
     */
    public static GetReadyBinding inflate(LayoutInflater inflater, ViewGroup root) {
        return (GetReadyBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_get_ready, root, false, DataBindingUtil.getDefaultComponent());
    }

}
