/*
 * Editor-action handler that submits the input of the unlock view it holds when the keyboard's
 * done or enter action fires.
 */
package sensory;

import android.view.KeyEvent;
import android.widget.TextView;

import com.veldenia.vvlock.ui.widget.UnlockView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
  private final UnlockView unlockView;

  @Override
  public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent e) {
    // A soft-keyboard action passes a null event. A hardware key sends both down and up events,
    // and only key-up submits, so one press submits once.
    if (e == null || e.getAction() == KeyEvent.ACTION_UP) {
      unlockView.onSubmit();
    }
    // Return true to indicate that we have consumed the end-of-editing event
    return true;
  }

  public EditorActionListener(UnlockView unlockView) {
    this.unlockView = unlockView;
  }
}
