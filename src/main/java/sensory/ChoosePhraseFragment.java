/*
 * Wizard page where the user picks the unlock phrase. The UnlockPhraseManager travels in the
 * fragment arguments. onCreateView builds an UnlockPhrasePresenter from it with a finish event
 * that moves the wizard to GET_READY. The presenter's audio player is created on resume and
 * released on pause, and on stop the chosen phrase is queued as a log event.
 */
package sensory;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.ChangeWizardFragmentEvent;
import com.veldenia.tsapplock.managers.UnlockPhraseManager;
import com.veldenia.tsapplock.model.WizardFragmentModel;
import com.veldenia.tsapplock.ui.fragments.WizardFragment;
import com.veldenia.vvlock.logging.VVEventType;

/**
 * Wizard page for choosing the unlock phrase.
 */
public final class ChoosePhraseFragment extends WizardFragment {

    private ChoosePhraseBinding binding;
    private UnlockPhrasePresenter presenter;

    public static ChoosePhraseFragment newInstance( UnlockPhraseManager phraseGenerator ) {
        ChoosePhraseFragment fragment = new ChoosePhraseFragment();
        putPhraseManager( phraseGenerator, fragment );
        return fragment;
    }

    /**
     * Replaces any existing arguments with a new Bundle holding only the manager.
     * ReenrollPhraseFragment uses the same helper, so both fragments read the manager back through
     * getPhraseManager.
     */
    public static void putPhraseManager( UnlockPhraseManager phraseGenerator, BaseFragment fragment ) {
        Bundle args = new Bundle();
        args.putSerializable( "ARG_PHRASE_MANAGER", phraseGenerator );
        fragment.setArguments( args );
    }

    public static UnlockPhraseManager getPhraseManager( Bundle args ) {
        // Returns null when the key is absent; args itself must be non-null.
        return (UnlockPhraseManager) args.getSerializable( "ARG_PHRASE_MANAGER" );
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        ChoosePhraseBinding binding = ChoosePhraseBinding.inflate( inflater, container );
        this.binding = binding;

        //presenter:
        final ChangeWizardFragmentEvent finishEvent = new ChangeWizardFragmentEvent( WizardFragmentModel.WizardPage.GET_READY );
        AppComponent2 component = VVApplication.component;
        UnlockPhrasePresenterFactory factory = component.getUnlockPhrasePresenterFactory();
        UnlockPhraseManager phraseManager = getPhraseManager( getArguments() );
        // The presenter, and with it the audio controller used by onResume, onPause, onStop and
        // isLocked, exists only after this method has run.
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
        // Audio is released before super.onPause, and the activity is taken out of fullscreen
        // whenever the page is paused.
        this.presenter.audioController.release();
        Activity activity = getActivity();
        ActivityUtils.setFullscreen(activity, false);
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();

        // logging
        LoggedEvent event = new LoggedEvent(VVEventType.CHOOSE_PHRASE);
        // Records the phrase text and whether it was a custom phrase, read from the presenter's
        // manager at stop time.
        event.addAttribute( "unlockPhrase", presenter.unlockPhraseManager.getUnlockPhrase() );
        event.addAttribute( "createUnlockPhrase", presenter.unlockPhraseManager.isCustomUnlockPhrase() );
        AppComponent2 component = VVApplication.component;
        component.getEventLogger().queueEvent(event);
    }

    @Override
    public final int getTitleResId() {
        return R.string.empty;
    }

    @Override
    public final WizardFragmentModel.WizardPage getWizardPage() {
        return WizardFragmentModel.WizardPage.CHOOSE_PHRASE;
    }

    @Override
    public final boolean isLocked() {
        // Back handling is delegated to the presenter, and its result is returned as the lock
        // state.
        return presenter.handleBack();
    }
}
