/*
 * Enrollment fragment that extends EnrollFragment. It gives each run a fresh log directory, adds
 * debug logging around lifecycle and session callbacks, and gathers statistics from face and voice
 * recognizer events into progressModel. When the session finishes, onFinished caches the session
 * controller, builds sessionLog from the statistics and the options passed to setSessionOptions,
 * puts the session on the result intent and broadcasts the result.
 */
package sensory;

import android.os.Bundle;

import com.veldenia.smma.fragment.EnrollFragment;
import com.veldenia.smma.session.ExitReason;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Enrollment fragment built on {@link EnrollFragment} that records session statistics.
 */
public final class RecognitionEnrollFragment extends EnrollFragment {

    Logger logger = LoggerFactory.getLogger( getClass() );

    VoiceSessionController enrollmentSession;

    @Override
    public final void startRecognition() {
        EnrollmentRequest request = getRequest();

        logger.debug( "startRecognitionSession clobber pre-existing SMMA logs" );
        // Start with a clean directory for this match
        File logDir = request.getLogDir();
        // Deleting and recreating the directory removes logs from an earlier run before super
        // starts recognition.
        FileUtils.deleteRecursively( logDir );
        //noinspection ResultOfMethodCallIgnored
        logDir.mkdirs();

        super.startRecognition();
    }

    @Override
    protected final boolean isFinishableReason( ExitReason reason ) {
        // The superclass decides; this override only logs the reason.
        boolean b = super.isFinishableReason( reason );
        logger.debug( "isFinishableExitReason, exitReason: {}", reason.toString() );
        return b;
    }

    @Override
    public final void onVoiceSessionReady( VoiceSessionController sessionController ) {
        logger.debug( "onSavingEnrollment, start" );
        super.onVoiceSessionReady( sessionController );
        logger.debug( "onSavingEnrollment, finished" );
    }

    @Override
    public final SessionController getRecognitionSession() {
        // Returns null from onStart until onFinished caches the controller, so callers get null
        // before the session ends.
        return enrollmentSession;
    }

    ///////////////////////////////////////////////

    public LoggedEvent sessionLog;
    protected SampleStats progressModel = new SampleStats();

    /**
     * maxDuration, logEnabled and audioEnabled are 0 and false until setSessionOptions is called,
     * and they are read only when onFinished builds sessionLog.
     */
    long maxDuration;
    boolean logEnabled, audioEnabled;

    //////////////////////////////////////////////

    @Override
    public final void onFinished( ExitReason reason, MultiEnroller recognizer) {
        // The order matters: cache the controller, build the log, set the result code and put the
        // session on the result intent, and only then broadcast and fire.
        logger.debug( "onRecognitionSessionFinished {} {}", reason, recognizer );

        final VoiceSessionController controller = (VoiceSessionController) super.getRecognitionSession();
        this.enrollmentSession = controller;

        // logging
        SessionEventBuilder builder = new SessionEventBuilder();
        this.sessionLog = builder.buildEnrollEvent( controller, progressModel
                , maxDuration, logEnabled, audioEnabled);
        // toResultCode maps the exit reason to the result code sent with the broadcast.
        this.resultCode = toResultCode( reason );
        putSession( this.resultIntent, controller.getHolder() );
        super.sendResultBroadcast();
        super.fireEvent();
    }

    /**
     * Stores the request in the fragment's arguments under BaseSessionConfig.KEY.
     */
    public static RecognitionEnrollFragment newInstance( EnrollmentRequest enrollmentRequest ) {
        RecognitionEnrollFragment fragment = new RecognitionEnrollFragment();
        Bundle args = fragment.getArguments();
        args.putParcelable( BaseSessionConfig.KEY, enrollmentRequest );
        return fragment;
    }

    public final void setSessionOptions( long maxSessionTime, boolean logEnabled, boolean audioEnabled ) {
        this.maxDuration = maxSessionTime;
        this.logEnabled = logEnabled;
        this.audioEnabled = audioEnabled;
    }

    ///////////////////////////////////////////

    @Override
    public final void onFaceEvent( FaceRecognizerState state ) {
        // Each face event adds the face status as a sample and sets the minimum samples from the
        // light status.
        progressModel.addSample( state.getFaceStatus() );
        progressModel.setMinSamples( state.getLightStatus() );
    }

    @Override
    public final void onStatusEvent( VoiceRecognizerState state ) {
        progressModel.addSample( state.getEnergy() );
    }

    @Override
    public final void onCameraUnavailable() {
        // Losing the camera disables the statistics, while losing the microphone in
        // onMicUnavailable stops them.
        progressModel.disable();
    }

    @Override
    public final void onMicUnavailable() {
        progressModel.stop();
    }

    @Override
    public final void onStart() {
        // Clearing the cached controller means a restarted fragment does not return the previous
        // session.
        enrollmentSession = null;
        super.onStart();
        logger.debug( "onStart" );
    }

    @Override
    public final void onResume() {
        super.onResume();
        logger.debug( "onResume" );
    }

    @Override
    public final void onPause() {
        super.onPause();
        logger.debug( "onPause" );
    }

    @Override
    public final void onStop() {
        super.onStop();
        logger.debug( "onStop" );
        // The event is fired on every stop too, including after onFinished has already fired it.
        super.fireEvent();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        logger.debug( "onDestroyView" );
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        logger.debug( "onDestroy" );
    }

}
