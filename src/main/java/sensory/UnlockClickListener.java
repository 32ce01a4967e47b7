/*
 * Click handler that asks the unlock view it holds to refresh its toggle.
 */
package sensory;

import android.view.View;

import com.veldenia.vvlock.ui.widget.UnlockView;

public final class UnlockClickListener implements View.OnClickListener {
  private final UnlockView unlockView;

  @Override
  public final void onClick(final View view) {
    unlockView.refreshToggle();
  }

  public UnlockClickListener(UnlockView unlockView) {

    this.unlockView = unlockView;
  }
}
