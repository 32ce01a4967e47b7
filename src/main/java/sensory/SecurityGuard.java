/*
 * The guard screen contract. AppLockMonitor pauses it on each loop pass, skips checks while
 * isGuardActive is true, and calls stopGuard then release when it stops.
 */
package sensory;

import android.content.Context;

public interface SecurityGuard {
    void showGuard(Context context);

    boolean isGuardActive(Context context);

    void pause();

    void release();

    void stopGuard(Context context);

    void reset();
}
