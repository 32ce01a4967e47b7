/*
 * Obtains an ORMLite Dao<User, String>, for User entities with String ids, by passing a
 * VVDatabaseHelper from provider to AppModule2.provideUserDao.
 */
package sensory;

import com.j256.ormlite.dao.Dao;
import com.veldenia.vvlock.model.User;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AppModule2_UserDaoFactory implements Factory<Dao<User, String>> {
	private static final boolean $assertionsOff;
	private final Provider<VVDatabaseHelper> provider;
	private final AppModule2 module;

	private AppModule2_UserDaoFactory(AppModule2 module2, Provider<VVDatabaseHelper> provider) {
		// The static block fixes $assertionsOff at true, so these null checks never throw.
		if (!$assertionsOff &&
				null == module2) {
			throw new AssertionError();
		}
		this.module = module2;
		if (!$assertionsOff &&
				null == provider) {
			throw new AssertionError();
		}
		this.provider = provider;
	}

	public static Factory<Dao<User, String>> create(AppModule2 module2, Provider<VVDatabaseHelper> provider) {
		return new AppModule2_UserDaoFactory(module2, provider);
	}

	@Override
	public final Dao<User, String> get() {
		// A VVDatabaseHelper is fetched on each call. A null Dao from the module is refused rather
		// than handed to callers.
		Dao<User, String> userDao = this.module.provideUserDao(
				this.provider.get());
		if (userDao == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return userDao;
	}

	static {
		$assertionsOff = true;
	}
}
