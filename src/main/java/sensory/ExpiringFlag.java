/*
 * A Boolean flag that restart sets to true and a background thread clears after durationMillis.
 * Each restart interrupts the previous timer thread and starts a new one, so the flag stays true
 * until durationMillis after the latest restart.
 */
package sensory;

import javax.inject.Provider;

public class ExpiringFlag implements Provider<Boolean> {
    private final long durationMillis;
    private final Runnable expiryTask = new Runnable() {
        public final void run() {
            try {
                Thread.sleep(ExpiringFlag.this.durationMillis);
            } catch (InterruptedException e) {
                // An interrupted timer quits without touching the flag.
                return;
            }

            synchronized (ExpiringFlag.this) {
                // A newer restart has its own timer, which clears the flag.
                if (ExpiringFlag.this.expiryThread == Thread.currentThread()) {
                    ExpiringFlag.this.active = false;
                }
            }
        }
    };
    private boolean active = false;
    /**
     * Starts as an unstarted thread so the first restart can interrupt it without a null check.
     */
    private Thread expiryThread = new Thread();

    public Boolean get() {
        return this.isActive();
    }

    public ExpiringFlag(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public final synchronized Boolean isActive() {
        return this.active;
    }

    public final synchronized void restart() {
        this.expiryThread.interrupt();
        this.active = true;
        this.expiryThread = new Thread(this.expiryTask);
        this.expiryThread.start();
    }
}
