/*
 * Runnable that sleeps about 80 ms and then sets the presenter's delayElapsed, which turns on
 * preference-change logging. If the sleep is interrupted, it ends early but the flag is still set.
 */
package sensory;

public final class DelayedFlagSetter implements Runnable {

  private final AdvancedSettingsPresenter presenter;

  public DelayedFlagSetter(AdvancedSettingsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    AdvancedSettingsPresenter presenter = this.presenter;
    // Wait briefly before preference changes start being logged.
    try {
      Thread.sleep(80);
    } catch (InterruptedException ignore) {
    }
    presenter.delayElapsed = true;
  }
}
