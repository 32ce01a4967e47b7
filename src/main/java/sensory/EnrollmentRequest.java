/*
 * Configures an enrollment session with longer timeouts, adds a file media store beside the
 * enrollment data, and builds both the enroller and the session controller with its data
 * providers. buildEnrollmentState turns the bytes in the enrollment and media stores into an
 * EncryptingEnrollState that uses authProvider as its cipher. saveResults writes the enroller's
 * output back through the same stores. The fields also travel through a Parcel and appear in
 * toJson.
 */
package sensory;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import com.veldenia.video.CameraPreview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session configuration for an enrollment request.
 */
public final class EnrollmentRequest extends BaseSessionConfig<MultiEnroller> {

    protected String userId;
    protected MediaStore mediaStore;

    public EnrollmentRequest(Context context) {
        super(context);
        // A session may run for 30 s (30000 ms). The 10 s silence timeout is used only when audio
        // is requested, and audio quality checks run at level 3.
        timeoutMs = 30000;
        silenceTimeoutMs = 10000;
        audioQualityLevel = 3;
        broadcastName = "com.veldenia.smma.enroll";
    }

    /**
     * Sets the user ID for this enrollment.
     *
     * @param userId user id
     */
    public final void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the user ID used for this request.
     * @return the user ID
     */
    public final String getUserId() {
        return this.userId;
    }

    /**
     * Returns the store that holds the media data of this enrollment.
     *
     * @return the media store
     */
    public final MediaStore getMediaStore() {
        return this.mediaStore;
    }


    @Override
    protected final void initStorage(Context context, File rootPath) {
        // The base storage is set up first, and the media store then becomes a FileMediaStore
        // under the same rootPath.
        super.initStorage(context, rootPath);
        // Media lives beside the enrollment data in the same root directory, as "enroll_media".
        mediaStore = new FileMediaStore(new File(rootPath, "enroll_media"));
    }


    public final VoiceSessionController createSession(CameraPreview cameraPreview) {
        List<RecognizerDataProvider> providers = new ArrayList<>();
        // mode 2: camera
        if (hasMode(2)) {
            providers.add(createImageProvider(cameraPreview.getContext(), cameraPreview));
        }
        // mode 1: audio
        if (hasMode(1)) {
            providers.add(new AudioRecordProvider());
        }
        // Only a session with audio (mode 1) gets a silence countdown; a camera-only session
        // passes null in its place.
        Countdown timeoutSilence = hasMode(1) ? createTimeout(silenceTimeoutMs) : null;
        return new VoiceSessionController(AppUtils.getHost(cameraPreview), this, providers,
                createTimeout(timeoutMs), timeoutSilence, createMainExecutor(), Promise.DEFAULT);
    }

    public final void saveResults(Context context, MultiEnroller enrollmentState) {
        try {
            // A key pair is created only when a provider is set and reports that none is
            // available. The enroller from buildEnrollmentState encrypts through that same
            // provider in getEnrollment and getMedia, which run next. Any failure here is rethrown
            // as a RuntimeException before anything is saved.
            if (authProvider != null && !authProvider.isAvailable()) {
                authProvider.createKeyPair(context);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        // Enrollment bytes are written before the media; with no media store, only the enrollment
        // is saved.
        enrollmentStore.setBytes(enrollmentState.getEnrollment());
        if (mediaStore != null) {
            mediaStore.setBytes(enrollmentState.getMedia());
        }
    }

    protected EnrollmentRequest(Parcel in) {
        // Fields are read in the same order writeToParcel writes them: the base fields, then
        // userId, then the media store, which may come back null.
        super(in);
        ClassLoader cl = this.getClass().getClassLoader();
        userId = in.readString();
        mediaStore = in.readParcelable(cl);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(userId);
        out.writeParcelable(mediaStore, flags);
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("userId", userId);
        json.put("mediaStore", mediaStore != null ? mediaStore.toString() : null);
        return json;
    }

    public final MultiEnroller buildEnrollmentState() {
        EncryptingEnrollState state = new EncryptingEnrollState(authProvider);
        state.setUseHardwareAcceleration(useHardwareAcceleration);
        // The enrollment is loaded first, then the media, then paths, passphrase and metadata.
        // Both loads decrypt through authProvider when it is set.
        state.load(getModelAssetsForModes(), enrollmentStore.getBytes());
        if (mediaStore != null) {
            state.loadMedia(mediaStore.getBytes());
        }
        state.setAuthStatePath(this.authStatePath.toString());
        state.setLogPath(this.logDir.toString());
        if (passphrase != null) {
            state.setParameter("phrase", passphrase);
        }
        applyMetadata(state);
        // setCurrentUser is called only when a user ID was given; a null ID leaves the enroller's
        // current user as loaded.
        if (userId != null) {
            state.setCurrentUser(userId);
        }
        // Mode 2 (camera) sets liveness and mode 1 (audio) sets the quality check; a request with
        // both modes gets both.
        if (hasMode(2)) {
            state.getFaceRecognizerState().setLivenessType(livenessType, livenessSecurityLevel);
        }
        if (hasMode(1)) {
            state.getVoiceRecognizerState().setQualityCheckLevel(audioQualityLevel);
        }
        return state;
    }

    @Override
    public final MultiEnroller createSession() {
        // Each call builds a new enroller from whatever the stores hold at that moment.
        return buildEnrollmentState();
    }

    public static final Parcelable.Creator<EnrollmentRequest> CREATOR = new Parcelable.Creator<EnrollmentRequest>() {
        @Override
        public EnrollmentRequest createFromParcel(Parcel in) {
            return new EnrollmentRequest(in);
        }

        @Override
        public EnrollmentRequest[] newArray(int size) {
            return new EnrollmentRequest[size];
        }
    };
}
