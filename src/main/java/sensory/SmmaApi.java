package sensory;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.veldenia.smma.smmaJNI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * Entry point to the SMMA native library: loading, version check and container creation.
 */
@SuppressWarnings("WeakerAccess")
public final class SmmaApi {
    /**
     * Must equal the string the native library reports from getSmmaVersion(), or initialize()
     * throws after the other setup steps have already run.
     */
    protected static String expectedVersion = "4.2.0";
    /**
     * Held in a static field so the manager handed to native code stays referenced for the life of
     * the process.
     */
    private static AssetManager assetManager;
    /**
     * Becomes true only after the library has loaded, the CPU check has passed and the version
     * matches.
     */
    public static boolean initialized = false;

    /**
     * Creates an image container from raw image data.
     * @param timestampMs the timestamp associated with the image.
     * @param imageData the byte[] array with the image data.
     * @param descriptor the descriptor which describes the format of the image data.
     * @return the container, or null if the native code could not create it.
     */
    public static ImageContainer createImageContainer(long timestampMs, byte[] imageData, ImageDescriptor descriptor) {
        // A null descriptor is sent as pointer 0 together with the null object, leaving the native
        // side to decide whether to accept it.
        long retVal = smmaJNI.makeImageContainer__SWIG_1(timestampMs, imageData,
                descriptor == null ? 0 : descriptor.nativePtr, descriptor);
        // A native result of 0 means no container was created, and it is reported as null rather
        // than wrapped.
        return retVal == 0 ? null : new ImageContainer(retVal);
    }

    /**
     * Creates an audio container from raw audio data.
     * @param timestampMs the timestamp associated with the input audio.
     * @param audioData the byte[] array with the audio data.
     * @param descriptor the descriptor which describes the format of the audio data.
     * @return the container, or null if the native code could not create it.
     */
    public static AudioContainer createAudioContainer(long timestampMs, byte[] audioData, AudioDescriptor descriptor) {
        long retVal = smmaJNI.makeAudioContainer(timestampMs, audioData,
                descriptor == null ? 0 : descriptor.nativePtr, descriptor);
        // A zero handle is returned as null, the same as for image containers.
        return retVal == 0 ? null : new AudioContainer(retVal);
    }

    // Helper functions

    public static String getVersion() {
        return smmaJNI.getSmmaVersion();
    }

    public static long getExpiration() {
        return smmaJNI.getSmmaExpiration();
    }

    public static String getCombinationMethodName(int method) {
        return smmaJNI.combinationMethodToString(method);
    }

    public static String getModeName(int mode) {
        return smmaJNI.modeToString(mode);
    }

    public static String getSecurityLevelName(int securityLevel) {
        return smmaJNI.securityLevelToString(securityLevel);
    }
    
    public static String getLivenessTypeName(int livenessType) {
        return smmaJNI.livenessTypeToString(livenessType);
    }

    /**
     * Loads the standard SMMA library and initializes it.
     * @param context the application context for the initialized library.
     */
    public static void loadLibrary(Context context) {
        // The library must be loaded before initialize(), because every step in it calls into
        // native code.
        System.loadLibrary("smma");
        initialize(context);
    }

    /**
     * Loads the SMMA library from the given file and initializes it.
     * @param context the application context for the initialized library.
     * @param path the path to the .so library file to use.
     */
    public static void loadLibraryFromPath(Context context, String path) {
        // Same as loadLibrary, but the caller gives the full path of the .so file.
        System.load(path);
        initialize(context);
    }

    private static void initialize(Context context) {
        try {
            // The NEON check runs only when Build.CPU_ABI is armeabi-v7a. If /proc/cpuinfo is
            // missing, the field reads as "", "neon" is not found, and the CPU is rejected.
            if (Build.CPU_ABI.equals("armeabi-v7a") &&
                    !Arrays.asList(readCpuInfoField("Features").trim().split(" ")).contains("neon")) {
                // This is not an UnsatisfiedLinkError, so the catch below does not swallow it.
                throw new RuntimeException("Unsupported CPU (ARM without NEON)");
            }
            // Setup the tmp folder and asset manager for the native code.
            smmaJNI.overrideTempDir(context.getCacheDir().toString());
            // The temp dir is set before the asset manager. Both need the native library, which is
            // why they sit inside the UnsatisfiedLinkError catch.
            assetManager = context.getAssets();
            smmaJNI.saveAssetManager(assetManager);
        } catch (UnsatisfiedLinkError error) {
            // Only rethrow when running on Android.
            if (System.getProperty("java.vendor.url").equals("http://www.android.com")) {
                throw error;
            }
        }
        // The check runs outside the try, so a failure here always reaches the caller.
        if (!expectedVersion.equals(smmaJNI.getSmmaVersion())) {
            throw new RuntimeException(
                    "Expected library version '" + expectedVersion + "' but found '"
                    + smmaJNI.getSmmaVersion() + "'");
        }
        initialized = true;
    }

    // Returns the value after ':' of the first /proc/cpuinfo line starting with the key, or "".
    private static String readCpuInfoField(String key) {
        File cpuInfoFile = new File("/proc/cpuinfo");

        if (!cpuInfoFile.exists()) {
            return "";
        }

        BufferedReader r = null;

        try {
            r = new BufferedReader(new FileReader(cpuInfoFile));
            String line;
            while ((line = r.readLine()) != null) {
                // This is a prefix match and the first matching line wins. A key that is a prefix
                // of another field name can match that field.
                if (line.indexOf(key) == 0 && line.contains(":")) {
                    // Returns the text between the first and second ':', untrimmed and with its
                    // leading space, so callers must trim it.
                    return line.split(":")[1];
                }
            }
        } catch (IOException e) {
            // A read failure is reported and treated like a missing field: the method returns "".
            ErrorReporter.report(e);
        } finally {
            try {
                if( r != null ) { r.close(); }
            } catch( IOException e ) { }
        }
        return "";
    }
}
