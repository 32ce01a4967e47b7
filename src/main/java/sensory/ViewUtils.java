package sensory;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvlock.model.AuthLevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;
import java.util.Map;

/**
 * Static view helpers shared by the screens: visibility, text, spans, sizes, tabs and fragments.
 * {@link ViewUtils2} and {@link ViewHelper} are this same helper under the names some callers use.
 */
public class ViewUtils {
    private static final Logger logger = LoggerFactory.getLogger(ViewUtils.class);

    protected ViewUtils() {
    }

    /**
     * Shows the view, or removes it from the layout (GONE) when not visible.
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * Sets the text; an empty or null text hides the view so that it takes no room.
     */
    public static void setText(TextView view, String text) {
        view.setText(text);
        setVisible(view, !TextUtils.isEmpty(text));
    }

    public static void setText(Context context, TextView view, String text) {
        setText(view, formatText(context, text));
    }

    public static void applyPrompt(TextView view, String prompt) {
        view.setText(prompt);
    }

    public static void applyFormattedText(Context context, TextView view, String text) {
        view.setText(formatText(context, text));
    }

    /**
     * The text as it is shown: null becomes the empty string.
     */
    public static String formatText(Context context, String text) {
        return text == null ? "" : text;
    }

    /**
     * Builds the text with spans set on the given patterns: each map (any may be null) maps a
     * pattern to the span set over the first place the pattern occurs in the text.
     */
    public static SpannableStringBuilder buildSpannable(String text, List<String> patterns, Map styleSpans,
                                                        Map linkSpans, Map imageSpans) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (String pattern : patterns) {
            int start = text.indexOf(pattern);
            if (start < 0) {
                continue;
            }
            int end = start + pattern.length();
            for (Map spans : new Map[]{styleSpans, linkSpans, imageSpans}) {
                if (spans != null && spans.get(pattern) != null) {
                    builder.setSpan(spans.get(pattern), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }

    public static SpannableStringBuilder buildLinkText(String text, List<String> patterns, Map styleSpans,
                                                       Map linkSpans, Map imageSpans) {
        return buildSpannable(text, patterns, styleSpans, linkSpans, imageSpans);
    }

    /**
     * The label of a protection level as shown in the app list.
     */
    public static String getAuthLevelLabel(AuthLevel level) {
        int resId;
        switch (level) {
            case NONE:
                resId = R.string.auth_level_unlocked;
                break;
            case LOW:
                resId = R.string.auth_level_convenience;
                break;
            default:
                resId = R.string.auth_level_truly_secure;
                break;
        }
        return VVApplication.instance.getString(resId);
    }

    public static void setImageAlpha(ImageView view, int alpha) {
        view.setImageAlpha(alpha);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static void selectTab(TabLayout tabLayout, int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Puts the fragment into the activity's fragment container, replacing what is there.
     */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    public static void log(String message) {
        logger.debug(message);
    }

    /**
     * Shows a long toast with the given string resource.
     */
    public static void showMessage(int resId) {
        Toast.makeText(VVApplication.instance, resId, Toast.LENGTH_LONG).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(VVApplication.instance, resId, Toast.LENGTH_SHORT).show();
    }
}
