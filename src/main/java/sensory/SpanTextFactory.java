package sensory;

import android.text.SpannableStringBuilder;

import java.util.List;
import java.util.Map;

/**
 * The view helper {@link ViewUtils} under the name the dialogs use: styled text with spans on
 * patterns, and toast messages.
 */
public final class SpanTextFactory extends ViewUtils {
    private SpanTextFactory() {
    }

    public static SpannableStringBuilder createStyledText(String text, List<String> patterns, Map styleSpans,
                                                          Map linkSpans, Map imageSpans) {
        return buildSpannable(text, patterns, styleSpans, linkSpans, imageSpans);
    }
}
