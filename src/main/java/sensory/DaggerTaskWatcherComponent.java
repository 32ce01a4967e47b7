/*
 * Wires the injector for TaskWatcherService on top of an existing AppComponent2 and a
 * TaskWatcherModule, both taken from the builder. Seven objects come from the parent component
 * through anonymous Factory adapters that call the matching getter on every get() and throw
 * NullPointerException if it returns null. Scoping is therefore whatever the parent applies, so
 * the grace period tracker and security check gate here are the parent's shared instances. The
 * module adds the watch-enabled value, a scoped security guard and a scoped foreground app
 * provider. initialize assigns providers in dependency order and ends with the service injector,
 * which inject uses.
 */
package sensory;

import android.app.Service;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.service.TaskWatcherService;
import com.veldenia.vvlock.logging.VVEventLogger;

import dagger.internal.MembersInjectors;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.ScopedProvider;

public final class DaggerTaskWatcherComponent implements TaskWatcherInjector {
  private MembersInjector<TaskWatcherService> taskWatcherServiceMembersInjector;
  private Provider<GracePeriodTracker> gracePeriodTrackerProvider;
  /**
   * Unscoped adapter over getBoolean, so each get() asks the parent again.
   */
  private Provider<Boolean> protectionEnabledProvider;
  private Provider<Boolean> watchEnabledProvider;
  /**
   * Bridges getExpiringFlag, which the parent backs with its long-timeout flag.
   */
  private Provider<ExpiringFlag> expiringFlagProvider;
  private Provider<SecurityCheckGate> securityCheckGateProvider;
  private Provider<SecurityGuard> securityGuardProvider;
  private Provider<InitOnce> initOnceProvider;
  private Provider<ForegroundAppProvider> foregroundAppProviderProvider;
  private Provider<Bus> securityCheckBusProvider;
  private Provider<AppLockMonitor> appLockMonitorProvider;
  private Provider<VVEventLogger> eventLoggerProvider;

  /**
   * The byte argument is ignored; it only separates this public constructor's signature from the
   * private one.
   */
  public DaggerTaskWatcherComponent(Builder builder, byte b) {
    this(builder);
  }

  /**
   * The assert runs only when assertions are enabled.
   */
  private DaggerTaskWatcherComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each adapter copies builder.component into a final field when it is constructed, so the
    // component must be set before the constructor runs; a later change to the builder has no
    // effect.
    this.gracePeriodTrackerProvider =
        new Factory<GracePeriodTracker>() {
          private final AppComponent2 appComponent2 = builder.component;

          @Override
          public GracePeriodTracker get() {
            GracePeriodTracker result = appComponent2.getGracePeriodTracker();
            // Mirrors the non-@Nullable contract of the parent getter instead of passing null on
            // to consumers.
            if (result == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return result;
          }
        }
        ;
    this.protectionEnabledProvider =
        new Factory<Boolean>() {
          private final AppComponent2 appComponent2 = builder.component;

          @Override
          public Boolean get() {
            Boolean result = appComponent2.getBoolean();
            if (result == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return result;
          }
        }
        ;
    // Reads protectionEnabledProvider, so that provider must be assigned above this line.
    this.watchEnabledProvider =
        TaskWatcherModule_WatchEnabledFactory.create(builder.appModule, protectionEnabledProvider);
    this.expiringFlagProvider =
        new Factory<ExpiringFlag>() {
          private final AppComponent2 appComponent2 = builder.component;

          @Override
          public ExpiringFlag get() {
            ExpiringFlag result = appComponent2.getExpiringFlag();
            if (result == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return result;
          }
        }
        ;
    this.securityCheckGateProvider =
        new Factory<SecurityCheckGate>() {
          private final AppComponent2 appComponent2 = builder.component;

          @Override
          public SecurityCheckGate get() {
            SecurityCheckGate result = appComponent2.getSecurityCheckGate();
            if (result == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return result;
          }
        }
        ;
    // Scoped, so the guard is created once from the tracker adapter and kept for the life of this
    // component.
    this.securityGuardProvider =
        ScopedProvider.create(
            TaskWatcherModule_SecurityGuardFactory.create(builder.appModule, gracePeriodTrackerProvider));
    this.initOnceProvider =
        new Factory<InitOnce>() {
          private final AppComponent2 appComponent2 = builder.component;

          @Override
          public InitOnce get() {
            InitOnce result = appComponent2.getInitOnce();
            if (result == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return result;
          }
        }
        ;
    // Scoped foreground app source, used only by the lock monitor.
    this.foregroundAppProviderProvider =
        ScopedProvider.create(TaskWatcherModule_ForegroundAppProviderFactory.create(builder.appModule));
    // Delegates to getSecurityCheckBus, not getBus, so the monitor gets the "Security Check"
    // bus.
    this.securityCheckBusProvider =
        new Factory<Bus>() {
          private final AppComponent2 appComponent2 = builder.component;

          @Override
          public Bus get() {
            Bus result = appComponent2.getSecurityCheckBus();
            if (result == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return result;
          }
        }
        ;
    // Not scoped, so each get() goes back to the factory; it needs all seven providers above to be
    // assigned first.
    this.appLockMonitorProvider =
        AppLockMonitor_Factory.create(
            protectionEnabledProvider,
            expiringFlagProvider,
            securityCheckGateProvider,
            securityGuardProvider,
            initOnceProvider,
            foregroundAppProviderProvider,
            securityCheckBusProvider);
    // Bridges getEventLogger; only the service injector below takes it.
    this.eventLoggerProvider =
        new Factory<VVEventLogger>() {
          private final AppComponent2 appComponent2 = builder.component;

          @Override
          public VVEventLogger get() {
            VVEventLogger result = appComponent2.getEventLogger();
            if (result == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return result;
          }
        }
        ;
    // Assigned last because it takes the tracker, watch-enabled, monitor and logger providers; the
    // Service supertype injector is a no-op.
    this.taskWatcherServiceMembersInjector =
        TaskWatcherServiceInjector.create(
            (MembersInjector<Service>) (MembersInjector) MembersInjectors.noOp(),
            gracePeriodTrackerProvider,
            watchEnabledProvider,
            appLockMonitorProvider,
            eventLoggerProvider);
  }

  /**
   * Fills the service's fields from the providers above, so call it before the service uses them.
   */
  @Override
  public void inject(TaskWatcherService to) {
    taskWatcherServiceMembersInjector.injectMembers(to);
  }

  /**
   * Both fields must be set before the builder reaches the constructor: the module factories read
   * appModule, and each adapter captures component.
   */
  public static final class Builder {
    public TaskWatcherModule appModule;
    public AppComponent2 component;

    private Builder() {}
  }
}
