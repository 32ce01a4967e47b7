/*
 * Drives a recognition session as a chain of stage objects linked by promises, all scheduled on
 * the control executor. start() builds the whole chain and only then resolves its root, so every
 * stage is attached before the first one runs. setStage and clearStage record which stage receives
 * callbacks, and provider and countdown callbacks are forwarded to that stage. Any exception a
 * stage throws becomes exitWithError on the control executor. Subclasses change the chain through
 * createStage and the wrapStart, wrapReady and wrapAbort hooks, and must set holder in their
 * constructor before setSession or finishRecognition runs.
 */
package sensory;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("ALL")
public class SessionController<T extends MultiRecognizer, P extends BaseSessionConfig<T>, U extends SessionController.Listener<T, P>,
        C extends SessionController<T, P, U, C>>
        implements RecognizerDataProvider.Listener, Countdown.Listener {

    // =========================
    // Internal Variables
    // =========================

    // video recognition components
    protected T currentSession;
    protected P config;
    protected Activity activity;

    // primary controller components -- startProviders, timeout, stopProviders, authenticationState
    protected List<RecognizerDataProvider> dataProviders;
    protected Executor executor;
    protected Executor callbackExecutor;
    protected Countdown primaryTimeout;
    protected Countdown secondaryTimeout;

    // session holder
    protected SessionHolder<T, P> holder;

    // active session listeners
    protected List<U> listeners;
    protected List<StateListener> stateListeners;

    // controller logger
    protected Logger logger = LoggerFactory.getLogger(getClass());

    // =========================
    // Internal Reported Data
    // =========================

    // current provider state
    protected SessionState<T, P, C> currentStage;
    /**
     * Holds a non-pausable stage; it gets no provider callbacks but is still aborted by abort().
     */
    protected SessionState<T, P, C> pendingStage;
    protected RecognizerDataProvider.DataProviderError lastError;
    protected Exception failure;

    // =========================
    // Stage Creation
    // =========================

    protected SessionState<T, P, C> createStage() {
        // Default second construct stage, which start() places after the PermissionState.
        return new StartProvidersState<T, P, C>((C) this, dataProviders);
    }

    protected Promise<ExitReason> wrapStart(Promise<ExitReason> promise, C session) {
        promise = promise.then(new ProcessingState<T, P, C>(session), getExecutor());
        return promise;
    }

    protected Promise<ExitReason> wrapReady(Promise<ExitReason> promise, C session) {
        // Default ready hook, which appends StopRecognizerState; VoiceSessionController adds its
        // own stages first and then calls this.
        return promise.then(new StopRecognizerState<>((C) this), getExecutor());
    }

    protected Promise<ExitReason> wrapAbort(Promise<ExitReason> promise, C session) {
        // Appended last in start(), after the session log stage, so ReleaseSessionState is the
        // final step of the chain.
        promise =  promise.andThen(new ReleaseSessionState<>(session), getExecutor());
        return promise;
    }

    // =========================
    // Constructor(s)
    // =========================

    @SuppressWarnings("unchecked")
    public SessionController(Activity context, P config, List<RecognizerDataProvider> dataProviders,
                             Countdown primaryTimeout, Countdown secondaryTimeout, Executor controlExecutor, Executor eventExecutor) {
        this.activity = context;
        this.config = config;

        // reporting
        this.dataProviders = new ArrayList<>();
        // Providers are copied into a new list, so later changes to the caller's list don't change
        // what the stages see.
        this.dataProviders.addAll(dataProviders);
        // A null control executor falls back to posting on the main Looper; a null event executor
        // falls back to Promise.DEFAULT_EXECUTOR.
        this.executor = controlExecutor != null ? controlExecutor : new HandlerExecutor(new Handler(Looper.getMainLooper()));
        this.callbackExecutor = eventExecutor != null ? eventExecutor : Promise.DEFAULT_EXECUTOR;
        listeners = new ArrayList<>();
        stateListeners = new ArrayList<>();

        // timeout data
        this.primaryTimeout = primaryTimeout;
        this.secondaryTimeout = secondaryTimeout;

        currentStage = null;
    }

    public final SessionHolder getHolder() {
        return holder;
    }

    public final Activity getActivity() {
        return activity;
    }

    // =========================
    // External State Machine API
    // =========================

    public final void start() {
        // The root promise stays unresolved until resolve(ExitReason.None) at the end, so nothing
        // runs while the chain is still being built.
        Promise.Builder<ExitReason> promiseBuilder = Promise.builder();
        Promise<ExitReason> promise = promiseBuilder.promise;
        SessionController<T, P, U, C> self = this;

        SessionState<T, P, C> permStage = new PermissionState<>((C) self, dataProviders);
        SessionState<T, P, C> stateStage = createStage();
        SessionState<T, P, C>[] constructStages = new SessionState[]{permStage, stateStage};
        SessionState<T, P, C>[] exitStages = new SessionState[]{ new AuthenticationState(self) };
        // Perms, Start, Process, Stop, Release
        // (Auth)
        Promise<ExitReason> reservePromise = promise.then(new FinishState(self), executor);
        // Resulting order: the two groups (AuthenticationState, and PermissionState with
        // createStage()) are reduced to one reason, followed by the wrapReady stages, the
        // wrapStart stages, StopProvidersState, SessionLogState and finally the wrapAbort stages.
        promise = wrapStart(wrapReady(Tasks.reduce(
                Arrays.asList(
                        Tasks.all(reservePromise, Arrays.asList(exitStages), Promise.IMMEDIATE),
                        Tasks.all(reservePromise, Arrays.asList(constructStages), Promise.IMMEDIATE)
                ), new Tasks.Reducer<ExitReason>() {
            @Override
            public ExitReason reduce(List<ExitReason> results) {
                // The reverse sort keeps the largest ExitReason by the enum's natural order, which
                // is the constant declared latest among the results. For example, if one group
                // returns None and the other TimedOut, whichever of the two is declared later in
                // ExitReason is passed on.
                Collections.sort(results, Collections.reverseOrder());
                return results.get(0); // biggest reason
            }
        }), (C) self), (C) self)
        .andThen(new StopProvidersState(self, dataProviders), executor)
        .andThen(new SessionLogState(self), executor);
        promise = wrapAbort(promise, (C) self);
        promiseBuilder.resolve(ExitReason.None);
    }

    public final void reset() {
        // clear internal data
        listeners.clear();
        stateListeners.clear();
        activity = null;
        currentSession = null;
        dataProviders = null;
        primaryTimeout = null;
        secondaryTimeout = null;
        holder = null;
        currentStage = null;
        pendingStage = null;
    }

    // =========================
    // External Updates
    // =========================

    public final void addListener(U listener) {
        if (listener != null) listeners.add(listener);
    }

    public final void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public final RecognizerDataProvider.DataProviderError getLastError() {
        return lastError;
    }

    // =========================
    // RecognizerDataProvider.Listener
    // =========================

    @SuppressWarnings("unchecked")
    @Override
    public final void onResult(int state, DataContainer dataContainer) {
        // Callbacks that arrive before a stage is set, or after reset(), are dropped; an exception
        // from the stage goes to reportError instead of back to the provider.
        if (currentStage == null) return;
        try {
            currentStage.onResult(state, dataContainer);
        }
        catch (Exception err) {
            reportError(err);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onStarted(RecognizerDataProvider provider) {
        if (currentStage == null) return;
        try {
            currentStage.onStarted(provider);
        }
        catch (Exception err) {
            reportError(err);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onStopped(RecognizerDataProvider provider) {
        if (currentStage == null) return;
        try {
            currentStage.onStopped(provider);
        }
        catch (Exception err) {
            reportError(err);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onError(RecognizerDataProvider provider, RecognizerDataProvider.DataProviderError error) {
        if (currentStage == null) return;
        try {
            currentStage.onError(provider, error);
        }
        catch (Exception err) {
            reportError(err);
        }
    }

    // =========================
    // Countdown.Listener
    // =========================

    @SuppressWarnings("unchecked")
    @Override
    public final void onFired(Countdown countdown) {
        if (currentStage == null) return;
        try {
            // Only the secondary countdown maps to SilenceTimedOut; the primary one, any other
            // countdown and null all give TimedOut.
            ExitReason reason = countdown != null && countdown == secondaryTimeout ?
                    ExitReason.SilenceTimedOut :
                    ExitReason.TimedOut;
            logger.debug("onTimeout {}", reason);
            currentStage.exit(reason);
        }
        catch (Exception err) {
            reportError(err);
        }
    }

    // =========================
    // Recognition Callbacks
    // =========================

    @SuppressWarnings("unchecked")
    public final void abort(ExitReason reason) {
        logger.debug("abort: {}", reason);
        if (holder != null) {
            // The reason is recorded even when no stage is current. While the PermissionState is
            // current it is replaced with Perms, so a session aborted during the permission step
            // reports that.
            holder.exitReason = currentStage instanceof PermissionState ?
                    ExitReason.Perms : // still waiting on permissions
                    reason;
        }
        if (currentStage == null) return;
        try {
            currentStage.abortAuthentication(reason);

            // also abort the pending stage, if any
            if (pendingStage != null) {
                // The pending non-pausable stage is aborted as well, so a stage held outside
                // currentStage still learns of the abort.
                pendingStage.abortAuthentication(reason);
            }
        } catch (Exception err) {
            reportError(err);
        }
    }

    @SuppressWarnings("unchecked")
    public final void resumeRecognition() {
        if (currentStage == null) return;
        try {
            currentStage.unPause();
        } catch (Exception err) {
            reportError(err);
        }
    }

    // =========================
    // Internal Util
    // =========================

    public final Exception getException() {
        return failure;
    }

    // =========================
    // State Support
    // =========================
    public final Logger getLogger() {
        return logger;
    }

    // =========================
    // Session
    // =========================

    public final P getConfig() {
        return config;
    }

    public final T getSession() {
        return currentSession;
    }

    public final void setSession(T session) {
        currentSession = session;
        // holder must already have been set by the subclass constructor; the session is copied
        // there so that SessionHolder can parcel it.
        holder.session = currentSession;
    }

    // =========================
    // Providers
    // =========================
    public final Executor getExecutor() {
        return executor;
    }

    public final Executor getCallbackExecutor() {
        return callbackExecutor;
    }

    public final SessionState<T, P, C> getStage() {
        return currentStage;
    }

    // =========================
    // Timeouts
    // =========================

    public final Countdown getPrimaryTimeout() {
        return primaryTimeout;
    }

    public final Countdown getSecondaryTimeout() {
        return secondaryTimeout;
    }

    public final void setStage(SessionState<T, P, C> stage) {
        // Only pausable stages become currentStage and receive provider, countdown and resume
        // callbacks; any other stage is kept as pendingStage, replacing the previous one.
        if (stage.isPausable()) {
            currentStage = stage;
        }
        else {
            pendingStage = stage;
        }
    }

    public final void clearStage(SessionState<T, P, C> stage) {
        // Clears only the pending slot, and only for a non-pausable stage; currentStage stays
        // until another pausable stage replaces it.
        if (!stage.isPausable()) pendingStage = null;
    }

    public final void setError(RecognizerDataProvider.DataProviderError error) {
        lastError = error;
    }

    public final void setException(Exception error) {
        failure = error;
    }

    // =========================
    // Notifications
    // =========================

    public final void finishRecognition(ExitReason reason) {
        logger.debug("recognitionFinished: {}", reason);
        // The reason is stored in the holder first, and listeners read it back from there.
        holder.exitReason = reason;
        for (U listener : listeners) {
            listener.onFinished(holder.exitReason, currentSession);
        }
    }

    public final void notifyStart() {
        for (U listener : listeners) {
            listener.onStarted(config, currentSession);
        }
    }

    public final void notifyConfigured() {
        for (U listener : listeners) {
            listener.onConfigured(config);
        }
    }

    public final void notifyEmpty() {
        for (U listener : listeners) {
        }
    }

    public final void notifyFinished() {
        for (U listener : listeners) {
            listener.onIdle();
        }
    }

    public final void dispatchEvent(FaceRecognizerState event) {
        for (StateListener listener : stateListeners) {
            listener.onFaceEvent(event);
        }
    }

    public final void dispatchStatus(VoiceRecognizerState status) {
        for (StateListener listener : stateListeners) {
            listener.onStatusEvent(status);
        }
    }

    public final void notifyCameraUnavailable() {
        for (StateListener listener : stateListeners) {
            listener.onCameraUnavailable();
        }
    }

    public final void notifyMicUnavailable() {
        for (StateListener listener : stateListeners) {
            listener.onMicUnavailable();
        }
    }

    // =========================
    // Internal State Machine
    // =========================

    private void reportError(final Exception e) {
        // The error exit is posted to the control executor, for the stage current when it is
        // posted.
        final SessionState<T, P, C> stage = currentStage;
        // The stage is captured when the error occurs, so exitWithError goes to that stage even if
        // currentStage changes before the posted task runs.
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                stage.exitWithError(e);
            }
        });
    }

    // =========================
    // Listeners
    // =========================

    public interface Listener<T extends MultiRecognizer, P extends BaseSessionConfig<T>> {
        /**
         * onConfigured, onStarted, onFinished and onIdle are called from notifyConfigured,
         * notifyStart, finishRecognition and notifyFinished, on whatever thread calls those
         * methods.
         */
        void onConfigured(P config);
        void onStarted(P config, T session);
        void onFinished(ExitReason exitReason, T session);
        void onIdle();
    }

    /**
     * A passive event listener for mid-level interactions that don't warrant creating a event from
     * the controller
     */
    public interface StateListener {
        void onCameraUnavailable();
        void onMicUnavailable();
        void onFaceEvent(FaceRecognizerState event);
        void onStatusEvent(VoiceRecognizerState event);
    }
}
