package sensory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Builds a cached field: {@code source} gives the value, {@code withExecutor} where it is
 * computed (a shared background pool unless given), and events, if any, are posted on the bus of
 * {@link CachedFields#init}. {@link #build()} makes a {@link BooleanTask}, or a
 * {@link LoadedList} for the event-posting fields of {@link CachedFields#builder()}.
 */
public class CachedFieldBuilder<R, A> {
    private FieldSource<R, A> source;
    private Executor executor;
    private BaseEvent<R> loadedEvent;
    private BaseEvent<Exception> failedEvent;

    public CachedFieldBuilder() {
    }

    public CachedFieldBuilder<R, A> source(FieldSource<R, A> source) {
        this.source = source;
        return this;
    }

    /**
     * The field posts no events; it is only observed through its {@code observable}.
     */
    public CachedFieldBuilder<R, A> withoutEvents() {
        this.loadedEvent = null;
        this.failedEvent = null;
        return this;
    }

    /** The executor the source is called on. */
    public CachedFieldBuilder<R, A> withExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    /** Event posted, with the value as its response, each time a load succeeds. */
    public CachedFieldBuilder<R, A> withLoadedEvent(BaseEvent<R> loadedEvent) {
        this.loadedEvent = loadedEvent;
        return this;
    }

    /** Event posted, with the exception as its response, each time a load fails. */
    public CachedFieldBuilder<R, A> withFailedEvent(BaseEvent<Exception> failedEvent) {
        this.failedEvent = failedEvent;
        return this;
    }

    public ObservableValue<R, A> build() {
        return new BooleanTask<R, A>(checkedSource(), executor(), loadedEvent, failedEvent,
                CachedFields.sessionIdProvider());
    }

    /** The event-posting field, for {@link CachedFields#builder()}. */
    @SuppressWarnings("unchecked")
    LoadedList<R> buildLoadedList() {
        return new LoadedList<R>((FieldSource<R, Void>) checkedSource(), executor(), loadedEvent,
                failedEvent, CachedFields.sessionIdProvider());
    }

    private FieldSource<R, A> checkedSource() {
        if (source == null) {
            throw new IllegalStateException("a cached field needs a source");
        }
        return source;
    }

    private Executor executor() {
        return executor != null ? executor : CachedFields.defaultExecutor();
    }
}
