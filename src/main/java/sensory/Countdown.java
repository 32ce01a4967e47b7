package sensory;

/**
 * Interface for a Timer.
 */
public interface Countdown {
    /**
     * Starts the countdown.
     */
    void start();

    /**
     * Starts the countdown with an explicit delay value
     */
    void startWithDelay(long delayMs);

    /**
     * Registers a listener that is called when the countdown fires.
     */
    void addListener(Listener listener);

    /**
     * Stops the countdown.
     */
    void stop();

    /**
     * Unregisters a listener so it is no longer called when the countdown fires.
     */
    void removeListener(Listener listener);

    /**
     * Returns amount of time elapsed in milliseconds.
     */
    long elapsed();

    /**
     * Returns amount of time remaining in milliseconds, before this times out.
     */
    long remaining();

    /**
     * Returns the time in milliseconds since the countdown was last stopped.
     */
    long getMillisSinceStop();

    /**
     * Notifies when a specific amount of time has passed.
     */
    interface Listener {
        /**
         * Receives the countdown that fired, so one listener can serve several countdowns.
         */
        void onFired(Countdown sender);
    }
}
