/*
 * Base fragment that runs one recognition session and turns its outcome into a result. Each start,
 * in onResume or on retry, reads the config from the fragment's arguments. It then creates the
 * session through the subclass, subscribes itself, the overlay view and the activity as listeners,
 * sends an init broadcast, and starts the session. When the session finishes, the result code and
 * session holder go into resultIntent. Most exit reasons then broadcast that intent and fire the
 * event. Error and Perms exit reasons first show a dialog that can retry. onPause aborts a running
 * session.
 */
package sensory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.video.CameraPreview;
import com.veldenia.vvutils.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RecognizerFragment<T extends MultiRecognizer, P extends BaseSessionConfig<T>>
        extends ListenerFragment
        implements SessionController.Listener<T, P>, SessionController.StateListener {
    protected CameraPreview cameraPreview;
    protected ViewGroup overlayView;
    protected int cameraVisibility;
    /**
     * Null when no session is running; fireEvent clears it, and onResume uses that to decide
     * whether to start a new session.
     */
    public SessionController recognitionSession;
    AlertDialog errorDialog;
    protected Logger log = LoggerFactory.getLogger(this.getClass());
    protected int resultCode = 0;
    /**
     * Holds the result that is broadcast and handed to the activity. It is replaced at each start
     * and each fireEvent, so no extras carry over from one session to the next.
     */
    protected Intent resultIntent = new Intent();
    ProgressDialog progressDialog;

    public RecognizerFragment() {
        // An empty Bundle is set so the activity can put the config into the arguments right after
        // the layout creates this fragment.
        setArguments(new Bundle());
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    public final Intent getResultIntent() {
        return this.resultIntent;
    }

    public final P getRequest() {
        // The config is rebuilt from the arguments on every call rather than cached, so each start
        // or dialog gets its own instance.
        return BaseSessionConfig.restore(this.getArguments(), this.getActivity());
    }

    protected abstract int getLayoutId();

    public SessionController getRecognitionSession() {
        return this.recognitionSession;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(this.getLayoutId(), container, false);
        this.progressDialog = null;
        // Restores the result under the same keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            // After recreation, the result saved by onSaveInstanceState is restored so the
            // activity's finish can still report it.
            this.resultCode = savedInstanceState.getInt("resultCode");
            this.resultIntent = savedInstanceState.getParcelable("resultIntent");
        }

        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("resultCode", this.resultCode);
        outState.putParcelable("resultIntent", this.resultIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new session starts when none exists or the current one is in ReleaseSessionState, so
        // returning from the background after an abort or a finish restarts recognition.
        if (this.recognitionSession == null || this.recognitionSession.getStage() instanceof ReleaseSessionState) {
            this.startRecognition();
        }

    }

    @Override
    public void onPause() {
        this.log.debug("onPause");
        super.onPause();
        if (this.errorDialog != null && this.errorDialog.isShowing()) {
            this.log.debug("cancelling error dialog");
            this.errorDialog.cancel();
        }

        if (this.progressDialog != null) {
            this.progressDialog.cancel();
            this.progressDialog = null;
        }

        this.log.debug("_recognitionSession {}", this.recognitionSession);
        SessionState currentState = this.recognitionSession != null ? this.recognitionSession.getStage() : null;
        this.log.debug("getCurrentState {}", currentState);
        // A session in PermissionState is left alone, because the permission prompt itself pauses
        // this fragment; aborting then would end the session the prompt belongs to. Any other
        // running session is aborted with ExitReason.Aborted.
        if (this.recognitionSession != null && !(this.recognitionSession.getStage() instanceof PermissionState)) {
            this.log.debug("abortRecognitionSession");
            if (this.recognitionSession != null) {
                this.recognitionSession.abort(ExitReason.Aborted);
            }
        }

    }

    public void startRecognition() {
        P cfg = this.getRequest();
        View view = this.getView();

        // the camera preview is only shown when mode 2 (camera) is requested
        this.cameraVisibility = cfg.hasMode(2) ? View.VISIBLE : View.GONE;
        this.cameraPreview = (CameraPreview) view.findViewById(R.id.camera_view);
        this.cameraPreview.setVisibility(this.cameraVisibility);

        this.overlayView = (ViewGroup) view.findViewById(R.id.overlay);
        // A fresh intent carrying the broadcast name as its action and the config under
        // BaseSessionConfig.KEY. This drops any "retry" extra from the previous attempt.
        this.resultIntent = new Intent();
        this.resultIntent.setAction(cfg.getBroadcastName());
        this.resultIntent.putExtra(BaseSessionConfig.KEY, cfg);

        try {
            this.log.debug("{}: {}", cfg.getClass().getSimpleName(), cfg);
            this.recognitionSession = this.createSession(cfg);
            this.resultIntent.putExtra(SessionHolder.KEY, this.recognitionSession.getHolder());
            // The fragment is subscribed first, then the overlay view and the activity when they
            // implement the listener interfaces, so RecognizerActivity gets onFinished and the
            // other callbacks too.
            this.recognitionSession.addListener(this);
            this.recognitionSession.addStateListener(this);
            if (this.overlayView instanceof SessionController.Listener) {
                this.recognitionSession.addListener((SessionController.Listener) this.overlayView);
            }

            if (this.overlayView instanceof SessionController.StateListener) {
                this.recognitionSession.addStateListener((SessionController.StateListener) this.overlayView);
            }

            if (this.getActivity() instanceof SessionController.Listener) {
                this.recognitionSession.addListener((SessionController.Listener) this.getActivity());
            }

            if (this.getActivity() instanceof SessionController.StateListener) {
                this.recognitionSession.addStateListener((SessionController.StateListener) this.getActivity());
            }

            this.log.debug("sending init broadcast");
            // The action is the broadcast name plus ".init", for example
            // "com.veldenia.smma.auth.init". It is sent before start(), and the session travels as
            // the value returned by ParcelRegistry.register.
            android.support.v4.content.LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(new Intent(cfg.getBroadcastName() + ".init")
                    .putExtra("session", ParcelRegistry.getInstance().register(this.recognitionSession)));
            // start runs only after every listener and the init broadcast are in place, so no
            // early callback is missed.
            this.recognitionSession.start();
        } catch (Exception ex) {
            this.log.error("{}", ex);
            // Only an exception whose message is exactly "no users enrolled" maps to
            // NoEnrollments; any other failure, including a null message, maps to Error. Both
            // cases go through onFinished with no recognizer.
            if (ex.getMessage() != null && ex.getMessage().equals("no users enrolled")) {
                this.onFinished(ExitReason.NoEnrollments, null);
            } else {
                this.onFinished(ExitReason.Error, null);
            }
        }

    }

    @Override
    public void onFinished(ExitReason er, T sm) {
        this.log.debug("onRecognitionSessionFinished {} {}", er, sm);
        // Completed becomes RESULT_OK, and every other reason becomes RESULT_CANCELED.
        this.resultCode = toResultCode(er);
        if (this.recognitionSession != null) {
            // The holder is added only when a session exists; a failure inside createSession
            // leaves the intent without one.
            putSession(this.resultIntent, this.recognitionSession.getHolder());
        }
        // Error and Perms show a dialog. Every other reason broadcasts the result and fires the
        // event at once.
        if (this.isFinishableReason(er)) {
            this.log.debug("finishable exit reason");
            this.sendResultBroadcast();
            this.fireEvent();
        } else {
            this.log.debug("showing error dialog");
            ErrorDialog dialog = new ErrorDialog(this.getActivity(), this.getRequest(), er);
            AlertDialog.Builder builder = dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    RecognizerFragment.this.log.debug("onCancel");
                    RecognizerFragment.this.sendResultBroadcast();
                    RecognizerFragment.this.fireEvent();
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RecognizerFragment.this.log.debug("onClick (negative)");
                    RecognizerFragment.this.sendResultBroadcast();
                    RecognizerFragment.this.fireEvent();
                }
            }).setPositiveButton(R.string.dialog_retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RecognizerFragment.this.log.debug("onClick (positive)");
                    // On retry, the result is broadcast with "retry" set to true, and then
                    // startRecognition replaces resultIntent with a fresh one, so the next attempt
                    // starts without that extra.
                    RecognizerFragment.this.resultIntent.putExtra("retry", true);
                    RecognizerFragment.this.sendResultBroadcast();
                    RecognizerFragment.this.startRecognition();
                }
            });

            // Only the permission case gets a button that opens this app's system details
            // settings. If no activity handles that intent, an error dialog shows the exception's
            // message, and the result is broadcast either way.
            if (er == ExitReason.Perms) {
                builder.setNeutralButton(R.string.app_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Context context = RecognizerFragment.this.getContext();

                        try {
                            Intent e = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            e.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(e);
                        } catch (ActivityNotFoundException ex) {
                            new AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.bad_error_title))
                                    .setMessage(ex.getLocalizedMessage()).setPositiveButton(android.R.string.ok, null).show();
                        }

                        RecognizerFragment.this.sendResultBroadcast();
                        RecognizerFragment.this.fireEvent();
                    }
                });
            }

            // Kept so onPause can cancel the dialog; its cancel listener then broadcasts and fires
            // the event.
            this.errorDialog = builder.show();
        }
    }

    @Override
    public final void fireEvent() {
        super.fireEvent();
        // Everything tied to the finished session is cleared after the event, so a later onResume
        // starts a new session and a new result.
        this.overlayView = null;
        this.cameraPreview = null;
        this.recognitionSession = null;
        this.resultIntent = new Intent();
    }

    protected final void sendResultBroadcast() {
        this.log.debug("sending broadcast");
        // Delivered at once, so the receivers have the result before fireEvent runs.
        android.support.v4.content.LocalBroadcastManager.getInstance(this.getContext()).sendBroadcastSync(this.resultIntent);
    }

    protected boolean isFinishableReason(ExitReason er) {
        // Only Perms and Error are treated as retryable failures; every other reason, including
        // Aborted, finishes directly.
        return er != ExitReason.Perms && er != ExitReason.Error;
    }

    public static int toResultCode(ExitReason er) {
        return er == ExitReason.Completed ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    public static void putSession(Intent intent, SessionHolder sh) {
        intent.putExtra(SessionHolder.KEY, sh);
    }

    protected abstract SessionController createSession(P cfg);

    @Override
    public final void onConfigured(P cfg) {
    }

    @Override
    public final void onStarted(P cfg, T sm) {
        // Runs once the session reports it has started; onPause cancels the same dialog if the
        // fragment pauses before then.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public void onCameraUnavailable() {
        this.showErrorDialog(R.string.camera_error);
    }

    @Override
    public void onMicUnavailable() {
        this.showErrorDialog(R.string.audio_record_error);
    }

    private void showErrorDialog(int messageId) {
        // When a camera or mic error dialog is already showing, a second call replaces its message
        // with the combined camera and audio text instead of opening a second dialog.
        if (this.errorDialog != null && this.errorDialog.isShowing()) {
            this.errorDialog.setMessage(this.getString(R.string.camera_audio_error));
        } else {
            this.errorDialog = new AlertDialog.Builder(this.getActivity(), R.style.VVDialogStyle)
                    .setTitle(R.string.bad_error_title).setMessage(messageId).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing the dialog aborts the session with MediaUnavailable; the
                            // dialog cannot be cancelled any other way.
                            RecognizerFragment.this.recognitionSession.abort(ExitReason.MediaUnavailable);
                        }
                    }).create();
            this.errorDialog.show();
        }

    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onStatusEvent(VoiceRecognizerState vr) {
    }

    @Override
    public void onFaceEvent(FaceRecognizerState fr) {
    }
}
