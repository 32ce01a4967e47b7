/*
 * Picks a title icon, title text and body for the dialog from the exit reason. It checks
 * SilenceTimedOut, TimedOut, DiskSpace and Perms in that order and falls back to a generic message
 * for anything else. The session's modes decide the wording: TimedOut replaces the message with an
 * inflated two-line view, and Perms builds a list of missing permissions. The fallback names
 * enrollment or authentication depending on the session type.
 */
package sensory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldenia.smma.session.ExitReason;
import com.veldenia.vvutils.R;

import java.util.ArrayList;

/**
 * Dialog builder explaining why an enrollment or authentication session ended.
 */
public final class ErrorDialog extends AlertDialog.Builder {

    protected BaseSessionConfig session;
    protected ExitReason reason;

    public ErrorDialog(Context ctx, BaseSessionConfig session, ExitReason reason) {
        super(ctx, 0);
        this.session = session;
        this.reason = reason;

        Context appContext = getContext();
        LayoutInflater inflater = LayoutInflater.from(appContext);
        View title = inflater.inflate(R.layout.view_enroll_error_title, null);
        ImageView titleIcon = (ImageView) title.findViewById(R.id.title_icon);
        TextView titleText = (TextView) title.findViewById(R.id.title_text);
        setCustomTitle(title);
        // The dialog cannot be dismissed with the back key or by touching outside it.
        setCancelable(false);

        if (reason == ExitReason.SilenceTimedOut) {
            titleIcon.setImageResource(R.drawable.error_voice_ic);
            titleText.setText(R.string.error_voice_title);

            if (session.hasMode(2)) {
                setMessage(R.string.silence_timeout_facevoice);
            } else {
                setMessage(R.string.silence_timeout_voice);
            }
        } else if (reason == ExitReason.TimedOut) {
            View content = inflater.inflate(R.layout.view_enroll_error, null);
            TextView text1 = (TextView) content.findViewById(android.R.id.text1);
            TextView text2 = (TextView) content.findViewById(android.R.id.text2);

            // Mode 3 is tested first, then 2, then 1, so the first match wins; if none match, the
            // icon and both lines keep whatever the layout defines.
            if (session.hasMode(3)) {
                titleIcon.setImageResource(R.drawable.error_facevoice_ic);
                text1.setText(R.string.suggestion_move_facevoice);
                text2.setText(R.string.suggestion_make_sure_face_vis);
            } else if (session.hasMode(2)) {
                titleIcon.setImageResource(R.drawable.error_ic);
                text1.setText(R.string.suggestion_move_face);
                text2.setText(R.string.suggestion_make_sure_face_vis);
            } else if (session.hasMode(1)) {
                titleIcon.setImageResource(R.drawable.error_voice_ic);
                text1.setText(R.string.suggestion_move_voice);
                text2.setText(R.string.suggestion_clearly_say_voice);
            }

            titleText.setText(R.string.enrollment_couldnt_be_completed);
            setView(content);
        } else if (reason == ExitReason.DiskSpace) {
            titleText.setText(R.string.bad_error_title);
            setMessage(R.string.disk_space_error);
        } else if (reason == ExitReason.Perms) {
            titleText.setText(R.string.bad_error_title);
            ArrayList<String> perms = new ArrayList<>();

            // Modes 2 and 1 are tested independently. A session with both lists both labels joined
            // by ", ", and a session with neither passes an empty string to the format.
            if (session.hasMode(2)) {
                perms.add(appContext.getString(R.string.perms_camera));
            }

            if (session.hasMode(1)) {
                perms.add(appContext.getString(R.string.perms_mic));
            }

            String appTitle;
            // The app's own label fills the first placeholder; if the package lookup fails, the
            // this_app string is used instead.
            try {
                PackageManager pm = appContext.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                appTitle = (String) pm.getApplicationLabel(ai);
            } catch (PackageManager.NameNotFoundException e) {
                appTitle = appContext.getString(R.string.this_app);
            }

            String message = String.format(appContext.getString(R.string.perms_error), appTitle, android.text.TextUtils.join(", ", perms));
            setMessage(message);
        } else {
            titleText.setText(R.string.bad_error_title);
            // The second resource is chosen by type: an EnrollmentRequest session gets the enroll
            // label and every other session the auth label.
            String genericMessage = String.format(appContext.getString(R.string.misc_error), appContext.getString(session instanceof EnrollmentRequest ? R.string.enroll_label : R.string.auth_label));
            setMessage(genericMessage);
        }
    }
}
