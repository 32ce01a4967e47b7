package sensory;

import javax.inject.Provider;

import java.util.concurrent.Executor;

/**
 * A cached field without events, as {@link CachedFieldBuilder} builds it: a setting or state
 * (often a Boolean) loaded by a {@link FieldSource} and observed by data bindings through
 * {@link #observable}.
 */
public class BooleanTask<R, A> extends ObservableValue<R, A> {

    BooleanTask(FieldSource<R, A> source, Executor executor, BaseEvent<R> loadedEvent,
                BaseEvent<Exception> failedEvent, Provider<String> sessionIdProvider) {
        super(source, executor, loadedEvent, failedEvent, sessionIdProvider);
    }
}
