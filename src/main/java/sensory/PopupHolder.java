/*
 * Groups a popup window, built from the owner view's context, with the anchor, icon, message and
 * flags used to show it.
 */
package sensory;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Holder for status popup windows
 */
public final class PopupHolder {
  public final View ownerView;
  public View anchorView = null;
  public final PopupWindow popupWindow;

  public Drawable iconDrawable = null;
  public String message = null;
  public boolean autoHide = false;
  /**
   * When true, PopupDismissListener leaves the window open when it is clicked.
   */
  public boolean sticky = false;

  public PopupHolder(View owner) {
    this.ownerView = owner;
    popupWindow = new PopupWindow(ownerView.getContext());
  }
}
