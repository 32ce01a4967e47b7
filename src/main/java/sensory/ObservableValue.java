package sensory;

import android.os.Handler;
import android.os.Looper;

import com.byoutline.cachedfield.cachedendpoint.EndpointState;
import com.byoutline.cachedfield.cachedendpoint.StateAndValue;
import com.byoutline.shadow.ObservableField;
import com.squareup.otto.Bus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * A cached field: a value computed by a {@link FieldSource} on an executor, with its state
 * ({@link #endpoint}), the last value ({@link #valueProvider}) and an {@link #observable} that is
 * set, and so notifies data bindings, each time a load succeeds. When built with events, a load
 * also posts the success or failure event on the event bus given to {@link CachedFields#init}.
 */
public class ObservableValue<R, A> {
    private static final Logger LOG = LoggerFactory.getLogger(ObservableValue.class);
    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    /**
     * Gives the current state together with the last value (or failure) of the field.
     */
    public interface Endpoint<R, A> {
        StateAndValue<R, A> getStateAndValue();
    }

    /** Holds the last loaded value; set (and so notified) when a load succeeds. */
    public final ObservableField<R> observable = new ObservableField<>();
    /** Reads the value the field holds now, without loading. */
    public final Provider<R> valueProvider = observable::get;
    /** Reads the field's state and value. */
    public final Endpoint<R, A> endpoint = this::getStateAndValue;

    private final FieldSource<R, A> source;
    private final Executor executor;
    private final BaseEvent<R> loadedEvent;
    private final BaseEvent<Exception> failedEvent;
    private final Provider<String> sessionIdProvider;

    private volatile StateAndValue<R, A> stateAndValue =
            new StateAndValue<R, A>(EndpointState.BEFORE_CALL, null, null, null);
    /** Session in which the held value was loaded. */
    private volatile String loadedSessionId;
    /** Counts loads, so that only the result of the latest one is kept. */
    private int loadCount;

    ObservableValue(FieldSource<R, A> source, Executor executor, BaseEvent<R> loadedEvent,
                    BaseEvent<Exception> failedEvent, Provider<String> sessionIdProvider) {
        this.source = source;
        this.executor = executor;
        this.loadedEvent = loadedEvent;
        this.failedEvent = failedEvent;
        this.sessionIdProvider = sessionIdProvider;
    }

    public final StateAndValue<R, A> getStateAndValue() {
        return stateAndValue;
    }

    /**
     * Computes the value anew on the executor. Until it is done the state is DURING_CALL; then the
     * value is stored and {@link #observable} set (CALL_SUCCESS), or the failure kept
     * (CALL_FAILED), and the matching event posted if the field has events.
     */
    public final void load() {
        final int thisLoad;
        synchronized (this) {
            thisLoad = ++loadCount;
            stateAndValue = new StateAndValue<R, A>(EndpointState.DURING_CALL,
                    stateAndValue.getValue(), null, null);
        }
        final String sessionId = currentSessionId();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                R value;
                try {
                    value = source.get();
                } catch (Exception e) {
                    LOG.warn("loading cached field failed", e);
                    synchronized (ObservableValue.this) {
                        if (thisLoad != loadCount) {
                            return;
                        }
                        stateAndValue = new StateAndValue<R, A>(EndpointState.CALL_FAILED, null, e, null);
                    }
                    postFailure(e);
                    return;
                }
                synchronized (ObservableValue.this) {
                    if (thisLoad != loadCount) {
                        return;
                    }
                    loadedSessionId = sessionId;
                    stateAndValue = new StateAndValue<R, A>(EndpointState.CALL_SUCCESS, value, null, null);
                }
                observable.set(value);
                postSuccess(value);
            }
        });
    }

    /**
     * The value behind this field has changed (for example a preference was written): loads it
     * again, so {@link #observable} and the bindings on it follow.
     */
    public final void notifyChanged() {
        load();
    }

    /** Whether the held value was loaded in the current session. */
    final boolean isLoadedInCurrentSession() {
        String current = currentSessionId();
        return current == null ? loadedSessionId == null : current.equals(loadedSessionId);
    }

    private String currentSessionId() {
        return sessionIdProvider == null ? null : sessionIdProvider.get();
    }

    final void postSuccess(R value) {
        if (loadedEvent == null) {
            return;
        }
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadedEvent.setResponse(value);
                post(loadedEvent);
            }
        });
    }

    private void postFailure(final Exception e) {
        if (failedEvent == null) {
            return;
        }
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                failedEvent.setResponse(e);
                post(failedEvent);
            }
        });
    }

    private static void post(Object event) {
        Bus bus = CachedFields.bus();
        if (bus == null) {
            LOG.warn("no event bus for cached field event {}; CachedFields.init was not called", event);
            return;
        }
        bus.post(event);
    }

    /** Bus events are delivered on the main thread, where the subscribers expect them. */
    private static void postOnMainThread(Runnable post) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            post.run();
        } else {
            MAIN_THREAD.post(post);
        }
    }
}
