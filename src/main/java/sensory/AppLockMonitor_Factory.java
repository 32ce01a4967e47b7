/*
 * Dagger factory that stores seven providers and turns them into an AppLockMonitor. Its
 * constructor is private, so create() is the only way to build it, and get() draws the monitor's
 * collaborators from the providers each time it is called. Whether two monitors share a guard,
 * gate or bus depends on whether the given providers return the same instance.
 */
package sensory;

import com.squareup.otto.Bus;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new monitor on each get().
 */
public final class AppLockMonitor_Factory implements Factory<AppLockMonitor> {
   /**
    * A constant true; if it were false, the constructor would throw AssertionError for the first
    * null argument, checked in parameter order.
    */
   private static final boolean $assertionsOff = true;
   private final Provider<Boolean> enabledProvider;
   private final Provider<ExpiringFlag> graceFlagProvider;
   private final Provider<SecurityCheckGate> launchGateProvider;
   private final Provider<SecurityGuard> securityGuardProvider;
   private final Provider<InitOnce> initializerProvider;
   private final Provider<ForegroundAppProvider> topAppFinderProvider;
   private final Provider<Bus> eventBusProvider;

   /**
    * Each final field is assigned on the only branch that does not throw, which is what lets this
    * nested form compile; the assignments follow parameter order.
    */
   private AppLockMonitor_Factory(Provider<Boolean> enabledProvider, Provider<ExpiringFlag> graceFlagProvider, Provider<SecurityCheckGate> launchGateProvider, Provider<SecurityGuard> securityGuardProvider, Provider<InitOnce> initializerProvider, Provider<ForegroundAppProvider> topAppFinderProvider, Provider<Bus> eventBusProvider) {
      // $assertionsOff is always true, so none of these null checks can throw; a null provider is
      // stored and fails only when used.
      if (!$assertionsOff && enabledProvider == null) {
         throw new AssertionError();
      } else {
         this.enabledProvider = enabledProvider;
         if (!$assertionsOff && graceFlagProvider == null) {
            throw new AssertionError();
         } else {
            this.graceFlagProvider = graceFlagProvider;
            if (!$assertionsOff && launchGateProvider == null) {
               throw new AssertionError();
            } else {
               this.launchGateProvider = launchGateProvider;
               if (!$assertionsOff && securityGuardProvider == null) {
                  throw new AssertionError();
               } else {
                  this.securityGuardProvider = securityGuardProvider;
                  if (!$assertionsOff && initializerProvider == null) {
                     throw new AssertionError();
                  } else {
                     this.initializerProvider = initializerProvider;
                     if (!$assertionsOff && topAppFinderProvider == null) {
                        throw new AssertionError();
                     } else {
                        this.topAppFinderProvider = topAppFinderProvider;
                        if (!$assertionsOff && eventBusProvider == null) {
                           throw new AssertionError();
                        } else {
                           this.eventBusProvider = eventBusProvider;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Arguments pass straight through; since each provider has its own type argument, swapping two
    * of them fails to compile.
    */
   public static Factory<AppLockMonitor> create(Provider<Boolean> enabledProvider, Provider<ExpiringFlag> graceFlagProvider, Provider<SecurityCheckGate> launchGateProvider, Provider<SecurityGuard> securityGuardProvider, Provider<InitOnce> initializerProvider, Provider<ForegroundAppProvider> topAppFinderProvider, Provider<Bus> eventBusProvider) {
      return new AppLockMonitor_Factory(enabledProvider, graceFlagProvider, launchGateProvider, securityGuardProvider, initializerProvider, topAppFinderProvider, eventBusProvider);
   }

   /**
    * Java evaluates the arguments left to right, so graceFlagProvider.get() runs first and
    * eventBusProvider.get() last; an exception from any of them propagates and no monitor is
    * built.
    */
   public final AppLockMonitor get() {
      // Only enabledProvider is passed as a provider and read on every poll; all others are
      // resolved once here.
      return new AppLockMonitor(this.enabledProvider, this.graceFlagProvider.get(), this.launchGateProvider.get(), this.securityGuardProvider.get(), this.initializerProvider.get(), this.topAppFinderProvider.get(), this.eventBusProvider.get());
   }
}
