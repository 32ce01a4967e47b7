/*
 * Clickable span drawn without an underline that, when tapped, reports the text it currently
 * covers to a SpanListener.
 */
package sensory;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public final class LinkSpan extends ClickableSpan {
    private final SpanListener listener;

    public interface SpanListener {
        void onSpanClicked(String str);
    }

    public LinkSpan(SpanListener spanListener) {
        this.listener = spanListener;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing when there is no listener, when the view is not a TextView, or when its
        // text is not Spanned.
        if (this.listener != null && (view instanceof TextView)) {
            TextView textView = (TextView) view;
            if (textView.getText() instanceof Spanned) {
                Spanned spanned = (Spanned) textView.getText();
                // Start and end are read from the text at click time, so the reported string is
                // whatever this span covers right now.
                int spanStart = spanned.getSpanStart(this);
                int spanEnd = spanned.getSpanEnd(this);
                this.listener.onSpanClicked(spanned.subSequence(spanStart, spanEnd).toString());
            }
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
