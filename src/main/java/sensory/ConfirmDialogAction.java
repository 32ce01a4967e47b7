package sensory;

import android.app.Activity;

import com.veldenia.tsapplock.R;

public final class ConfirmDialogAction implements AdvancedSettingsPresenter.ActivityAction {

  private final AdvancedSettingsPresenter presenter;

  public ConfirmDialogAction(AdvancedSettingsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void perform(Activity activity) {
    DefaultLauncherDialogBuilder builder = new DefaultLauncherDialogBuilder(activity);
    // Continue resets the home activity and fires the home intent. Cancel and a programmatic
    // cancel both reset and notify the default-home field (launcherEnabled).
    builder.setPositiveButton(R.string.btn_continue, new ResetConfirmListener(activity))
        .setNegativeButton(R.string.btn_cancel, new ContinueDialogListener(presenter, activity))
        .setCancelable(false)
        .setOnCancelListener(new DialogCancelListener(presenter, activity));
    builder.show();
  }
}
