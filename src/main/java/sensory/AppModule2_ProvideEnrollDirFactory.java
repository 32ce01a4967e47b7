/*
 * Adapts AppModule2.provideEnrollDir into a Factory<File> that needs no input beyond the module.
 * It fails with a NullPointerException when the module yields no File.
 */
package sensory;

import java.io.File;
import dagger.internal.Factory;

/**
 * Supplies the File from provideEnrollDir; each get() calls the module again.
 */
public final class AppModule2_ProvideEnrollDirFactory implements Factory<File> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_ProvideEnrollDirFactory(AppModule2 module2) {
		// $assertionsOff is set to true in the static block, so this guard is inert and never
		// throws.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<File> create(AppModule2 module2) {
		return new AppModule2_ProvideEnrollDirFactory(module2);
	}

	@Override
	public final File get() {
		File file = this.module.provideEnrollDir();
		if (file == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return file;
	}

	static {
		$assertionsOff = true;
	}
}
