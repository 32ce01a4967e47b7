/*
 * Holds the settings a recognition session is built from, and can pass them through a Parcel or
 * show them as JSON. The Context constructor loads the native library first. initStorage then
 * places enrollments and state under the app's private "trulysecure" directory, lists the bundled
 * model files, narrows modes to those that have a model, and picks an encryptor by SDK level.
 * getModelAssetsForModes maps the chosen modes to model paths for a subclass's createSession.
 * Static helpers build the audio and camera descriptors, countdowns, executors and camera provider
 * that controllers use, and restore() reloads the native library for a config taken from a Bundle.
 */
package sensory;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.video.CameraPreview;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseSessionConfig<T extends MultiRecognizer> implements Parcelable {

    // =========================
    // Private (and *almost* private) variables
    // =========================

    public static final String KEY = "ads";
    // Bit set of modes, with voice as 1 and face as 2; the Context constructor replaces this
    // default of both with the modes that have a model file.
    protected int modes = 0b011;
    protected String[] modelAssets;
    protected MediaStore enrollmentStore;
    protected File authStatePath;
    protected File logDir = new File("");
    protected int timeoutMs;
    protected int silenceTimeoutMs;
    protected boolean useHardwareAcceleration = false;
    protected int livenessType = 0;
    protected int livenessSecurityLevel = 3;
    protected int audioQualityLevel;
    protected String passphrase;
    protected Map<String, String> metadata;
    protected String broadcastName;
    protected Encryptor authProvider;

    protected BaseSessionConfig() {
    }

    public BaseSessionConfig(Context context) {
        // The library is loaded before any storage or model work, and the directory from
        // getTrulySecureDir is the root of every persistent path set below.
        loadNativeLibs(context);
        File rootPath = BaseSessionConfig.getTrulySecureDir(context);
        initStorage(context, rootPath);
    }

    private static void loadNativeLibs(Context context) {
        // Skipped once SmmaApi reports it is initialized, so later configs and restore() don't
        // load it again. If the normal load fails with UnsatisfiedLinkError, a libsmma.so in the
        // app's "libs" directory is tried instead; without that file the original error
        // propagates.
        if (!SmmaApi.initialized) {
            try { SmmaApi.loadLibrary(context); }
            catch (UnsatisfiedLinkError ugh) {
                // fall back to a copy in the app's "libs" folder
                File libsFolder = context.getDir("libs", 0);
                File lib = new File(libsFolder, "libsmma.so");
                if (lib.exists()) {
                    SmmaApi.loadLibraryFromPath(context, lib.toString());
                }
                else throw ugh;
            }
        }
    }

    public static File getTrulySecureDir(Context context) {
        return context.getDir("trulysecure", 0);
    }

    public static File getSmmaLogDir(Context context) {
        return new File(context.getCacheDir(), "smmaLogs");
    }
    // =========================
    // Data Storage
    // =========================

    protected void initStorage(Context context, File rootPath) {
        // passphrase is empty
        passphrase = null;

        // enrollments and SMMA state should be stored in different, but persistent locations.

        // storage for enrollments is rootPath + "enrollments"
        File enrollmentDir = new File(rootPath, "enrollments");
        enrollmentStore = new FileMediaStore(enrollmentDir);

        // storage for smma state files is rootPath + "auth_state"
        File smmaStateDir = new File(rootPath, "auth_state");
        authStatePath = smmaStateDir;

        try {
            modelAssets = AssetLoader.loadAssets(context, "smma/model");
        } catch (IOException e) {
            // model assets stay unset
        }

        // keep only the modes (face = 2, voice = 1) that have an installed model
        modes = 0;
        // Example: assets named face-model.bin and voice-model.bin give modes 2 | 1 = 3;
        // voice-model.bin alone gives 1; neither leaves 0.
        for (int cmode : new int[] {2, 1}) {
            if (findModelAsset(cmode) != null) {
                modes |= cmode;
            }
        }

        final File filesDir = context.getDir("trulysecure", 0);
        // Both branches at SDK 18 and above create an RsaAesEncryptor, so only older devices get
        // AesKeyStore; each uses the alias "enrollments" in the same directory that
        // getTrulySecureDir returns.
        this.authProvider = Build.VERSION.SDK_INT >= 23 ? new RsaAesEncryptor("enrollments", filesDir) : (Build.VERSION.SDK_INT >= 18 ? new RsaAesEncryptor("enrollments", filesDir) : new AesKeyStore("enrollments", filesDir));
    }

    public final String[] getModelAssets() {
        return modelAssets;
    }

    protected final String[] getModelAssetsForModes() {
        String[] modelsToLoad;

        // With both modes, the combiner model comes first, then voice, then face, and any of them
        // with no matching file is left as a null entry. A single mode gives a one-element array,
        // or an empty one when nothing matches.
        if (modes == 3) {
            // combiner, voice and face models
            String model1 = findModelAsset(3);
            String model2 = findModelAsset(1);
            String model3 = findModelAsset(2);
            modelsToLoad = new String[] {model1, model2, model3};
        }
        else {
            String model = findModelAsset(modes);
            modelsToLoad = model == null ?
                new String[] {} :
                new String[] {model};
        }

        return modelsToLoad;
    }

    // Returns the first entry, in asset order, whose last path component starts with the mode's
    // prefix; for example, "smma/model/voice-model.bin" matches mode 1. Any mode other than 1 or
    // 2, such as 3, looks for the "combiner" prefix.
    private String findModelAsset(int mode) {
        String prefix;
        switch (mode) {
        case 2: // face
            prefix = "face-";
            break;

        case 1: // voice
            prefix = "voice-";
            break;

        default:
            prefix = "combiner";
            break;
        }

        for (String model : modelAssets) {
            String filename = new File(model).getName();
            if (filename.startsWith(prefix)) {
                return model;
            }
        }
        return null;
    }

    public final MediaStore getEnrollmentStore() {
        return enrollmentStore;
    }

    public final File getAuthStatePath() {
        return authStatePath;
    }

    public final File getLogDir() {
        return logDir;
    }

    // A null log directory is stored as an empty File, so writeToParcel and toJson can call
    // toString on it.
    public final void setLogDir(File logDir) { this.logDir = (logDir == null ? new File("") : logDir); }

    // =========================
    // Setters/Getters
    // =========================

    protected BaseSessionConfig(Parcel parcel) {
        // Reads the fields in exactly the order writeToParcel writes them, so adding or moving a
        // field means changing both. The concrete subclass's class loader is used for the nested
        // Parcelables and the metadata map.
        final ClassLoader loader = getClass().getClassLoader();
        modelAssets = parcel.createStringArray();
        enrollmentStore = parcel.readParcelable(loader);
        authStatePath = new File(parcel.readString());
        logDir = new File(parcel.readString());
        modes = parcel.readInt();
        timeoutMs = parcel.readInt();
        silenceTimeoutMs = parcel.readInt();
        useHardwareAcceleration = parcel.readInt() == 1;
        livenessType = parcel.readInt();
        livenessSecurityLevel = parcel.readInt();
        audioQualityLevel = parcel.readInt();
        passphrase = parcel.readString();
        metadata = (Map) parcel.readValue(loader);
        broadcastName = parcel.readString();
        authProvider = parcel.readParcelable(loader);
    }

    public final int getModes() {
        return modes;
    }

    /**
     * Chooses the modes this session loads models for and runs (1 voice, 2 face, 3 both).
     */
    public final void setModes(int modes) {
        this.modes = modes;
    }

    public final void useDefaultTimeout() {
        this.timeoutMs = 7000;
    }

    public final int getLivenessType() {
        return livenessType;
    }

    public final void setLivenessType(int livenessType) {
        this.livenessType = livenessType;
    }

    public final String getPassphrase() {
        return passphrase;
    }

    public final void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    public final String getBroadcastName() {
        return broadcastName;
    }

    // Copies every metadata pair onto the recognizer; a null map adds nothing.
    protected final void applyMetadata(T client) {
        if (metadata == null) return;
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            client.addMetadata(entry.getKey(), entry.getValue());
        }
    }

    public final Encryptor getAuthProvider() { return this.authProvider; }

    public final void setAuthProvider(Encryptor provider) { this.authProvider = provider; }

    public final boolean hasMode(int mode) {
        // True only when every bit of mode is set. With modes 3, hasMode(1) and hasMode(3) are
        // both true; with modes 1, hasMode(3) is false; hasMode(0) is always true.
        return ((modes & mode) == mode);
    }

    // =========================
    // Utility
    // =========================

    public static String getVersion() {
        return SmmaApi.getVersion();
    }

    // =========================
    // Session Management
    // =========================

    public static ImageDescriptor createCameraConfig(Camera camera, int displayOrientation) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        // Only an NV21 preview gets format code 11, and any other preview format is passed as 0;
        // the preview height is passed before the width.
        int fmt = (parameters.getPreviewFormat() == android.graphics.ImageFormat.NV21) ? 11 : 0;
        return new ImageDescriptor(size.height, size.width, displayOrientation, fmt);
    }

    public static AudioDescriptor createAudioConfig(AudioRecord recorder) {
        // Bytes per sample come from the recorder's own encoding, so the descriptor describes the
        // same format the recorder delivers.
        final int bytesPerSample = AudioUtils.getBytesPerSample(recorder.getAudioFormat());
        return new AudioDescriptor(recorder.getSampleRate(), bytesPerSample, recorder.getChannelCount());
    }

    protected static Countdown createTimeout(int timeoutMs) {
        return new CountdownTimer(timeoutMs);
    }

    protected static Executor createMainExecutor() {
        // Runs tasks on the main thread by posting them to a Handler bound to the main Looper.
        return new HandlerExecutor(new Handler(Looper.getMainLooper()));
    }

    protected static CameraDataProvider createImageProvider(Context context, CameraPreview cameraPreview) {
        // The provider gets the main-thread executor and an ExecutorThread named
        // "ImageDataProvider".
        return new CameraDataProvider(context, cameraPreview, createMainExecutor(), new ExecutorThread("ImageDataProvider"));
    }

    public abstract T createSession();

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException je) {
            return je.toString();
        }
    }

    // =========================
    // Parcel Support
    // =========================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor. authStatePath is written with toString,
        // so it has to be set, as the Context constructor does; the boolean is written as 1 or 0.
        dest.writeStringArray(modelAssets);
        dest.writeParcelable(enrollmentStore, flags);
        dest.writeString(authStatePath.toString());
        dest.writeString(logDir.toString());
        dest.writeInt(modes);
        dest.writeInt(timeoutMs);
        dest.writeInt(silenceTimeoutMs);
        dest.writeInt(useHardwareAcceleration ? 1 : 0);
        dest.writeInt(livenessType);
        dest.writeInt(livenessSecurityLevel);
        dest.writeInt(audioQualityLevel);
        dest.writeString(passphrase);
        dest.writeValue(metadata);
        dest.writeString(broadcastName);
        dest.writeParcelable(authProvider, flags);
    }

    public static <T extends BaseSessionConfig> T restore(Bundle bundle, Context context) {
        // A config taken from a Bundle skips the Context constructor, so the native library is
        // loaded here before the config is returned.
        final T obj = (T) bundle.getParcelable(KEY);
        loadNativeLibs(context);
        return obj;
    }

    // =========================
    // JSON Support
    // =========================

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("modelAssets", toJsonArray(modelAssets));
        json.put("enrollmentStore", enrollmentStore.toString());
        json.put("authStatePath", authStatePath.toString());
        json.put("logDir", logDir.toString());
        // Mode, liveness type and security level are written as names from SmmaApi rather than raw
        // numbers, and metadata is added only when it is present.
        json.put("modes", SmmaApi.getModeName(modes));
        json.put("timeoutMS", timeoutMs);
        json.put("silenceTimeoutMS", silenceTimeoutMs);
        json.put("useHardwareAcceleration", useHardwareAcceleration);
        json.put("livenessType", SmmaApi.getLivenessTypeName(livenessType));
        json.put("livenessSecurityLevel", SmmaApi.getSecurityLevelName(livenessSecurityLevel));
        json.put("audioQualityLevel", audioQualityLevel);
        json.put("passphrase", passphrase);
        json.put("broadcastName", broadcastName);
        if (metadata != null) {
            JSONObject metadataJson = new JSONObject();
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                metadataJson.put(entry.getKey(), entry.getValue());
            }
            json.put("metadata", metadataJson);
        }
        return json;
    }

    private static JSONArray toJsonArray(String[] strings) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < strings.length; i++) {
            array.put(i, strings[i]);
        }
        return array;
    }
}
