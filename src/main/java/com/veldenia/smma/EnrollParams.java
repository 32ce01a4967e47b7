/*
 * Holds enrollment settings, adding a user id to the shared SmmaParams fields, and builds a
 * configured MultiEnroller and an EnrollmentSession from them. makeRecognizer creates the
 * directories, loads the mode-selected model assets, selects the user when an id is set, turns
 * face liveness off and applies the voice quality level. makeRecognitionSession collects one data
 * provider per active mode and passes them, with a timer and two executors, to the session. userId
 * is appended after the base fields in both the Parcel and JSON forms.
 */
package com.veldenia.smma;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.smma.model.AudioDataProvider;
import com.veldenia.smma.model.EnrollmentSession;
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
 * Creates and contains the parameters used for SMMA enrollment.
 */
public class EnrollParams extends SmmaParams<MultiEnroller> {
    /**
     * The default broadcast action name.
     */
    public static final String DEFAULT_BROADCAST_NAME = "com.veldenia.smma.enroll";
    /**
     * The user id.
     */
    protected String userId;

    /**
     * The default constructor.
     *
     * @param context The context. It is used to determine the paths of required resources for the SMMA session.
     */
    public EnrollParams(Context context) {
        super(context);

        // Enrollment defaults are a 30000 ms timeout and voice quality check level 3, where
        // authentication uses 7000 ms and level 0.
        timeoutMS = 30000;
        audioQualityLevel = 3;
        broadcastName = DEFAULT_BROADCAST_NAME;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public MultiEnroller makeRecognizer() {
        final MultiEnroller multiEnroller = new MultiEnroller();
        mkdirs();
        multiEnroller.load(getModelAssetsForModes(), enrollDir.toString(), logDir.toString());
        // With a null userId no current user is set on the enroller; otherwise the result of
        // getUser for that id becomes the current user.
        if (userId != null) {
            multiEnroller.setCurrUser(multiEnroller.getUser(userId));
        }

        // face mode
        if (usesMode(2)) {
            // Liveness is set to false for enrollment whatever the caller configured, and only
            // when the face bit is set.
            multiEnroller.getFaceRecognizerState().setUseLiveness(false);
        }
        // voice mode
        if (usesMode(1)) {
            multiEnroller.getVoiceRecognizerState().setQualityCheckLevel(audioQualityLevel);
        }
        return multiEnroller;
    }

    /**
     * Providers are added face first, then voice; the preview is used for the activity even when
     * the face bit is clear, so it must not be null.
     */
    public EnrollmentSession makeRecognitionSession(CameraPreview cameraPreview) {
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
        return new EnrollmentSession(curActivity, this, dataProviders, timeoutProvider, foregroundExecutor, backgroundExecutor);
    }

    protected EnrollParams(Parcel in) {
        // userId is read after the base fields, matching writeToParcel, and writeString with
        // readString carry a null id through unchanged.
        super(in);
        userId = in.readString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        final JSONObject json = super.toJSON();
        // Android's JSONObject drops a key put with a null value, so a null userId is omitted and
        // fromJSON then leaves the field as it is.
        json.put("userId", userId);
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) throws JSONException {
        super.fromJSON(json);
        if (json.has("userId")) {
            userId = json.getString("userId");
        }
    }

    public static final Parcelable.Creator<EnrollParams> CREATOR = new Parcelable.Creator<EnrollParams>() {
        @Override
        public EnrollParams createFromParcel(Parcel in) {
            return new EnrollParams(in);
        }

        @Override
        public EnrollParams[] newArray(int size) {
            return new EnrollParams[size];
        }
    };
}
