/*
 * ActivityAction that calls AdvancedSettingsPresenter.resetLauncherSettings. That helper resets
 * home, fires the home intent and shows a toast.
 */
package sensory;

import android.app.Activity;

public final class LauncherResetAction implements AdvancedSettingsPresenter.ActivityAction {

  private final AdvancedSettingsPresenter presenter;

  public LauncherResetAction(AdvancedSettingsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void perform(Activity activity) {
    AdvancedSettingsPresenter.resetLauncherSettings(activity);
  }
}
