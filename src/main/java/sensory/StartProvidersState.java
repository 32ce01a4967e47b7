/*
 * Starts the providers and exits once each has reported started. A non-None incoming reason or an
 * empty list exits at once. UNAVAILABLE errors notify camera (2) or microphone (1) unavailability.
 * They then exit with MediaUnavailable, or count the provider as ready when exitOnUnavailable is
 * false. Other errors go to the base handler.
 */
package sensory;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts the given DataProviders and waits for each of them to emit the Started event.
 */
public final class StartProvidersState<T extends MultiRecognizer,
        P extends BaseSessionConfig<T>,
        C extends SessionController<T, P, ?, C>
        > extends SessionState<T, P, C> {
    /**
     * A set, so repeated onStarted calls from one provider count once.
     */
    Set<RecognizerDataProvider> readyProviders = new HashSet<>();
    private boolean exitOnUnavailable;

    public StartProvidersState(C session, List<RecognizerDataProvider> providers,
                               boolean exitOnUnavailable) {
        super(session, providers);
        this.exitOnUnavailable = exitOnUnavailable;
    }

    public StartProvidersState(C session, List<RecognizerDataProvider> providers) {
        this(session, providers, true);
    }

    @Override
    public final void start() {
        readyProviders.clear();

        if (exitReason != ExitReason.None || providers.size() == 0) {
            exit(exitReason);
        } else {
            for (RecognizerDataProvider provider : providers) {
                // The controller, not this state, is registered as each provider's listener.
                provider.addListener(session);
                provider.start();
            }
        }
    }

    @Override
    public final void onStarted(RecognizerDataProvider provider) {
        readyProviders.add(provider);

        // With two providers, the first report gives 1 of 2 and the state waits; the second gives
        // 2 == 2 and it exits.
        if (readyProviders.size() == providers.size()) {
            exit(exitReason);
        }
    }

    @Override
    public final void onError(RecognizerDataProvider provider, RecognizerDataProvider.DataProviderError error) {
        if (error == RecognizerDataProvider.DataProviderError.UNAVAILABLE) {
            if (provider.getState() == 2) {
                session.notifyCameraUnavailable();
            } else if (provider.getState() == 1) {
                session.notifyMicUnavailable();
            }
            if (exitOnUnavailable) {
                // FAILED is recorded as the controller's error before exiting.
                session.setError(RecognizerDataProvider.DataProviderError.FAILED);
                log.error("{} exiting", session.getLastError());
                exit(ExitReason.MediaUnavailable);
            } else {
                // The unavailable provider counts as started, so the remaining providers can still
                // complete the state.
                this.onStarted(provider);
            }
        } else {
            super.onError(provider, error);
        }
    }
}
