/*
 * Exposes AppModule2.provideWizardFlowManager as a Factory<WizardFlowManager>. get() takes no
 * other inputs, calls the module each time, and throws a NullPointerException if the module
 * returns null.
 */
package sensory;

import com.veldenia.tsapplock.managers.WizardFlowManager;
import dagger.internal.Factory;

public final class AppModule2_WizardFlowManagerFactory implements Factory<WizardFlowManager> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_WizardFlowManagerFactory(AppModule2 module2) {
		// $assertionsOff is set to true in the static block, so this guard never throws an
		// AssertionError.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<WizardFlowManager> create(AppModule2 module2) {
		return new AppModule2_WizardFlowManagerFactory(module2);
	}

	@Override
	public final WizardFlowManager get() {
		WizardFlowManager provideWizardFlowManager = this.module.provideWizardFlowManager();
		if (provideWizardFlowManager == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return provideWizardFlowManager;
	}

	static {
		$assertionsOff = true;
	}
}
