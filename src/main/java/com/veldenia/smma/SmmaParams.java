package com.veldenia.smma;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.smma.model.AudioDataProvider;
import com.veldenia.smma.model.ImageDataProvider;
import com.veldenia.smma.model.TimeoutProvider;
import com.veldenia.smma.model.TimerTimeoutProvider;
import com.veldenia.smma.model.executors.HandlerExecutor;
import com.veldenia.smma.util.AssetHelper;
import com.veldenia.video.CameraPreview;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sensory.aad;
import sensory.kj;

/**
 * Abstractly contains the configurable parameters for a SMMA session.
 */
public abstract class SmmaParams<T extends MultiRecognizer> implements Parcelable {
    /**
     * The simple name of this class, used as a field name.
     */
    public static final String FIELD_NAME = SmmaParams.class.getSimpleName();

    /**
     * Holds the asset paths listed under "smma/model". getModelAssetsForModes picks from them by
     * file name prefix.
     */
    protected String[] modelAssets;
    protected File enrollDir;
    protected File logDir;
    // face (2) | voice (1)
    protected int modes = 3;
    /**
     * Timeout and audio quality start at 0 here. The subclass constructors set their real
     * defaults.
     */
    protected int timeoutMS;
    protected int audioQualityLevel;
    protected int overlayColor = 0;
    /**
     * The desired color for the gradient.
     */
    protected int gradientColor = 0xFF000000;
    /**
     * The desired color for the center.
     */
    protected int centerColor = 0;
    protected String broadcastName;

    /**
     * SMMA is initialized only on the first params object created, before the paths are resolved
     * from the context.
     */
    public SmmaParams(Context context) {
        if(!smma.isInitialized) {
            smma.init(context);
        }

        initPaths(context);
    }

    protected void initPaths(Context context) {
        // getDir creates the directory if needed. The log directory under the cache dir is only
        // created by mkdirs.
        enrollDir = context.getDir("enrollments", Context.MODE_PRIVATE);
        logDir = new File(context.getCacheDir(), "smmaLogs");

        try {
            modelAssets = AssetHelper.listAssetPaths(context, "smma/model");
        } catch (IOException e) {
        }
    }

    public void setModelAssets(String[] modelAssets) {
        this.modelAssets = modelAssets;
    }

    public String[] getModelAssets() {
        return modelAssets;
    }

    /**
     * Example: modes 2 returns only the first asset whose file name starts with "face-", and modes
     * 1 the first starting with "voice-". If none matches, the result is empty. With modes 3 the
     * field array itself is returned, not a copy.
     */
    protected String[] getModelAssetsForModes() {
        if (modes != 3) {
            String prefix = null;
            if (modes == 2) {
                prefix = "face-";
            } else if (modes == 1) {
                prefix = "voice-";
            }

            for (String asset : modelAssets) {
                if (new File(asset).getName().startsWith(prefix) == true) {
                    return new String[]{asset};
                }
            }

            return new String[0];
        } else {
            return modelAssets;
        }
    }

    /**
     *
     * @return The enroll directory.
     */
    public File getEnrollDir() {
        return enrollDir;
    }

    /**
     * Sets the value of enrollDir.
     *
     * @param enrollDir <br>The directory to save enrollments into. This value is set by default to
     *                  {@link Context#getDir(String, int)} using {@link Context#MODE_PRIVATE}.</br>
     */
    public void setEnrollDir(File enrollDir) {
        this.enrollDir = enrollDir;
    }

    /**
     * @return The log directory.
     */
    public File getLogDir() {
        return logDir;
    }

    public void setLogDir(File logDir) {
        this.logDir = logDir;
    }

    /**
     * The read order must mirror writeToParcel exactly. Colors come gradient, center, overlay,
     * which differs from declaration order.
     */
    protected SmmaParams(Parcel in) {
        modelAssets = in.createStringArray();
        // Paths travel as strings and are rebuilt as File objects.
        enrollDir = new File(in.readString());
        logDir = new File(in.readString());
        modes = in.readInt();
        timeoutMS = in.readInt();
        audioQualityLevel = in.readInt();
        gradientColor = in.readInt();
        centerColor = in.readInt();
        overlayColor = in.readInt();
        broadcastName = in.readString();
    }

