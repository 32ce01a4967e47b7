/*
 * AlertDialog builder that holds back the content until show(): it picks an icon, a title and a
 * body for the stored error type, puts them into a custom title view and then builds the dialog.
 * The dialog cannot be cancelled, so it closes only through the buttons set by the caller.
 */
package com.veldenia.tsapplock.ui.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldenia.tsapplock.R;

/**
 * Builds common enrollment error and timeout dialogs from an error type.
 */
final public class EnrollErrorDialogBuilder extends AlertDialog.Builder {
    public enum EnrollErrorType {
        SILENCE_TIMEOUT, TIMED_OUT, NO_FRONT_CAMERA
    }

    private final EnrollErrorType errorType;

    public EnrollErrorDialogBuilder(Context ctx, EnrollErrorType errorType) {
        super(ctx, R.style.AppLockDialogStyle);
        this.errorType = errorType;
        // Back and outside taps do not dismiss the dialog.
        setCancelable(false);
    }

    @Override public final AlertDialog show() {
        int titleId;
        int iconId;
        View v = LayoutInflater.from(getContext()).inflate(R.layout
                .successful_dialog_title_tv, null);
        ImageView icon = (ImageView) v.findViewById(R.id.title_icon_iv);
        TextView title = (TextView) v.findViewById(R.id.title_text);
        // TIMED_OUT uses a content layout, while the other two types use a plain message string.
        switch (errorType) {
            case TIMED_OUT:
                iconId = R.drawable.enroll_error_timeout_ic;
                titleId = R.string.enrollment_couldn_be_completed;
                setView(R.layout.enroll_error_dialog_content);
                break;
            case SILENCE_TIMEOUT:
                iconId = R.drawable.enroll_error_voice_ic;
                titleId = R.string.enroll_error_voice_title;
                setMessage(R.string.enroll_error_voice_content);
                break;
            case NO_FRONT_CAMERA:
                iconId = R.drawable.error_ic;
                titleId = R.string.enroll_error_front_camera_title;
                setMessage(R.string.enroll_error_front_camera_content);
                break;
            // Every current constant has its own case; this branch gives no icon (0) and an empty
            // title.
            default:
                iconId = 0;
                titleId = R.string.empty;
                break;
        }
        icon.setImageResource(iconId);
        title.setText(titleId);
        // The custom title replaces the default title, and it is set last so that super.show()
        // builds the dialog with it.
        setCustomTitle(v);
        return super.show();
    }
}
