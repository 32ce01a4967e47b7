/*
 * Wraps provideLegacyEnrollDir as a Factory<File>; a null File from the module becomes a
 * NullPointerException at get().
 */
package sensory;

import java.io.File;
import dagger.internal.Factory;

/**
 * Supplies the File from provideLegacyEnrollDir; each get() asks the module again.
 */
public final class AppModule2_ProvideLegacyEnrollDirFactory implements Factory<File> {
	/**
	 * Set to true in the static block before any instance exists, which turns off the
	 * constructor's null check.
	 */
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_ProvideLegacyEnrollDirFactory(AppModule2 module2) {
		// Never throws: $assertionsOff is always true.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<File> create(AppModule2 module2) {
		return new AppModule2_ProvideLegacyEnrollDirFactory(module2);
	}

	@Override
	public final File get() {
		// No inputs are passed, so the returned File depends only on the module.
		File file = this.module.provideLegacyEnrollDir();
		if (file == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return file;
	}

	static {
		$assertionsOff = true;
	}
}
