/*
 * Holds an unlock period and its length, converted from minutes to milliseconds at construction;
 * for example, 5 minutes gives 300000 ms.
 */
package sensory;

import com.veldenia.tsapplock.model.AppUnlockPeriod;

import java.util.concurrent.TimeUnit;

public class AppUnlockTimeout {
    private long periodMillis;
    private AppUnlockPeriod period;

    public AppUnlockTimeout (AppUnlockPeriod period) {
        this.period = period;
        periodMillis = TimeUnit.MINUTES.toMillis(this.period.getPeriodInMin());
    }
}
