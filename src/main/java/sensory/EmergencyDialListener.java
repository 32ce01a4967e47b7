/*
 * Click handler that opens the platform emergency dialer from the context of the unlock view it
 * holds.
 */
package sensory;

import android.content.Intent;
import android.view.View;

import com.veldenia.vvlock.ui.widget.UnlockView;

public final class EmergencyDialListener implements View.OnClickListener {
  private final UnlockView unlockView;

  @Override
  public final void onClick(final View view) {
    final Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
    // NEW_TASK lets the dialer start from a context that is not an Activity. The other two flags
    // reuse an open dialer and keep it out of the recents list.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    unlockView.getContext().startActivity(intent);
  }

  public EmergencyDialListener(UnlockView unlockView) {
    this.unlockView = unlockView;
  }
}
