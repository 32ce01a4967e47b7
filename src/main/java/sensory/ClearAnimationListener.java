/*
 * Click handler that cancels whatever animation is running on the unlock view it was given when it
 * was built.
 */
package sensory;

import android.view.View;

import com.veldenia.vvlock.ui.widget.UnlockView;

public final class ClearAnimationListener implements View.OnClickListener {
  private final UnlockView unlockView;

  @Override
  public final void onClick(final View view) {
    unlockView.clearAnimation();
  }

  public ClearAnimationListener(UnlockView unlockView) {
    this.unlockView = unlockView;
  }
}
