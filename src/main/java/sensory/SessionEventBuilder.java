/*
 * Builds AUTH and ENROLL LoggedEvents from a finished face or voice session. Both builders call
 * addSessionInfo for the shared session, timing, sensor-stat and exception attributes, then add
 * their own request details. buildAuthEvent also reads per-mode scores and liveness from the
 * native authenticator through smmaJNI. The constructor injects the shared preferences through the
 * application component.
 */
package sensory;

import android.content.SharedPreferences;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.smmaJNI;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvlock.logging.VVEventType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SessionEventBuilder {
    @Inject
    protected SharedPreferences preferences;

    protected Logger logger = LoggerFactory.getLogger(getClass());


    /**
     * Injection runs here, so VVApplication.component must exist before construction.
     */
    public SessionEventBuilder() {
        VVApplication.component.injectSessionEventBuilder(this);
    }

    /**
     * Returns null when the session holds no authenticator.
     */
    public final LoggedEvent buildAuthEvent(FaceSessionController faceSession, final SampleStats stats) {
        final MultiAuthenticator multiAuthenticator = faceSession.getSession();

        if (multiAuthenticator == null)
            return null;

        final AuthenticationRequest request = faceSession.getConfig();
        final AuthenticationResult result = multiAuthenticator.getAuthenticationResult();

        // True only when the session ended with ExitReason.ExternalAuth; only then are the two
        // primary-timeout timings added.
        final boolean altAuthRequested = (faceSession.getHolder().exitReason == ExitReason.ExternalAuth);
        final LoggedEvent event = new LoggedEvent(VVEventType.AUTH);

        addSessionInfo(event, faceSession, stats);

        event.addAttribute("altButtonPressed", altAuthRequested);
        if (altAuthRequested) {
            event.addAttribute("elapsedToAltMS", faceSession.getPrimaryTimeout().elapsed());
            event.addAttribute("elapsedSinceAltMS", faceSession.getPrimaryTimeout().getMillisSinceStop());
        }
        event.addAttribute("securityLevel", request.getSecurityLevel())
                .addAttribute("combinationMethod",
                                SmmaApi.getCombinationMethodName(
                                        smmaJNI.MultiAuthenticator_getCombinationMethod(
                                                multiAuthenticator.nativePtr, multiAuthenticator)));

        // Liveness result is only reported when liveness checking was active
        String livenessResult = "NONE";
        // livenessResult stays NONE unless the liveness type equals 1, and also for result codes
        // other than -1, 0 and 1.
        if (multiAuthenticator.getFaceRecognizerState().getLivenessType() == 1) {
            switch (multiAuthenticator.getFaceRecognizerState().getSessionLivenessResult()) {
                case -1:
                    livenessResult = "INDET";
                    break;
                case 0:
                    livenessResult = "SPOOF";
                    break;
                case 1:
                    livenessResult = "LIVE";
                    break;
                default:
                    break;
            }
        }
        // The raw liveness type is logged next to the mapped result, and enhancedEnrollment is
        // always false here.
        event.addAttribute("liveness", multiAuthenticator.getFaceRecognizerState().getLivenessType())
                .addAttribute("livenessResult", livenessResult)
                .addAttribute("enhancedEnrollment", false)
                .addAttribute("userId", result.getUser());

        // Holds one score per mode of the result, keyed by mode name, whether or not that mode
        // passed; a result with two modes gives two entries.
        Map<String, Object> scores = new HashMap<>();

        int[] modes = result.getModes();
        for (int mode : modes) {
            scores.put(SmmaApi.getModeName(mode),
                    smmaJNI.AuthenticationResult_getScore(result.nativePtr, result, mode));
        }
        // modes lists only the modes judged authentic, while scores covers all of them.
        event     .addAttribute("scores", scores)
                .addAttribute("faceVisibility",
                        request.getFrameTransparency())
                .addAttribute("modes", collectAuthenticatedModes(result))
                .addAttribute("unlockPhrase",
                        request.getPassphrase());

        logger.debug("logging event {}", event.eventType);
        return event;
    }

    /**
     * There is no null check here, unlike buildAuthEvent.
     */
    public final LoggedEvent buildEnrollEvent(VoiceSessionController voiceSession,
                                                        SampleStats stats,
                                                        long availableBytes,
                                                        boolean reEnrolling,
                                                        boolean viewedEnrollGuide) {
        // addSessionInfo reads the face recognizer state from the controller's session, so this
        // needs a session to be present.
        final EnrollmentRequest request = voiceSession.getConfig();
        final LoggedEvent event = new LoggedEvent(VVEventType.ENROLL);

        addSessionInfo(event, voiceSession, stats);
        // availableBytes, reEnrolling and viewedEnrollGuide are logged as passed; userId and
        // unlockPhrase come from the enrollment request.
        event.addAttribute("availableBytes", availableBytes)
                .addAttribute("userId", request.getUserId())
                .addAttribute("reenrolling", reEnrolling)
                .addAttribute("viewedEnrollGuide", viewedEnrollGuide)
                .addAttribute("unlockPhrase", request.getPassphrase())
                .addAttribute("frontCameraPresent", CameraUtils.hasFrontCamera());

        logger.debug("frontCameraPresent {}", CameraUtils.hasFrontCamera() ? "true" :
                "false");

        logger.debug("logging event {}", event.eventType);

        return event;
    }

    private static void addSessionInfo(final LoggedEvent event, final SessionController sessionController,
                                       final SampleStats stats) {

        File sessionDir = sessionController.getHolder().outputFile;

        // The session attribute is the output file's name, or "none" when the file is null or its
        // name is empty.
        if ((sessionDir == null) || sessionDir.getName().isEmpty()) {
            event.addAttribute("session", "none");
        } else {
            event.addAttribute("session", sessionDir.getName());
        }
        event.addAttribute("smma_version", SmmaApi.getVersion());

        FaceRecognizerState faceState = sessionController.getSession().getFaceRecognizerState();
        // Brightness is read from the native face recognizer state of the controller's session.
        float highestBrightness    = smmaJNI.FaceRecognizerState_getBrightness(faceState.nativePtr, faceState);

        // elapsedMS is the primary timeout's elapsed time. cameraAvailable, micAvailable,
        // bestFaceStatus and averageEnergy come from stats.isEnabled, isRunning, getMinCount and
        // getAverage, in that order.
        event.addAttribute("elapsedMS", sessionController.getPrimaryTimeout().elapsed())
                .addAttribute("exitReason",
                        sessionController.getHolder().exitReason.toString())
                .addAttribute("cameraAvailable", stats.isEnabled())
                .addAttribute("micAvailable", stats.isRunning())
                .addAttribute("bestFaceStatus",
                        smmaJNI.FaceRecognizerState_getFaceStatusString__SWIG_1(stats.getMinCount()))
                .addAttribute("highestBrightness", highestBrightness)
                .addAttribute("averageEnergy", stats.getAverage());

        final Exception exception = sessionController.getException();

        // The exception object and its full stack trace string are attached only when the
        // controller holds an exception.
        if (exception != null) {
            event.addAttribute("exception", exception)
                    .addAttribute("exceptionStack", org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(exception));
        }
    }

    /**
     * Checks each result mode through the native call and keeps, in mode order, the names of those
     * reported authentic.
     */
    private static List<String> collectAuthenticatedModes(AuthenticationResult result) {
        List<String> modeList = new ArrayList<>();
        for (int mode : result.getModes()) {
            if (smmaJNI.AuthenticationResult_getIsAuthentic(result.nativePtr, result, mode))
                modeList.add(SmmaApi.getModeName(mode));
        }
        return modeList;
    }
}
