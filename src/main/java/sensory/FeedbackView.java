/*
 * Base view for a recognition session screen. A subclass supplies the layout, which is inflated
 * into this view, and the feedback container, face frame and prompt text are taken from it. Face
 * and voice events, plus camera and mic loss, go first to the container and then to the face
 * frame, so both track the same state. onConfigured shows the face frame only for sessions with
 * mode 2, while the start, finish and idle callbacks do nothing.
 */
package sensory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.view.FaceFeedbackFrameView;
import com.veldenia.vvutils.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FeedbackView<T extends MultiRecognizer, P extends BaseSessionConfig<T>>
        extends FrameLayout implements SessionController.Listener<T, P>, SessionController.StateListener {

    protected Logger logger = LoggerFactory.getLogger(this.getClass());
    protected ViewGroup avFeedbackContainer;
    protected FaceFeedbackFrameView faceFrame;
    protected SessionController.StateListener feedbackListener;
    public TextView promptText;

    public FeedbackView(Context context) {
        this(context, null);
    }

    public FeedbackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // getLayoutId runs during construction, before a subclass's own fields are initialised, so
        // an override must not depend on them.
        inflater.inflate(getLayoutId(), this, true);

        avFeedbackContainer = (ViewGroup) this.findViewById(R.id.avfeedback);
        // The layout's avfeedback view must implement StateListener, otherwise this cast throws
        // ClassCastException and the view cannot be built.
        feedbackListener = (SessionController.StateListener) avFeedbackContainer;
        faceFrame = (FaceFeedbackFrameView) this.findViewById(R.id.face_frame);
        promptText = (TextView) this.findViewById(R.id.prompt_text);
    }

    protected abstract int getLayoutId();

    @Override
    public void onConfigured(P session) {
        int faceVis = session.hasMode(2) ? View.VISIBLE : View.GONE;
        faceFrame.setVisibility(faceVis);
        // The stroke is reset each time a session is configured, whether or not the frame is
        // visible.
        faceFrame.applyDefaultStroke();
    }

    @Override
    public void onStarted(P session, T api) {
    }

    @Override
    public void onFaceEvent(FaceRecognizerState state) {
        feedbackListener.onFaceEvent(state);
        faceFrame.onFaceEvent(state);
    }

    @Override
    public void onStatusEvent(VoiceRecognizerState state) {
        feedbackListener.onStatusEvent(state);
        faceFrame.onStatusEvent(state);
    }

    @Override
    public void onCameraUnavailable() {
        feedbackListener.onCameraUnavailable();
        faceFrame.onCameraUnavailable();
    }

    @Override
    public void onMicUnavailable() {
        feedbackListener.onMicUnavailable();
        faceFrame.onMicUnavailable();
    }

    @Override
    public final void onFinished(ExitReason exitReason, T api) {
    }

    @Override
    public void onIdle() {
    }
}
