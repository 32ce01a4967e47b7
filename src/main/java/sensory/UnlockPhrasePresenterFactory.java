/*
 * Holds the injected audio player and bus and builds each UnlockPhrasePresenter around them with
 * its own phrase manager and event. Presenters from one factory share the player, so the most
 * recent bind holds its listener slot.
 */
package sensory;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.managers.UnlockPhraseManager;

import javax.inject.Inject;

public class UnlockPhrasePresenterFactory {

  private final AudioPlayer audioController;
  private final Bus submitter;

  @Inject
  public UnlockPhrasePresenterFactory(AudioPlayer audioController, Bus submitter) {
    this.audioController = audioController;
    this.submitter = submitter;
  }

  public final <EVENT> UnlockPhrasePresenter<EVENT> create(UnlockPhraseManager manager, EVENT event) {
    return new UnlockPhrasePresenter<>(audioController, submitter, manager, event);
  }
}
