/*
 * Dagger factory that hands out the module's Picasso. Every get() calls providePicasso, with no
 * caching here.
 */
package sensory;

import com.squareup.picasso.Picasso;
import dagger.internal.Factory;

public final class AppModule2_PicassoFactory implements Factory<Picasso> {
	private static final boolean $assertionsOff;
	private final AppModule2 module;

	private AppModule2_PicassoFactory(AppModule2 module2) {
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
	}

	public static Factory<Picasso> create(AppModule2 module2) {
		return new AppModule2_PicassoFactory(module2);
	}

	@Override
	public final Picasso get() {
		Picasso providePicasso = this.module.providePicasso();
		// The provides method is not marked @Nullable, so a null Picasso fails here instead of
		// reaching the caller.
		if (providePicasso == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return providePicasso;
	}

	static {
		$assertionsOff = true;
	}
}
