/*
 * Works on the AdvancedSettingsFragment's picker. It converts the presenter's unlockPeriod from
 * milliseconds to whole minutes, uses that as the list position, and then has keepUnlockRecycler
 * select its center view.
 */
package sensory;

import android.support.v7.widget.LinearLayoutManager;

import com.veldenia.tsapplock.ui.fragments.AdvancedSettingsFragment;

/**
 * Scrolls the keep-unlock picker to the configured unlock period in minutes.
 */
public final class KeepUnlockTimeoutRunnable implements Runnable {

    private final AdvancedSettingsFragment fragment;
    public KeepUnlockTimeoutRunnable( AdvancedSettingsFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LinearLayoutManager layoutManager = fragment.layoutManager;
        // The minute count is the item index; for example, 300000 ms / 60000 gives position 5 with
        // offset 0.
        int maxContinuousUnlockValue = (int) (fragment.presenter.unlockPeriod / (60 * 1000));
        layoutManager.scrollToPositionWithOffset(maxContinuousUnlockValue, 0);
        fragment.keepUnlockRecycler.getAndSelectCenterView();
    }
}
