/*
 * A Dagger factory that builds a new GetReadyFragmentModel on each get, taking a WizardFlowManager
 * and a Bus from their providers at that moment. Instances come from create, because the
 * constructor is private.
 */
package sensory;

import com.squareup.otto.Bus;
import com.veldenia.tsapplock.managers.WizardFlowManager;
import com.veldenia.tsapplock.model.GetReadyFragmentModel;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class GetReadyFragmentModelFactory implements Factory<GetReadyFragmentModel> {
   /**
    * Always true, so the constructor's null checks never throw. A null provider is accepted here
    * and only fails when get calls it.
    */
   private static final boolean $assertionsOff = true;
   private final Provider<WizardFlowManager> flowManagerProvider;
   private final Provider<Bus> busProvider;

   private GetReadyFragmentModelFactory(Provider<WizardFlowManager> flowManager, Provider<Bus> busProvider) {
      if (!$assertionsOff && flowManager == null) {
         throw new AssertionError();
      } else {
         this.flowManagerProvider = flowManager;
         if (!$assertionsOff && busProvider == null) {
            throw new AssertionError();
         } else {
            this.busProvider = busProvider;
         }
      }
   }

   public static Factory<GetReadyFragmentModel> create(Provider<WizardFlowManager> flowManager, Provider<Bus> busProvider) {
      return new GetReadyFragmentModelFactory(flowManager, busProvider);
   }

   /**
    * Each call makes a new model; nothing is cached.
    */
   public final GetReadyFragmentModel get() {
      return new GetReadyFragmentModel(this.flowManagerProvider.get(), this.busProvider.get());
   }
}
