/*
 * Holds one locked app's package, label, auth level, session unlock flag and per-user schedules as
 * a serializable record read back from stored data. Fields use default serialization, and the
 * fixed serialVersionUID keeps existing streams compatible with this class.
 */
package com.veldenia.vvlock.model.old;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.veldenia.vvlock.model.AuthLevel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import sensory.AppUtils;

public final class App implements Serializable {

	private static final long serialVersionUID = 7787785066714817911L;

	/**
	 * Static, so all instances share this bitmap cache and it is never serialized; its budget is a
	 * sixth of the reported max heap, in the units sizeOf returns.
	 */
	private static final LruCache<String, Bitmap> bmpCache = new LruCache<String, Bitmap>(
    		Long.valueOf(AppUtils.getMaxHeapSize() / 6).intValue()) {
    	@Override
    	protected final int sizeOf(String key, Bitmap b) {
    		// Counts four bytes per pixel, so a 100x200 bitmap costs 80000.
    		return b.getHeight() * b.getWidth() * 4;
    	}
    };
    private String m_label = null;
    private final String m_package;
    private Boolean m_uninstalled = false;

    private AuthLevel authLevel = AuthLevel.NONE;
    private Boolean unlockedInCurrentSession = false;

    private final Map<User, Schedule> allowedUsers = new HashMap<User, Schedule>();

    public App(String pack, AuthLevel authLvl) {
    	m_package = pack;
    	authLevel = authLvl;
    }

    public final String getPackage() {
        return m_package;
    }

    public final AuthLevel getAuthLevel() {
		return authLevel;
	}

    public final String getLabel() {
    	return m_label;
    }

    private void writeObject(final ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}
