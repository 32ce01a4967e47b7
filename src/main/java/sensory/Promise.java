package sensory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A one-shot result that is settled once: resolved with a value, rejected with an exception, or
 * cancelled. Handlers attached with then/andThen run on the given executor after this promise
 * settles, whatever the outcome, and receive the settled promise; the promise they return is
 * settled like the handler's own result (a returned Promise is followed, any other value
 * resolves it).
 */
public class Promise<T> {

    /**
     * Runs the task on the calling thread.
     */
    public static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    /**
     * One background thread for session work that must not block the control thread
     * (recognizer creation, saving results).
     */
    public static final Executor DEFAULT = newBackgroundExecutor();

    /**
     * The executor used when a controller is given none.
     */
    public static final Executor DEFAULT_EXECUTOR = DEFAULT;

    private enum Status { PENDING, RESOLVED, REJECTED, CANCELLED }

    private Status status = Status.PENDING;
    private T result;
    private Exception error;
    private final List<Runnable> callbacks = new ArrayList<>();

    private static ExecutorService newBackgroundExecutor() {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "Promise");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static <T> Builder<T> builder() {
        return new Builder<T>();
    }

    public static <T> Promise<T>.Deferred defer() {
        return new Promise<T>().new Deferred();
    }

    // =========================
    // Status
    // =========================

    public final synchronized boolean isResolved() {
        return status == Status.RESOLVED;
    }

    public final synchronized boolean isRejected() {
        return status == Status.REJECTED;
    }

    public final synchronized boolean isCancelled() {
        return status == Status.CANCELLED;
    }

    public final synchronized T getResult() {
        return result;
    }

    public final synchronized Exception getError() {
        return error;
    }

    // =========================
    // Chaining
    // =========================

    /**
     * Enters the handler with this promise once it settles.
     */
    public final Promise<T> then(final PromiseHandler handler, final Executor executor) {
        final Promise<T> next = new Promise<T>();
        whenSettled(new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Object out;
                        try {
                            out = handler.handle(Promise.this);
                        } catch (Exception e) {
                            next.settle(Status.REJECTED, null, e);
                            return;
                        }
                        next.follow(out);
                    }
                });
            }
        });
        return next;
    }

    /**
     * Same as then: the handler runs after this promise settles, also when it was rejected or
     * cancelled, so a chain attached with andThen always reaches its end.
     */
    public final Promise<T> andThen(PromiseHandler handler, Executor executor) {
        return then(handler, executor);
    }

    @SuppressWarnings("unchecked")
    private void follow(Object out) {
        if (out instanceof Promise) {
            final Promise<T> source = (Promise<T>) out;
            source.whenSettled(new Runnable() {
                @Override
                public void run() {
                    Status s;
                    T r;
                    Exception e;
                    synchronized (source) {
                        s = source.status;
                        r = source.result;
                        e = source.error;
                    }
                    settle(s, r, e);
                }
            });
        } else {
            settle(Status.RESOLVED, (T) out, null);
        }
    }

    final void whenSettled(Runnable callback) {
        synchronized (this) {
            if (status == Status.PENDING) {
                callbacks.add(callback);
                return;
            }
        }
        callback.run();
    }

    private boolean settle(Status outcome, T value, Exception cause) {
        List<Runnable> toRun;
        synchronized (this) {
            if (status != Status.PENDING) {
                return false;
            }
            status = outcome;
            result = value;
            error = cause;
            toRun = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        // Callbacks run outside the lock, in the order they were attached.
        for (Runnable r : toRun) {
            r.run();
        }
        return true;
    }

    // =========================
    // Settling
    // =========================

    /**
     * Holds a pending promise that is resolved when the whole chain has been attached.
     */
    public static final class Builder<T> {
        public final Promise<T> promise = new Promise<T>();

        public final void resolve(T value) {
            promise.settle(Status.RESOLVED, value, null);
        }
    }

    /**
     * The settling side of a promise; outer is the promise handed to others.
     */
    public final class Deferred {
        public final Promise<T> outer = Promise.this;

        public final void resolve(T value) {
            outer.settle(Status.RESOLVED, value, null);
        }

        public final void reject(Exception cause) {
            outer.settle(Status.REJECTED, null, cause);
        }

        public final void cancel() {
            outer.settle(Status.CANCELLED, null, null);
        }
    }
}
