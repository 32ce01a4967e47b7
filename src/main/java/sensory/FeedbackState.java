package sensory;

/**
 * How one recognizer status value is shown: a message (0 for none), an icon, a colour and a
 * level for the feedback progress bar.
 */
public final class FeedbackState {
    public final int messageResId;
    public final int iconResId;
    public final int colorRes;
    public final int progress;

    public FeedbackState(int messageResId, int iconResId, int colorRes, int progress) {
        this.messageResId = messageResId;
        this.iconResId = iconResId;
        this.colorRes = colorRes;
        this.progress = progress;
    }
}
