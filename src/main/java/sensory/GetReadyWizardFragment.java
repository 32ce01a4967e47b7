/*
 * Wizard page that plays an enrollment guide video. onCreateView injects the model, binds it to
 * the layout and makes the binding the model's player host. It then picks a video by screen size
 * and wires the video's error and completion listeners. The model stops the video on pause, and
 * isLocked uses the visibility of the video and final frame to decide whether back leaves the
 * page.
 */
package sensory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.model.GetReadyFragmentModel;
import com.veldenia.tsapplock.model.WizardFragmentModel;
import com.veldenia.tsapplock.ui.fragments.WizardFragment;

import javax.inject.Inject;

public final class GetReadyWizardFragment extends WizardFragment {

    @Inject
    GetReadyFragmentModel model;

    private GetReadyBinding binding;

    public static GetReadyWizardFragment newInstance() {
        return new GetReadyWizardFragment();
    }

    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState ) {

        GetReadyBinding binding = GetReadyBinding.inflate( inflater, container );
        this.binding = binding;

        // Injection runs here, after BaseFragment.onCreate, and must come before model is read on
        // the next line.
        VVApplication.component.injectGetReadyWizardFragment(this);

        GetReadyFragmentModel _model = model;
        binding.setModel( _model );
        // The video setup below and isLocked reach the views through playerHost, so it is set
        // before either uses it.
        _model.playerHost = binding;

        //get device resolution
        int video;
        VVApplication.instance.getResources().getDisplayMetrics();
        WindowManager winMan = (WindowManager) VVApplication.instance.getSystemService(
                Context.WINDOW_SERVICE);
        if (winMan != null) {
            Display disp = winMan.getDefaultDisplay();
            Point size = new Point();
            disp.getSize(size);
            int x_res = size.x;
            int y_res = size.y;
            // Both sides must exceed the thresholds: 1080x1920 gives enroll_720_1080, while
            // 480x800 gives enroll_480_720 because 480 is not above 480.
            video = x_res > 480 && y_res > 720 ? R.raw.enroll_720_1080 : R.raw.enroll_480_720;
        } else {
            // Without a WindowManager the larger video is used.
            video = R.raw.enroll_720_1080;
        }
        Context ctx = _model.playerHost.getRoot().getContext();
        Uri uri = AppUtils.buildResourceUri( video, ctx );
        _model.playerHost.videoView.setVideoURI( uri );
        // Errors go to MediaErrorSuppressor, and a finished video goes to a
        // ReplayCompletionListener built on the model.
        _model.playerHost.videoView.setOnErrorListener( MediaErrorSuppressor.INSTANCE );
        _model.playerHost.videoView.setOnCompletionListener( new ReplayCompletionListener( _model ) );
        _model.playerHost.videoView.requestFocus();

        return binding.getRoot();
    }

    @Override
    public final WizardFragmentModel.WizardPage getWizardPage() {
        return WizardFragmentModel.WizardPage.GET_READY;
    }

    @Override
    public final void onResume() {
        Activity activity = getActivity();
        // Fullscreen is turned off before super.onResume.
        ActivityUtils.setFullscreen(activity, false);
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        model.stopVideo();
    }

    @Override
    public final int getTitleResId() {
        return R.string.empty;
    }

    @Override
    public final boolean isLocked() {
        // While the video is showing, stop it and go back to the first guide step instead
        boolean locked;
        GetReadyFragmentModel _model = model;
        // Locked means neither the video nor the final screen is visible. If either one is
        // visible, back stops playback, returns to the START guide step and reports not locked.
        locked = _model.playerHost.videoView.getVisibility() != View.VISIBLE
                && _model.playerHost.finalScreenFrame.getVisibility() != View.VISIBLE;
        if (!locked) {
            _model.stopVideo();
            _model.showGuideStep( GetReadyFragmentModel.GuideStep.START );
        }

        return locked;
    }
}
