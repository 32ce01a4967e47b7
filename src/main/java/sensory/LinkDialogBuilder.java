/*
 * Alert dialog builder that shows an optional styled title and an optional message containing
 * clickable spans. It passes span clicks to a LinkCallback together with the open dialog. The
 * builder registers itself as the dialog's dismiss listener and keeps the caller's listener
 * separately. Because it clears its dialog reference on dismiss, link clicks are only delivered
 * between show() and dismissal. buildAdminMessage makes spannable text that can be assigned to the
 * public message field before show().
 */
package sensory;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldenia.tsapplock.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LinkDialogBuilder extends AlertDialog.Builder implements DialogInterface.OnDismissListener, LinkSpan.SpanListener {
    /**
     * Receives the clicked span text; while null, onSpanClicked drops every click.
     */
    public LinkCallback linkCallback;
    /**
     * When null, show() adds no custom message view and gives the platform message view the
     * regular typeface instead.
     */
    public SpannableStringBuilder message;
    /**
     * Set by show() and cleared in onDismiss, so it is non-null only from show() until that dialog
     * is dismissed.
     */
    private AlertDialog dialog;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Kept so show() can put it in the custom title view; both setTitle overloads update it.
     */
    private CharSequence title;

    public interface LinkCallback {
        void onLinkClicked(DialogInterface dialogInterface, String str);
    }

    public LinkDialogBuilder(Context context) {
        super(context, R.style.AppLockDialogStyle);
        // Calls super directly so this builder stays the real dismiss listener; the overridden
        // setOnDismissListener below only stores the caller's listener for forwarding.
        super.setOnDismissListener(this);
    }

    public LinkDialogBuilder(Context context, byte b) {
        super(context, R.style.AppLockDialogStyle);
        super.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialogInterface);
        }
        this.dialog = null;
    }

    @Override
    public final AlertDialog show() {
        Typeface typeface = FontLoader.getTypeface("Roboto_Regular.ttf", getContext());
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_title_tv, null);
        if (!TextUtils.isEmpty(this.title)) {
            textView.setText(this.title);
            setCustomTitle(textView);
        }
        View createMessageView = createMessageView();
        if (createMessageView != null) {
            setView(createMessageView);
        }
        // The dialog must exist before its message view and buttons can be looked up, so all
        // styling below comes after super.show().
        this.dialog = super.show();
        if (hasNoMessage()) {
            ((TextView) this.dialog.findViewById(android.R.id.message)).setTypeface(typeface);
        }
        this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(getContext(), R.color.secondary_text_color_dark));
        return this.dialog;
    }

    @Override
    public final AlertDialog.Builder setTitle(CharSequence charSequence) {
        this.title = charSequence;
        return super.setTitle(charSequence);
    }

    @Override
    public final AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Skips super so the builder's own registration stays in place; onDismiss forwards to this
        // listener, and passing null just stops the forwarding.
        this.dismissListener = onDismissListener;
        return this;
    }

    @Override
    public final AlertDialog.Builder setTitle(int i) {
        this.title = getContext().getString(i);
        return super.setTitle(i);
    }

    @Override
    public final void onSpanClicked(String str) {
        // Ignored until show() has built the dialog and again after it is dismissed.
        if (this.linkCallback != null && this.dialog != null) {
            this.linkCallback.onLinkClicked(this.dialog, str);
        }
    }

    /**
     * Returns null when no message is set, so show() adds no custom message view.
     */
    public View createMessageView() {
        TextView textView = null;
        if (!hasNoMessage()) {
            TextView textView2 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_msg_tv, null);
            textView2.setMovementMethod(LinkMovementMethod.getInstance());
            textView2.setText(this.message);
            textView = textView2;
        }
        return textView;
    }

    private boolean hasNoMessage() {
        return this.message == null;
    }

    /**
     * Builds the device-admin message text, adding the extra paragraph when additional is true. It
     * maps the first phrase to an icon ImageSpan and the second to a bold CustomTypefaceSpan. Both
     * maps and the phrase list are then handed to ViewUtils.buildSpannable.
     */
    public final SpannableStringBuilder buildAdminMessage(boolean additional) {
        String string = getContext().getString(R.string.settings_dev_admin_switch_dialog_msg);
        if (additional) {
            string = string + getContext().getString(R.string.settings_dev_admin_switch_dialog_big_additional);
        }
        List asList = Arrays.asList(new String[]{getContext().getString(R.string.settings_dev_admin_switch_dialog_ico_switch_styled), getContext().getString(R.string.settings_dev_admin_switch_dialog_must_be_turned)});
        HashMap hashMap = new HashMap();
        hashMap.put(asList.get(0), new ImageSpan(getContext(), R.drawable.disable_ic_dialog));
        HashMap hashMap2 = new HashMap();
        hashMap2.put(asList.get(1), new CustomTypefaceSpan(FontLoader.getTypeface("Roboto_Bold.ttf", getContext())));
        return ViewUtils.buildSpannable(string, asList, hashMap2, null, hashMap);
    }
}
