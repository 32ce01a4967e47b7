/*
 * Stand-in for the native recognizer library "smma" (libsmma.so), which cannot be had here.
 * It is a Robolectric shadow of com.veldenia.smma.smmaJNI, named in robolectric.properties, and
 * answers in plain Java, over a table of handles, only the native calls that the app's jobs make.
 * It is no recognizer: it decides from the data that it is fed.
 */
package com.veldenia.smma;

import android.content.res.AssetManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import sensory.MultiEnroller;

@Implements(smmaJNI.class)
public class ShadowSmmaJNI {
    /** The library version that this stand-in reports. */
    static final String VERSION = "4.2.0";

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Object> handles = new HashMap<>();

    static String tempDir;
    static AssetManager assetManager;

    /** Stores an object under a fresh handle. */
    static synchronized long put(Object object) {
        long handle = nextHandle.getAndIncrement();
        handles.put(handle, object);
        return handle;
    }

    /** The object behind a handle, or null. */
    @SuppressWarnings("unchecked")
    static synchronized <T> T get(long handle) {
        return (T) handles.get(handle);
    }

    static synchronized void delete(long handle) {
        handles.remove(handle);
    }

    @Implementation
    protected static String getSmmaVersion() {
        return VERSION;
    }

    /** This stand-in has no licence period: 0, which the library's callers read as "never expires". */
    @Implementation
    protected static long getSmmaExpiration() {
        return 0;
    }

    @Implementation
    protected static void overrideTempDir(String dir) {
        tempDir = dir;
    }

    @Implementation
    protected static void saveAssetManager(AssetManager manager) {
        assetManager = manager;
    }

    /** A native MultiEnroller: the user that it enrolls (empty when none). */
    static final class Enroller {
        String currUser = "";
    }

    @Implementation
    protected static long new_MultiEnroller() {
        return put(new Enroller());
    }

    @Implementation
    protected static void delete_MultiEnroller(long ptr) {
        delete(ptr);
    }

    @Implementation
    protected static void MultiEnroller_setCurrUser(long ptr, MultiEnroller self, String user) {
        ShadowSmmaJNI.<Enroller>get(ptr).currUser = user;
    }

    @Implementation
    protected static String MultiEnroller_getCurrUser(long ptr, MultiEnroller self) {
        return ShadowSmmaJNI.<Enroller>get(ptr).currUser;
    }

    @Implementation
    protected static void MultiEnroller_unEnrollUser(long ptr, MultiEnroller self, String user) {
        Enroller enroller = get(ptr);
        if (enroller.currUser.equals(user)) {
            enroller.currUser = "";
        }
    }
}
