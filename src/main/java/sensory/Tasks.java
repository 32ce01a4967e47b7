package sensory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Helpers to build promise chains out of several handlers or promises.
 */
public final class Tasks {

    private Tasks() {
    }

    /**
     * Combines the values of several promises into one.
     */
    public interface Reducer<T> {
        T reduce(List<T> results);
    }

    /**
     * Runs all handlers one after another, starting when entry settles; each handler is entered
     * with the previous one's promise. Returns the promise of the last handler (entry itself
     * when the list is empty).
     */
    public static <T> Promise<T> all(Promise<T> entry, List<? extends PromiseHandler> handlers, Executor executor) {
        Promise<T> promise = entry;
        for (PromiseHandler handler : handlers) {
            promise = promise.then(handler, executor);
        }
        return promise;
    }

    /**
     * Settles once every promise has settled. A rejection rejects the result with the first
     * rejection's error, otherwise a cancellation cancels it, otherwise the resolved values (in
     * list order) are combined by the reducer.
     */
    public static <T> Promise<T> reduce(final List<Promise<T>> promises, final Reducer<T> reducer) {
        final Promise<T>.Deferred deferred = Promise.defer();
        if (promises.isEmpty()) {
            deferred.resolve(reducer.reduce(new ArrayList<T>()));
            return deferred.outer;
        }
        final int[] pending = {promises.size()};
        for (Promise<T> p : promises) {
            p.whenSettled(new Runnable() {
                @Override
                public void run() {
                    synchronized (pending) {
                        if (--pending[0] > 0) return;
                    }
                    Exception error = null;
                    boolean cancelled = false;
                    List<T> results = new ArrayList<>();
                    for (Promise<T> each : promises) {
                        if (each.isRejected()) {
                            if (error == null) error = each.getError();
                        } else if (each.isCancelled()) {
                            cancelled = true;
                        } else {
                            results.add(each.getResult());
                        }
                    }
                    if (error != null) {
                        deferred.reject(error);
                    } else if (cancelled) {
                        deferred.cancel();
                    } else {
                        try {
                            deferred.resolve(reducer.reduce(results));
                        } catch (Exception e) {
                            deferred.reject(e);
                        }
                    }
                }
            });
        }
        return deferred.outer;
    }
}
