/*
 * Holds authentication settings on top of the shared SmmaParams fields and turns them into a
 * configured MultiAuthenticator and an AuthenticationSession. makeRecognizer loads the model
 * assets chosen by the mode bits, then applies the security level and combination method, liveness
 * when the face bit (2) is set, and audio quality when the voice bit (1) is set.
 * makeRecognitionSession builds one data provider per active mode and hands them, with a timer and
 * two executors, to the session. The three extra fields are appended after the base fields in both
 * the Parcel and JSON forms.
 */
package com.veldenia.smma;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.smma.model.AudioDataProvider;
import com.veldenia.smma.model.AuthenticationSession;
import com.veldenia.smma.model.ExternalAuthenticator;
import com.veldenia.smma.model.ImageDataProvider;
import com.veldenia.smma.model.RecognitionDataProvider;
import com.veldenia.smma.model.TimeoutProvider;
import com.veldenia.smma.util.ContextUtils;
import com.veldenia.video.CameraPreview;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets up and creates the objects used for authentication.
 */
public class AuthParams extends SmmaParams<MultiAuthenticator> {
    /**
     * Default value for security level. See {@link #getSecurityLevel()}.
     */
    public static final int DEFAULT_SECURITY_LEVEL = 2;

    /**
     * The default broadcast action name.
     */
    public static final String DEFAULT_BROADCAST_NAME = "com.veldenia.smma.auth";

    /**
     * Minimum value for security level. See {@link #getSecurityLevel()}.
     */
    public static final int MIN_SECURITY_LEVEL = 0;
    /**
     * Maximum value for security level. See {@link #getSecurityLevel()}.
     */
    public static final int MAX_SECURITY_LEVEL = 4;

    /**
     * The desired security level. Range: {@link #MIN_SECURITY_LEVEL} to {@link #MAX_SECURITY_LEVEL}.
     */
    protected int securityLevel = DEFAULT_SECURITY_LEVEL;

    /**
     * The desired combination method.
     */
    protected int combinationMethod = 0;

    /**
     * Whether to use liveness detection.
     */
    protected boolean liveness = false;

    /**
     * The default constructor.
     *
     * @param context The current context. It is used to load resources required for SMMA.
     */
    public AuthParams(Context context) {
        // The base constructor initializes smma if needed and resolves the enrollment, log and
        // model-asset paths before the defaults below are set.
        super(context);

        // Authentication defaults are a 7000 ms session timeout, later fed to
        // TimerTimeoutProvider, and voice quality check level 0, where enrollment uses 30000 and
        // 3.
        timeoutMS = 7000;
        audioQualityLevel = 0;
        broadcastName = DEFAULT_BROADCAST_NAME;
    }

    protected AuthParams(Parcel in) {
        // Base fields are read first because writeToParcel writes them first, and these three
        // reads must keep the order of the writes there; no smma initialization or path lookup
        // runs on this path.
        super(in);
        securityLevel = in.readInt();
        combinationMethod = in.readInt();
        // liveness travels as an int: 1 reads as true and any other value as false.
        liveness = in.readInt() == 1;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public int getCombinationMethod() {
        return combinationMethod;
    }

    public void setCombinationMethod(int combinationMethod) {
        this.combinationMethod = combinationMethod;
    }

    public boolean getLiveness() {
        return liveness;
    }

    public void setLiveness(boolean liveness) {
        this.liveness = liveness;
    }

    @Override
    public MultiAuthenticator makeRecognizer() {
        MultiAuthenticator authenticator = new MultiAuthenticator();
        mkdirs();
        // Directories exist by now because mkdirs ran first. With modes 3 every asset is passed;
        // with 2 or 1 only the first asset whose file name starts with face- or voice- is passed,
        // or an empty array if none matches.
        authenticator.load(getModelAssetsForModes(), enrollDir.toString(), logDir.toString());
        authenticator.setSecurityLevel(securityLevel);
        authenticator.setCombinationMethod(combinationMethod);

        // face mode
        if (usesMode(2)) {
            authenticator.getFaceRecognizerState().setUseLiveness(liveness);
        }

        // voice mode
        if (usesMode(1)) {
            authenticator.getVoiceRecognizerState().setQualityCheckLevel(audioQualityLevel);
        }

        return authenticator;
    }

    /**
     * The list gets the image provider before the audio provider and is empty when neither bit is
     * set; cameraPreview is dereferenced for the activity even in voice-only mode, so it must not
     * be null.
     */
    public AuthenticationSession makeRecognitionSession(CameraPreview cameraPreview, List<ExternalAuthenticator> externalAuthenticators) {
        List<RecognitionDataProvider> dataProviders = new ArrayList<>();

        // face mode
        if (usesMode(2)) {
            final ImageDataProvider imageDataProvider = makeImageDataProvider(cameraPreview.getContext(), cameraPreview);
            dataProviders.add(imageDataProvider);
        }

        // voice mode
        if (usesMode(1)) {
            final AudioDataProvider audioDataProvider = makeAudioDataProvider();
            dataProviders.add(audioDataProvider);
        }

        final Activity curActivity = ContextUtils.getActivity(cameraPreview);
        final TimeoutProvider timeoutProvider = makeTimeoutProvider(timeoutMS);
        final Executor foregroundExecutor = makeForegroundExecutor();
        final Executor backgroundExecutor = makeBackgroundExecutor();
        return new AuthenticationSession(curActivity, this, dataProviders, timeoutProvider, foregroundExecutor, backgroundExecutor, externalAuthenticators);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(securityLevel);
        dest.writeInt(combinationMethod);
        dest.writeInt(liveness ? 1 : 0);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        final JSONObject json = super.toJSON();
        json.put("securityLevel", securityLevel);
        // combinationMethod is stored under its smma string name and converted back in fromJSON,
        // so both conversions must agree on the names.
        json.put("combinationMethod", smma.combinationMethodToString(combinationMethod));
        json.put("liveness", liveness);
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) throws JSONException {
        // Only keys present in the object overwrite fields; absent keys keep the current values,
        // e.g. JSON without liveness leaves it false.
        super.fromJSON(json);
        if (json.has("securityLevel")) {
            securityLevel = json.getInt("securityLevel");
        }
        if (json.has("combinationMethod")) {
            combinationMethod = smma.combinationMethodFromString(json.getString("combinationMethod"));
        }
        if (json.has("liveness")) {
            liveness = json.getBoolean("liveness");
        }
    }

    /**
     * Required by Parcelable; it rebuilds an instance through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AuthParams> CREATOR = new Parcelable.Creator<AuthParams>() {
        @Override
        public AuthParams createFromParcel(Parcel in) {
            return new AuthParams(in);
        }

        @Override
        public AuthParams[] newArray(int size) {
            return new AuthParams[size];
        }
    };
}
