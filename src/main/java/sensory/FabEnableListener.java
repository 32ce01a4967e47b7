/*
 * Length listener that enables the fragment's accept button only while the typed credential is
 * long enough.
 */
package sensory;

import com.veldenia.vvlock.ui.widget.AlternativeUnlockView;

final class FabEnableListener implements AlternativeUnlockView.LengthListener {
  private final UnlockFragment fragment;

  @Override
  public final void onLengthChecked(final boolean atLeastRequired) {
    // The fab field is read on each callback, so the button must already be set on the fragment
    // before typing starts.
    ViewUtils2.setEnabled(fragment.fab, atLeastRequired);
  }

  FabEnableListener(UnlockFragment fragment) {
    this.fragment = fragment;

  }
}
