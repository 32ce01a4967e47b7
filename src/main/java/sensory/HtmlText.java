/*
 * Sets a TextView's text to the styled result of parsing the given HTML string.
 */
package sensory;

import android.text.Html;
import android.widget.TextView;

public final class HtmlText {
    public static void setHtmlText(TextView view, String text) {
        view.setText(Html.fromHtml(text));
    }
}