    /**
     * Sets which modes to use. {@link #usesMode(int)} for the method to check the implemented modes.
     *
     * @param modes<p>The argument taken by this method. If a mode needs to be implemented, the @modes
     *                         is equal to {@code modes |= desired mode}. The values of the modes are defined
     *                         in the {@link smma}
     *
     *                         <br>Optionally, {@code this.modes |= desired mode} also works. </br></p>
     */
    public void setModes(int modes) {
        this.modes = modes;
    }

    /**
     * @return Returns the modes implemented to the current session. {@link #modes}, {@link #usesMode(int)},
     * and {@link smma} for more information.
     */
    public int getModes() {
        return modes;
    }

    public int getTimeoutMS() {
        return timeoutMS;
    }

    public void setTimeoutMS(int timeoutMS) {
        this.timeoutMS = timeoutMS;
    }

    public int getAudioQualityLevel() {
        return audioQualityLevel;
    }

    public void setAudioQualityLevel(int audioQualityLevel) {
        this.audioQualityLevel = audioQualityLevel;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public int getGradientColor() {
        return gradientColor;
    }

    public void setGradientColor(int gradientColor) {
        this.gradientColor = gradientColor;
    }

    public int getCenterColor() {
        return centerColor;
    }

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
    }

    /**
     * Get the action identifier for defining the broadcast that will be sent at the conclusion of the
     * session.
     *
     * @return The action identifier for the broadcast intent.
     */
    public String getBroadcastName() {
        return broadcastName;
    }

    /**
     * Sets the action identifier for defining the broadcast that will be sent at the conclusion of
     * the session.
     *
     * @param broadcastName The action identifier for the broadcast intent.
     */
    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    /**
     * Gets whether the specified mode is used by the current session.
     *
     * @param mode The mode to check.
     * @return True if the specified mode is being implemented in this session
     */
    public boolean usesMode(int mode) {
        // Every bit of mode must be set. With modes 3, usesMode(2) is 3 & 2 = 2, so true. With
        // modes 1 it is 1 & 2 = 0, so false.
        return (modes & mode) == mode;
    }

    /**
     * Creates the enrollment and log directories.
     */
    public void mkdirs() {
        enrollDir.mkdirs();
        logDir.mkdirs();
    }

    /**
     *
     * @return The version of SMMA being used.
     */
    public String getSmmaVersion() {
        return smma.getSmmaVersion();
    }

    /**
     * Gets the time of expiration for the SMMA level security (face and voice models).
     *
     * @return The time of expiration.
     */
    public long getSmmaExpiration() {
        return smma.getSmmaExpiration();
    }

    /**
     * Gets if the SMMA level security (face and voice models) has expired.
     *
     * @return If the security has expired.
     */
    public boolean isSmmaExpired() {
        return smma.isSmmaExpired();
    }

    /**
     * Builds an {@link ImageDescriptor} from the camera's current preview size and format.
     *
     * @param camera The camera whose preview parameters are used.
     *
     * @return The descriptor of the preview images.
     */
    public static ImageDescriptor makeImageDescriptor(Camera camera, int imageType) {
        // Reads the preview size and format in effect at call time, so later preview changes are
        // not reflected.
        final Camera.Parameters params = camera.getParameters();
        final Camera.Size size = params.getPreviewSize();

        return new ImageDescriptor(size.height, size.width, imageType, false, imageTypeFromImageFormat(params.getPreviewFormat()));
    }

    public static AudioDescriptor makeAudioDescriptor(AudioRecord audioRecord) {
        final int bytesPerSample = aad.a(audioRecord.getAudioFormat());
        return new AudioDescriptor(audioRecord.getSampleRate(), bytesPerSample, audioRecord.getChannelCount());
    }

    /**
     * Gets the type that corresponds to the image format.
     *
     * @param format The image format.
     *
     * @return The value of the imagetype that matches the image format.
     */
    public static int imageTypeFromImageFormat(int format) {
        final int imageType;
        // Only NV21 maps to a nonzero type, 7. Every other format gives 0.
        switch (format) {
            case ImageFormat.NV21:
                imageType = 7;
                break;

            default:
                imageType = 0;
                break;
        }

        return imageType;
    }

