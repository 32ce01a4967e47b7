package sensory;

import com.byoutline.cachedfield.cachedendpoint.EndpointState;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * A cached field that reports its value through the event bus (built by
 * {@link CachedFields#builder()}): subscribers get the loaded event when a load succeeds and the
 * failed event when it fails.
 */
public class LoadedList<T> extends ObservableValue<T, Void> {

    LoadedList(FieldSource<T, Void> source, Executor executor, BaseEvent<T> loadedEvent,
               BaseEvent<Exception> failedEvent, Provider<String> sessionIdProvider) {
        super(source, executor, loadedEvent, failedEvent, sessionIdProvider);
    }

    /**
     * Loads the value anew; its event is posted when done.
     */
    public final void startLoading() {
        load();
    }

    /**
     * Posts the held value to the subscribers. A field that holds no value of the current session
     * is loaded first (its event follows when done); one that is loading posts when done.
     */
    public final void postCachedResult() {
        final EndpointState state = getStateAndValue().getState();
        if (state == EndpointState.DURING_CALL) {
            return;
        }
        if (state == EndpointState.CALL_SUCCESS && isLoadedInCurrentSession()) {
            postSuccess(getStateAndValue().getValue());
        } else {
            load();
        }
    }
}
