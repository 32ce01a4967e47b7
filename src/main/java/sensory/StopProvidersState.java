/*
 * Unless it enters with Perms or has no providers, calls stop on each provider. It exits once all
 * have reported onStopped and removes the controller as listener from each as it reports. A
 * throwing stop() is logged and the loop goes on, after which the exception rejects the state.
 */
package sensory;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stops all providers and waits for each one to notify that it has stopped.
 */
public final class StopProvidersState<T extends MultiRecognizer,
        P extends BaseSessionConfig<T>,
        C extends SessionController<T, P, ?, C>
        > extends SessionState<T, P, C> {
    Set<RecognizerDataProvider> releasedProviders = new HashSet<>();

    public StopProvidersState(C session, List<RecognizerDataProvider> providers) {
        super(session, providers);
    }

    @Override
    public final void start() {
        if (exitReason == ExitReason.Perms || providers.size() == 0) {
            exit(exitReason);
        } else {
            // Only the last exception is kept when several providers fail to stop.
            Exception releaseCause = null;
            for (RecognizerDataProvider provider : providers) {
                try {

                    log.debug("Stopping " + provider.getClass().getSimpleName());
                    provider.stop();
                } catch (Exception e) {
                    releaseCause = e;
                    log.error("{}", releaseCause);
                }
            }
            if(releaseCause != null){
                exitWithError(releaseCause);
            }
        }
    }

    @Override
    public final void onStopped(RecognizerDataProvider provider) {
        // A set, so duplicate onStopped reports from one provider count once.
        releasedProviders.add(provider);
        provider.removeListener(session);

        if (releasedProviders.size() == providers.size()) {
            exit(exitReason);
        }
    }

}
