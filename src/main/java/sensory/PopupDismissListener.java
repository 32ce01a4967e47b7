/*
 * Click handler that closes the popup window of its holder unless the holder is marked sticky.
 */
package sensory;

import android.view.View;

public final class PopupDismissListener implements View.OnClickListener {
  private final PopupHolder popup;

  @Override
  public final void onClick(final View v) {
    // The sticky flag is read at click time, so changing it later still takes effect.
    if (!popup.sticky) {
      popup.popupWindow.dismiss();
    }
  }

  public PopupDismissListener(PopupHolder popup) {
    this.popup = popup;
  }
}
