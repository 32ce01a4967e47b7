package sensory;

import com.veldenia.tsapplock.ui.widget.SnappyRecyclerView;
import com.veldenia.vvlock.preference.Pref;

public final class UnlockPeriodListener implements SnappyRecyclerView.OnSnapListener {

  private final AdvancedSettingsPresenter presenter;

  public UnlockPeriodListener(AdvancedSettingsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onSnap(int unlockMinutes) {
// Listener when unlock period is changed.
    // Long.valueOf makes the multiplication 64-bit, so large minute counts cannot overflow int.
    // For example, 5 minutes gives 300000 ms.
    long millis = Long.valueOf(unlockMinutes) * 60 * 1000;

// Save new unlock period in the SharedPreferences.
    presenter.preferences.edit().putLong(Pref.APP_UNLOCK_PERIOD_IN_MILIS.getValue(), millis).apply();
    presenter.unlockPeriodChanged = true;
  }
}
