package com.veldenia.tsapplock;

import android.hardware.Camera;
import android.os.Build;

import butterknife.internal.DebouncingOnClickListener;
import hostdevice.AndroidKeyStore;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device that Robolectric stands for: it reports this machine's processor, has a front camera and a key store.
 * Runs before the application object is created (test classes use @LazyApplication(LazyLoad.ON)).
 */
public final class Host {

    private Host() {
    }

    /** Sets up the device. */
    public static void prepare() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI",
                System.getProperty("os.arch").contains("aarch64") ? "arm64-v8a" : "x86_64");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        AndroidKeyStore.install();
        // A new process: ButterKnife's click debounce is on (a test that ends right after a click leaves
        // it off, as the message that turns it back on dies with that test's looper).
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // As on a device, the runtime handles uncaught exceptions (a crash reporter hands them on to it).
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }
}
