/*
 * An Executor with an explicit start and stop lifecycle, so the worker behind it can be brought up
 * and torn down.
 */
package sensory;

import java.util.concurrent.Executor;

public interface ManagedExecutor extends Executor {
    void start();

    void stop();
}
