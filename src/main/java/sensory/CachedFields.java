package sensory;

import com.squareup.otto.Bus;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Provider;

/**
 * Entry point of the cached fields: {@link #init} gives them the session id and the event bus
 * they post on, {@link #builder()} starts an event-posting field.
 */
public final class CachedFields {
    private static volatile Provider<String> sessionIdProvider;
    private static volatile Bus bus;
    private static ExecutorService defaultExecutor;

    private CachedFields() {
    }

    /**
     * @param sessionIdProvider tells the current session; a value loaded in another session is
     *                          loaded again before it is posted.
     * @param bus the bus the fields post their events on.
     */
    public static void init(Provider<String> sessionIdProvider, Bus bus) {
        CachedFields.sessionIdProvider = sessionIdProvider;
        CachedFields.bus = bus;
    }

    /**
     * Starts a field that posts its loaded and failed events on the bus.
     */
    public static Builder builder() {
        return new Builder();
    }

    static Bus bus() {
        return bus;
    }

    static Provider<String> sessionIdProvider() {
        return sessionIdProvider;
    }

    static synchronized Executor defaultExecutor() {
        if (defaultExecutor == null) {
            defaultExecutor = Executors.newCachedThreadPool();
        }
        return defaultExecutor;
    }

    /**
     * First step of {@link #builder()}: the source fixes the type of the field.
     */
    public static final class Builder {
        Builder() {
        }

        public <R> EventFieldBuilder<R> source(FieldSource<R, Void> source) {
            return new EventFieldBuilder<R>(new CachedFieldBuilder<R, Void>().source(source));
        }
    }

    /**
     * Remaining steps of {@link #builder()}: the events and {@link #build()}.
     */
    public static final class EventFieldBuilder<R> {
        private final CachedFieldBuilder<R, Void> builder;

        EventFieldBuilder(CachedFieldBuilder<R, Void> builder) {
            this.builder = builder;
        }

        public EventFieldBuilder<R> withLoadedEvent(BaseEvent<R> loadedEvent) {
            builder.withLoadedEvent(loadedEvent);
            return this;
        }

        public EventFieldBuilder<R> withFailedEvent(BaseEvent<Exception> failedEvent) {
            builder.withFailedEvent(failedEvent);
            return this;
        }

        public EventFieldBuilder<R> withExecutor(Executor executor) {
            builder.withExecutor(executor);
            return this;
        }

        public LoadedList<R> build() {
            return builder.buildLoadedList();
        }
    }
}
