/*
 * Phrase selection page for re-enrollment, outside the wizard. It shares ChoosePhraseFragment's
 * argument helpers and layout binding and builds the same kind of UnlockPhrasePresenter, but its
 * finish event is a ReenrollPhraseSelectedEvent. The presenter's audio player follows resume and
 * pause, and isLocked delegates back handling to the presenter.
 */
package sensory;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.ReenrollPhraseSelectedEvent;
import com.veldenia.tsapplock.managers.UnlockPhraseManager;

/**
 * Fragment for choosing the unlock phrase again when re-enrolling.
 */
public final class ReenrollPhraseFragment extends BaseFragment implements Verifiable {

    private ChoosePhraseBinding binding;

    private UnlockPhrasePresenter presenter;

    public static ReenrollPhraseFragment newInstance( UnlockPhraseManager phraseGenerator ) {
        ReenrollPhraseFragment fragment = new ReenrollPhraseFragment();
        // Stored under the same key that ChoosePhraseFragment.getPhraseManager reads in
        // onCreateView.
        ChoosePhraseFragment.putPhraseManager( phraseGenerator, fragment );
        return fragment;
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        ChoosePhraseBinding binding = ChoosePhraseBinding.inflate( inflater, container );
        this.binding = binding;

        //presenter:
        final ReenrollPhraseSelectedEvent finishEvent = new ReenrollPhraseSelectedEvent();
        AppComponent2 component = VVApplication.component;
        UnlockPhrasePresenterFactory factory = component.getUnlockPhrasePresenterFactory();
        UnlockPhraseManager phraseManager = ChoosePhraseFragment.getPhraseManager( getArguments() );
        UnlockPhrasePresenter presenter = factory.create( phraseManager, finishEvent );
        this.presenter = presenter;
        presenter.bind( binding );

        return binding.getRoot();
    }

    @Override
    public final void onResume() {
        super.onResume();
        presenter.audioController.createPlayer();
    }

    @Override
    public final void onPause() {
        // Audio is released and fullscreen turned off before super.onPause; unlike
        // ChoosePhraseFragment, nothing is logged on stop.
        this.presenter.audioController.release();
        Activity activity = getActivity();
        ActivityUtils.setFullscreen(activity, false);
        super.onPause();
    }

    @Override
    public final int getTitleResId() {
        return R.string.empty;
    }

    @Override
    public final boolean isLocked() {
        return presenter.handleBack();
    }
}
