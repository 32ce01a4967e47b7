package sensory;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;

import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import com.veldenia.smma.smmaJNI;
import com.veldenia.smma.view.TransparentFrameView;
import com.veldenia.video.CameraPreview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session configuration for an authentication request.
 */
public class AuthenticationRequest extends BaseSessionConfig<MultiAuthenticator> {

    /**
     * Security level and combination method are numeric codes passed straight to native calls.
     * toJson turns them into names through SmmaApi.
     */
    protected int securityLevel = 3;
    protected int combinationMethod = 0;
    protected Object targetIcon;
    protected Object altAuthIcon;
    protected TransparentFrameView.FrameTransparency frameTransparency = TransparentFrameView.FrameTransparency.CLEAR;
    protected int livenessChallengeTargets = 3;

    public AuthenticationRequest(Context context) {
        super(context);
        // Authentication defaults are a 7000 ms timeout, audio quality check level 0 and the auth
        // broadcast name.
        timeoutMs = 7000;
        audioQualityLevel = 0;
        broadcastName = "com.veldenia.smma.auth";
    }

    /**
     * Get the face security level required for recognition.
     *
     * @return the security level
     */
    public final int getSecurityLevel() {
        return securityLevel;
    }

    /**
     * The read order must match writeToParcel after the superclass fields. The order is security
     * level, combination method, both icons, transparency ordinal, challenge targets, eyes-open
     * flag as 1/0, and eyes-open level.
     */
    protected AuthenticationRequest(Parcel in) {
        super(in);
        securityLevel = in.readInt();
        combinationMethod = in.readInt();
        targetIcon = in.readValue(getClass().getClassLoader());
        altAuthIcon = in.readValue(getClass().getClassLoader());
        // The value is stored as an ordinal. Reordering the FrameTransparency constants changes
        // which value a parceled number maps to.
        frameTransparency = TransparentFrameView.FrameTransparency.values()[in.readInt()];

        livenessChallengeTargets = in.readInt();

        eyesOpenDetection = (in.readInt() == 1);
        eyesOpenSecurityLevel = in.readInt();
    }


    /**
     * These initializers run before the constructor bodies, so values read from a Parcel overwrite
     * these defaults.
     */
    protected boolean eyesOpenDetection = false;
    protected int eyesOpenSecurityLevel = 3;


    /**
     * Gets the combination method value.
     *
     * @return the voice/face combination method
     */
    public final int getCombinationMethod() {
        return combinationMethod;
    }

    public final void setFaceSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * Sets the combination method to use when performing a combined voice and face authentication.
     *
     * @param method The voice/face combination method.
     */
    public final void setCombinationMethod(int method) {
        this.combinationMethod = method;
    }

    /**
     * Set an icon to be displayed as the target while authenticating with face recognition.
     *
     * @param target a smma asset name or a drawable resource id.
     */
    public final void setTargetIcon(Object target) {
        this.targetIcon = target;
    }

    /**
     * Gets the target icon value.
     *
     * @return The target icon value.
     */
    public final Object getTargetIcon() {
        return targetIcon;
    }

    /**
     * Set an icon to be used for the alternate authentication button.
     *
     * @param icon a smma asset name or a drawable resource id.
     */
    public final void setAltAuthIcon(Object icon) {
        this.altAuthIcon = icon;
    }

    /**
     * Gets the alternate authentication icon value.
     *
     * @return The alternate authentication icon value.
     */
    public final Object getAltAuthIcon() {
        return altAuthIcon;
    }

    /**
     * Gets the face frame transparency value.
     *
     * @return the frame transparency
     */
    public final TransparentFrameView.FrameTransparency getFrameTransparency() {
        return frameTransparency;
    }

    /**
     * This method sets the face frame transparency.
     *
     * @param transparency the frame transparency
     */
    public final void setFaceTransparency(TransparentFrameView.FrameTransparency transparency) {
        this.frameTransparency = transparency;
    }


