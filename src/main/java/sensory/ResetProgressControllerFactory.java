/*
 * A Dagger factory that builds a new ResetProgressController on each get, with the protection
 * listener and event logger fetched from their providers at that call. A controller made this way
 * starts with no wait popup.
 */
package sensory;

import com.veldenia.vvlock.logging.VVEventLogger;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ResetProgressControllerFactory implements Factory<ResetProgressController> {
   /**
    * Always true, so the constructor's null checks never throw and null providers are kept as
    * given.
    */
   private static final boolean $assertionsOff = true;
   private final Provider<ProtectionListener> protectionListenerProvider;
   private final Provider<VVEventLogger> eventLoggerProvider;

   private ResetProgressControllerFactory(Provider<ProtectionListener> protectionListener, Provider<VVEventLogger> eventLogger) {
      if (!$assertionsOff && protectionListener == null) {
         throw new AssertionError();
      } else {
         this.protectionListenerProvider = protectionListener;
         if (!$assertionsOff && eventLogger == null) {
            throw new AssertionError();
         } else {
            this.eventLoggerProvider = eventLogger;
         }
      }
   }

   public static Factory<ResetProgressController> create(Provider<ProtectionListener> protectionListener, Provider<VVEventLogger> eventLogger) {
      return new ResetProgressControllerFactory(protectionListener, eventLogger);
   }

   public final ResetProgressController get() {
      return new ResetProgressController(this.protectionListenerProvider.get(), this.eventLoggerProvider.get());
   }
}
