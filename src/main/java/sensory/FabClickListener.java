/*
 * Click handler for the floating accept button. It submits the alternative unlock view it holds
 * through UnlockFragment.performUnlock.
 */
package sensory;

import android.view.View;

import com.veldenia.vvlock.ui.widget.AlternativeUnlockView;

final class FabClickListener implements View.OnClickListener {
  private final AlternativeUnlockView unlockView;

  @Override
  public final void onClick(final View view) {
    UnlockFragment.performUnlock(unlockView);
  }

  FabClickListener(AlternativeUnlockView unlockView) {
    this.unlockView = unlockView;
  }
}