    @Override
    public final MultiAuthenticator createSession() {
        // authProvider acts as the cipher. When it is null, the stored enrollment bytes are loaded
        // as they are.
        EncryptingAuthState state = new EncryptingAuthState(authProvider);
        state.setUseHardwareAcceleration(useHardwareAcceleration);
        state.load(getModelAssetsForModes(), enrollmentStore.getBytes());
        state.setAuthStatePath(this.authStatePath.toString());
        state.setLogPath(this.logDir.toString());
        // Native setters receive the object's nativePtr together with the object itself.
        smmaJNI.MultiAuthenticator_setSecurityLevel__SWIG_0(state.nativePtr, state, securityLevel);
        smmaJNI.MultiAuthenticator_setCombinationMethod(state.nativePtr, state, combinationMethod);
        if (passphrase != null) {
            state.setParameter("phrase", passphrase);
        }
        applyMetadata(state);

        // mode 2: camera
        if (hasMode(2)) {
            // Liveness and eyes-open settings are applied only when mode 2 (camera) is requested.
            state.getFaceRecognizerState().setLivenessType(livenessType, livenessSecurityLevel);
            FaceRecognizerState faceState = state.getFaceRecognizerState();
            smmaJNI.FaceRecognizerState_setUseEyesOpen(faceState.nativePtr, faceState, eyesOpenDetection);
            FaceRecognizerState eyesState = state.getFaceRecognizerState();
            smmaJNI.FaceRecognizerState_setEyesOpenSecurityLevel(eyesState.nativePtr, eyesState, eyesOpenSecurityLevel);
            // The challenge target count, default 3, is applied only for liveness type 2. It is
            // widened to long for the native call.
            if (livenessType == 2) {
                FaceLivenessState challengeResponseState = state.getFaceRecognizerState().getFaceLivenessState();
                long numTargets = livenessChallengeTargets;
                smmaJNI.FaceLivenessChallengeState_setNumberChallengeTargets(
                        challengeResponseState.nativePtr, challengeResponseState, numTargets);
            }
        }
        // mode 1: audio
        if (hasMode(1)) {
            // The audio quality check is applied only when mode 1 is requested.
            state.getVoiceRecognizerState().setQualityCheckLevel(audioQualityLevel);
        }

        return state;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(securityLevel);
        out.writeInt(combinationMethod);
        out.writeValue(targetIcon);
        out.writeValue(altAuthIcon);
        out.writeInt(frameTransparency.ordinal());

        out.writeInt(livenessChallengeTargets);

        out.writeInt(eyesOpenDetection ? 1 : 0);
        out.writeInt(eyesOpenSecurityLevel);
    }

    /**
     * An Integer is taken as a drawable resource and a String as an asset name. Anything else
     * falls back to the icon of the current activity's intent. Returns null when there is no
     * activity or the intent does not resolve.
     */
    public static Drawable getIconDrawable(Context context, Object icon) {
        if (icon instanceof Integer) {
            // a normal drawable resource id
            return ContextCompat.getDrawable(context, (Integer) icon);
        } else if (icon instanceof String) {
            // a smma asset name, else an installed package's name (the lock screen's locked app): its icon
            Drawable asset = AppUtils.loadAssetDrawable(context, (String) icon);
            try {
                return asset != null ? asset : context.getPackageManager().getApplicationIcon((String) icon);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        } else {
            // No icon name or resource, use the app icon
            Activity a = AppUtils.getActivity(context);
            if (a != null) {
                final PackageManager pm = a.getPackageManager();
                ResolveInfo info = pm.resolveActivity(a.getIntent(), 0);
                if (info != null) {
                    return info.loadIcon(pm);
                }
            }
        }
        return null;
    }

    public final FaceSessionController createSession(CameraPreview cameraPreview) {
        // The image provider is added before the audio provider. If neither mode is requested, the
        // provider list is empty. Unlike enrollment, no silence timeout is used.
        List<RecognizerDataProvider> providers = new ArrayList<>();
        if (hasMode(2)) {
            providers.add(createImageProvider(cameraPreview.getContext(), cameraPreview));
        }
        if (hasMode(1)) {
            providers.add(new AudioRecordProvider());
        }
        return new FaceSessionController(AppUtils.getHost(cameraPreview), this, providers, createTimeout(timeoutMs),
                createMainExecutor(), Promise.DEFAULT);
    }


    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // The JSON holds level and method names, not their numeric codes.
        json.put("securityLevel", SmmaApi.getSecurityLevelName(this.securityLevel));
        json.put("combinationMethod", SmmaApi.getCombinationMethodName(this.combinationMethod));
        json.put("targetIcon", this.targetIcon);
        json.put("altAuthIcon", this.altAuthIcon);
        json.put("faceTransparency", this.frameTransparency.toString());
        json.put("numLivenessChallengeTargets", this.livenessChallengeTargets);
        json.put("eyesOpenDetection", this.eyesOpenDetection);
        json.put("eyesOpenSecurityLevel", SmmaApi.getSecurityLevelName(this.eyesOpenSecurityLevel));
        return json;
    }


    public static final Parcelable.Creator<AuthenticationRequest> CREATOR = new Parcelable.Creator<AuthenticationRequest>() {
        @Override
        public AuthenticationRequest createFromParcel(Parcel in) {
            return new AuthenticationRequest(in);
        }

        @Override
        public AuthenticationRequest[] newArray(int size) {
            return new AuthenticationRequest[size];
        }
    };
}
