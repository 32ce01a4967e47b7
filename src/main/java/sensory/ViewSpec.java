/*
 * Immutable placement setting: centered gravity with zero X and Y offsets.
 */
package sensory;

import android.view.Gravity;

public final class ViewSpec {
  public final int gravity;
  public final float offsetX;
  public final float offsetY;

  public ViewSpec() {
    gravity = Gravity.CENTER;
    offsetX = 0;
    offsetY = 0;
  }
}
