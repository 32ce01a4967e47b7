/*
 * Loads and holds the process-wide locker state: locked apps keyed by string, users keyed by id,
 * lock-session settings, and the current and default user. The first getInstance call reads the
 * serialized object from the storage file and falls back to an empty instance when reading fails.
 * The class mapping lets stored streams that name classes without the old package load as the
 * classes here. User methods synchronize on the instance, while loading synchronizes on the class.
 */
package com.veldenia.vvlock.model.old;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.ClassMappingObjectInputStream;

public class AppLocker implements Serializable {

	/**
	 * Default-user lookup falls back to this id, which is also the id the first created user
	 * receives.
	 */
	public static final String DEFAULT_USER_ID = "1";

	public static final int LOCK_TYPE_EVERY_LAUNCH = 1;
	public static final int LOCK_TYPE_ONCE_FOR_APP = 2;
	public static final int LOCK_TYPE_ONCE_FOR_ALL = 3;

    public static final String PRIVATE_STORAGE_FILENAME = "tsapplib.dat";
    private static final long serialVersionUID = -501553939957873529L;

    public static final Logger logger = LoggerFactory.getLogger(AppLocker.class);

	protected static volatile AppLocker s_instance;

	protected volatile Integer usersIdCounter = 0; //used for creating new user id
	protected volatile Boolean lockGlobally = false;
    protected volatile int sessionType = LOCK_TYPE_EVERY_LAUNCH;
    protected volatile User currentUser = null;
    protected volatile String defaultUserId = null; //this is the user id to make default if nothing set

    protected Boolean isDebugBuild = null;

    protected final Map<String, App> lockedApps = new HashMap<String, App>();
    protected final Map<String, User> users = new HashMap<String, User>();

    /**
     * Keys are canonical names with ".old" removed. For example, com.veldenia.vvlock.model.User
     * maps to com.veldenia.vvlock.model.old.User, so stored objects under the shorter names load as
     * these classes.
     */
    protected static Map<String, Class> getClassMapping() {
        final Map<String, Class> classMapping = new HashMap<String, Class>();
        for (Class c : new Class[] { App.class, AppLocker.class, Schedule.class, User.class }) {
            classMapping.put(c.getCanonicalName().replace(".old", ""), c);
        }

        return classMapping;
    }

    /**
     * Loads lazily under the class lock; a missing or unreadable file yields a fresh instance with
     * empty maps.
     */
    public synchronized static AppLocker getInstance(SettingStorageProvider settingStorageProvider) {
        if (s_instance == null) {
            deserializeData(settingStorageProvider);
            if (s_instance == null) {
                s_instance = new AppLocker();
            }
        }
        return s_instance;
    }

    public void writeObject(final ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    public void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }

	public static File getStorageFile(Context ctx) {
		return ctx.getFileStreamPath(PRIVATE_STORAGE_FILENAME);
	}

	protected synchronized static void deserializeData(Context ctx) {
		deserializeData(new SettingStorageProvider(getStorageFile(ctx)));
	}

    /**
     * Replaces s_instance with whatever it reads, including null on any failure. Calling it
     * directly can therefore clear a loaded instance until getInstance runs again.
     */
    protected synchronized static void deserializeData(final SettingStorageProvider settingStorageProvider) {
        AppLocker instance;

        logger.debug("deserializing {}", PRIVATE_STORAGE_FILENAME);
        // Closing the buffered stream on exit also releases the file handle when reading throws.
        try (final BufferedInputStream bis = new BufferedInputStream(new FileInputStream(settingStorageProvider.file))) {

            final ObjectInputStream ois = new ClassMappingObjectInputStream(bis, getClassMapping());
            final Object read = ois.readObject();
            ois.close();
            // A stream whose root object is not an AppLocker fails this cast and is handled like
            // any read error.
            instance = (AppLocker) read;

        } catch (final Exception e) {
            instance = null;
            logger.error("{}", e);
        }

        s_instance = instance;
    }

    public synchronized Boolean isGlobalLockEnabled() {
        // A null flag counts as disabled.
        return lockGlobally != null && lockGlobally;
    }

	/**
	 * Returns the live map, so changes callers make affect this instance directly.
	 */
	public Map<String, App> getLockedApps() {
        return lockedApps;
    }

	public int getSessionType() {
		return sessionType;
	}

	public synchronized User createUser(String name, boolean system, boolean admin, boolean enabled) {
		// Names compare case-insensitively, so Bob is refused when bob exists, and null is
		// returned.
		if (!isUserNameUnique(name)) {
			return null;
		}

		// Pre-increment: with the counter at 0, the new user gets id "1", matching
		// DEFAULT_USER_ID.
		Integer id = ++usersIdCounter;
		User newUser = new User(id.toString(), name, system, admin, enabled);
		users.put(newUser.getId(), newUser);

		return newUser;
	}

	public synchronized User getUserById(String id) {
		return users.get(id);
	}

    public synchronized boolean isUserNameUnique(String newUserName) {
        for (User user : users.values()) {
            if (user.getName().equalsIgnoreCase(newUserName)) {
                return false;
            }
        }
        return true;
    }

	/**
	 * Sorted by name only when sortByName is true; otherwise the order follows HashMap iteration.
	 * The result is a read-only snapshot.
	 */
	public synchronized List<User> getAllUsers(boolean sortByName) {
		List<User> userList = new ArrayList<User>(users.values());
		if (sortByName) {
			Collections.sort(userList, new Comparator<User>() {
				@Override
				public int compare(User lhs, User rhs) {
					return lhs.getName().compareTo(rhs.getName());
				}
			});
		}

		return Collections.unmodifiableList(userList);
	}

	public synchronized User getCurrentUser() {
		return currentUser;
	}

	/**
	 * Prefers the stored default id; either way the result is null when no user has that id.
	 */
	public synchronized User getDefaultUser() {
		if (defaultUserId != null) {
			return getUserById(defaultUserId);
		}

		return getUserById(DEFAULT_USER_ID);
	}
}
