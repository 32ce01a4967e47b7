/*
 * Click handler for the bottom-bar button, attached in UnlockPhrasePresenter.bind. Each click
 * forwards to submit.
 */
package sensory;

import android.view.View;

final class UnlockPhraseClickListener implements View.OnClickListener {

  private final UnlockPhrasePresenter presenter;

  UnlockPhraseClickListener(UnlockPhrasePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onClick(View view) {
    this.presenter.submit();
  }
}
