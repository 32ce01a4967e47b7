/*
 * Implements a ManagedExecutor on an Android HandlerThread. start() starts the thread and wraps
 * its Looper, and execute then forwards to that wrapper. execute needs start() to have run,
 * because stop() nulls the wrapper.
 */
package sensory;

import android.os.Handler;
import android.os.HandlerThread;

public final class ExecutorThread implements ManagedExecutor {
    private HandlerThread thread;
    private HandlerExecutor handlerExecutor;

    public ExecutorThread(String name) {
        thread = new HandlerThread(name);
    }

    public final void start() {
        thread.start();
        // getLooper blocks until the new thread has prepared its Looper.
        handlerExecutor = new HandlerExecutor(new Handler(thread.getLooper()));
    }

    public final void stop() {
        try {
            handlerExecutor = null;
            thread.quit();
            // Joining from the handler thread itself would wait on its own end forever.
            if (thread.getThreadId() != Thread.currentThread().getId()) {
                thread.join();
            }
        } catch (InterruptedException ignored) {
        }
        // A quit HandlerThread cannot start again, so the next start() gets a fresh one.
        thread = new HandlerThread(thread.getName());
    }

    public final void execute(Runnable command) {
        handlerExecutor.execute(command);
    }
}