    /**
     * Converts a list of modes into a single string.
     *
     * @param modes The list of modes.
     *
     * @return The result of the converted list, as a string.
     */
    public static String modesToString(int[] modes) {
        // Example: modes {1, 2} gives two names joined by ", " with no trailing separator. An
        // empty array gives "".
        StringBuilder ret = new StringBuilder();
        for (int mode : modes) {
            ret.append(smma.modeToString(mode)).append(", ");
        }
        // drop the trailing separator
        if (ret.length() > 0) {
            ret.setLength(ret.length() - (", ").length());
        }
        return ret.toString();
    }

    abstract public T makeRecognizer();

    /**
     * These factories are protected, so a subclass can replace how the timeout, executors and data
     * providers are made.
     */
    protected TimeoutProvider makeTimeoutProvider(int timeout) {
        return new TimerTimeoutProvider(timeout);
    }

    protected Executor makeForegroundExecutor() {
        // Tasks are posted to the main looper, so they run on the UI thread.
        return new HandlerExecutor(new Handler(Looper.getMainLooper()));
    }

    protected Executor makeBackgroundExecutor() {
        return kj.a;
    }

    protected ImageDataProvider makeImageDataProvider(Context context, CameraPreview cameraPreview) {
        return new ImageDataProvider(context, cameraPreview);
    }

    protected AudioDataProvider makeAudioDataProvider() {
        return new AudioDataProvider();
    }

    @Override
    public String toString() {
        // Never throws. A JSONException is returned as text instead.
        try {
            return this.toJSON().toString();
        } catch (JSONException e) {
            return e.toString();
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read by the Parcel constructor. Subclasses append their
        // fields after it.
        dest.writeStringArray(modelAssets);
        dest.writeString(enrollDir.toString());
        dest.writeString(logDir.toString());
        dest.writeInt(modes);
        dest.writeInt(timeoutMS);
        dest.writeInt(audioQualityLevel);
        dest.writeInt(gradientColor);
        dest.writeInt(centerColor);
        dest.writeInt(overlayColor);
        dest.writeString(broadcastName);
    }

    public JSONObject toJSON() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("modelAssets", toJSONArray(modelAssets));
        json.put("enrollDir", enrollDir.toString());
        json.put("logDir", logDir.toString());
        // Modes are stored as one string from modeToString and parsed back with modeFromString.
        json.put("modes", smma.modeToString(modes));
        json.put("timeoutMS", timeoutMS);
        json.put("audioQualityLevel", audioQualityLevel);
        json.put("gradientColor", gradientColor);
        json.put("centerColor", centerColor);
        json.put("overlayColor", overlayColor);
        json.put("broadcastName", broadcastName);
        return json;
    }

    public void fromJSON(JSONObject json) throws JSONException {
        // Each key is optional. Absent keys keep their current values, so a partial configuration
        // applies on top of the defaults.
        if (json.has("modelAssets")) {
            modelAssets = toStringArray(json.getJSONArray("modelAssets"));
        }
        if (json.has("enrollDir")) {
            enrollDir = new File(json.getString("enrollDir"));
        }
        if (json.has("logDir")) {
            logDir = new File(json.getString("logDir"));
        }
        if (json.has("modes")) {
            modes = smma.modeFromString(json.getString("modes"));
        }
        if (json.has("timeoutMS")) {
            timeoutMS = json.getInt("timeoutMS");
        }
        if (json.has("audioQualityLevel")) {
            audioQualityLevel = json.getInt("audioQualityLevel");
        }
        if (json.has("gradientColor")) {
            gradientColor = json.getInt("gradientColor");
        }
        if (json.has("centerColor")) {
            centerColor = json.getInt("centerColor");
        }
        if (json.has("overlayColor")) {
            overlayColor = json.getInt("overlayColor");
        }
        if (json.has("broadcastName")) {
            broadcastName = json.getString("broadcastName");
        }
    }

    protected static String[] toStringArray(JSONArray jsonArray) throws JSONException {
        // The result is sized to the JSON length, so an empty JSON array yields an empty String[].
        final String[] ret = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            ret[i] = jsonArray.getString(i);
        }
        return ret;
    }

    protected static JSONArray toJSONArray(String[] array) throws JSONException {
        final JSONArray ret = new JSONArray();
        for (int i = 0; i < array.length; i++) {
            // Elements are put at matching indices, which keeps their order through a round trip
            // with toStringArray.
            ret.put(i, array[i]);
        }
        return ret;
    }
}
