/*
 * Decides on each launch whether to ask the user for a rating, then runs a chain of dialogs whose
 * answers are queued as analytics events. Its state lives in the "apprater" SharedPreferences
 * file: a start timestamp for the wait, a launch counter, the stored version code and a
 * "dontshowagain" flag. onLaunch resets this state when the version code changes and shows the
 * first question once the wait has passed. The dialog buttons then call resetRater to restart the
 * wait, or markAsRated, directly or through openRateApp, to stop prompting.
 */
package sensory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.ShowFeedbackEmailEvent;
import com.veldenia.tsapplock.events.ShowURLInWebActivity;
import com.veldenia.tsapplock.ui.activities.MainActivity;
import com.veldenia.vvlock.logging.VVEventType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class AppRater {
    /**
     * Wait in days when "remindmelater" is true; onLaunch uses 3 days otherwise.
     */
    private static int remindLaterDays;
    private static boolean versionCodeChecked;
    private static int launchThreshold;
    /**
     * Not assigned in this class, so it stays false and onLaunch skips the version-name
     * comparison.
     */
    private static boolean versionNameChecked;

    static {
        AppRater.remindLaterDays = 5;
        AppRater.versionCodeChecked = true;
        AppRater.launchThreshold = 15;
    }

    /**
     * Queues a RATE_APPLOCK event tagged with the given origin, opens the store listing through
     * MainActivity, then marks the app as rated so onLaunch stops prompting.
     */
    public static void openRateApp(final Context context, final String s) {
        final LoggedEvent analyticsEvent = new LoggedEvent(VVEventType.RATE_APPLOCK);
        analyticsEvent.addAttribute("openedFrom", s);
        VVApplication.component.getEventLogger().queueEvent(analyticsEvent);
        MainActivity.openInGooglePlay(context, "com.veldenia.tsapplock");
        markAsRated(context.getSharedPreferences("apprater", 0).edit());
    }

    /**
     * Adds only the non-null answers to one RATING_REQUEST event; a null argument queues nothing.
     */
    private static void logRatingRequest(final RatingAnswers ratingAnswers) {
        if (ratingAnswers == null) {
            return;
        }
        final LoggedEvent analyticsEvent = new LoggedEvent(VVEventType.RATING_REQUEST);
        if (ratingAnswers.enjoyApp != null) {
            analyticsEvent.addAttribute("enjoyApp", ratingAnswers.enjoyApp);
        }
        if (ratingAnswers.rateApp != null) {
            analyticsEvent.addAttribute("rateAppLock", ratingAnswers.rateApp);
        }
        if (ratingAnswers.improveApp != null) {
            analyticsEvent.addAttribute("improveAppLock", ratingAnswers.improveApp);
        }
        VVApplication.component.getEventLogger().queueEvent(analyticsEvent);
    }

    /**
     * Sets "dontshowagain" so prompting ends. It also clears the counter, timestamp and reminder
     * flag, which take effect if resetRater later clears that flag. A null editor is ignored.
     */
    private static void markAsRated(final SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        editor.putBoolean("dontshowagain", true);
        editor.putBoolean("remindmelater", false);
        editor.putLong("date_firstlaunch", System.currentTimeMillis());
        editor.putLong("launch_count", 0L);
        applyEdits(editor);
    }

    /**
     * apply() writes asynchronously and exists only from API 9, so older levels fall back to the
     * blocking commit(); the lint suppression covers the apply() call.
     */
    @SuppressLint({ "NewApi" })
    private static void applyEdits(final SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            editor.apply();
        }
        else {
            editor.commit();
        }
    }

    /**
     * Restarts the wait from now, with both flags cleared and the count zeroed. It writes through
     * its own editor, apart from any editor onLaunch holds.
     */
    private static void resetRater(final Context context) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("apprater", 0).edit();
        edit.putBoolean("dontshowagain", false);
        edit.putBoolean("remindmelater", false);
        edit.putLong("launch_count", 0L);
        edit.putLong("date_firstlaunch", System.currentTimeMillis());
        applyEdits(edit);
    }

    public static void onLaunch(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("apprater", 0);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        final AppInfo read = AppInfo.read(context);
        if (AppRater.versionNameChecked && !read.versionName.equals(sharedPreferences.getString("app_version_name", "none"))) {
            edit.putString("app_version_name", read.versionName);
            resetRater(context);
            applyEdits(edit);
        }
        // A differing code stores the new code and restarts the wait; on first run the default -1
        // is read, so this branch also runs then. apply() updates the in-memory preferences at
        // once, so the reads below already see the reset.
        if (AppRater.versionCodeChecked && read.versionCode != sharedPreferences.getInt("app_version_code", -1)) {
            edit.putInt("app_version_code", read.versionCode);
            resetRater(context);
            applyEdits(edit);
        }
        // After a rating or a refusal, launches are no longer counted.
        if (sharedPreferences.getBoolean("dontshowagain", false)) {
            return;
        }
        int remindLaterDays;
        if (sharedPreferences.getBoolean("remindmelater", false)) {
            remindLaterDays = AppRater.remindLaterDays;
        }
        else {
            remindLaterDays = 3;
        }
        edit.putLong("launch_count", sharedPreferences.getLong("launch_count", 0L) + 1L);
        // Zero means no start was stored, so this launch starts the wait.
        Long value = sharedPreferences.getLong("date_firstlaunch", 0L);
        if (value == 0L) {
            value = System.currentTimeMillis();
            edit.putLong("date_firstlaunch", value);
        }
        // Example: a 3-day wait is 3 × 86,400,000 = 259,200,000 ms. The question shows on the
        // first launch at least three days after the start, and on each later launch until a
        // button changes the state. The product is computed in int arithmetic and widened only
        // when added to the timestamp.
        if (System.currentTimeMillis() >= value + remindLaterDays * 24 * 60 * 60 * 1000) {

            final LinkDialogBuilder dialogBuilder = new LinkDialogBuilder(context);
            dialogBuilder.setTitle(R.string.dialog_title_thanks_for_using);
            dialogBuilder.setMessage(R.string.dialog_title_thanks_for_using_msg);
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                switch (which) {
                    // Dismiss restarts the wait and logs a request on which no answer setter was
                    // called.
                    case DialogInterface.BUTTON_NEUTRAL: {
                        resetRater(context);
                        AppRater.logRatingRequest(new RatingAnswers());
                        dialog.dismiss();
                        break;
                    }
                    // Not really records no enjoyment and asks a follow-up that cannot be
                    // cancelled, so that dialog closes only through one of its buttons or the FAQ
                    // link.
                    case DialogInterface.BUTTON_NEGATIVE: {
                        final RatingAnswers answers = new RatingAnswers();
                        answers.setEnjoyApp(false);
                        final LinkDialogBuilder improveDialogBuilder = new LinkDialogBuilder(context);
                        improveDialogBuilder.setTitle(R.string.dialog_title_help_improve_app);
                        String string = context.getString(R.string.dialog_styled_FAQ);
                        improveDialogBuilder.setCancelable(false);
                        DialogInterface.OnClickListener listener1 = (dialog1, which1) -> {
                            switch (which1) {
                                case DialogInterface.BUTTON_NEGATIVE: {
                                    answers.setImproveApp(false);
                                    AppRater.logRatingRequest(answers);
                                    dialog1.dismiss();
                                    break;
                                }
                                case DialogInterface.BUTTON_POSITIVE: {
                                    answers.setImproveApp(true);
                                    AppRater.logRatingRequest(answers);
                                    VVApplication.component.getBus().post(new ShowFeedbackEmailEvent());
                                    dialog1.dismiss();
                                    break;
                                }
                            }
                        };
                        final String message = improveDialogBuilder.getContext().getString(R.string.dialog_msg_help_improve_app);
                        final List links = Arrays.asList(new String[] { improveDialogBuilder.getContext().getString(R.string.dialog_styled_FAQ) });
                        final HashMap linkHandlers = new HashMap<>();
                        linkHandlers.put(links.get(0), new LinkSpan(improveDialogBuilder));
                        improveDialogBuilder.message = ViewUtils.buildLinkText(message, links, null, linkHandlers, null);
                        // Tapping the FAQ link opens the support page
                        improveDialogBuilder.linkCallback = (dialog1, link) -> {
                            // Any link tap closes the dialog, and this path logs no rating
                            // request.
                            if (link.equals(string)) {
                                VVApplication.component.getBus().post(new ShowURLInWebActivity("http://www.vendor.example/applock-support/"));
                            }
                            dialog1.dismiss();
                        };
                        improveDialogBuilder.setPositiveButton(R.string.dialog_button_provide_feedback, listener1);
                        improveDialogBuilder.setNegativeButton(R.string.dialog_button_no_thanks, listener1);
                        improveDialogBuilder.show();
                        break;
                    }
                    // Yes records enjoyment and asks for a store rating in a dialog that cannot be
                    // cancelled.
                    case DialogInterface.BUTTON_POSITIVE: {
                        final RatingAnswers answers2 = new RatingAnswers();
                        answers2.setEnjoyApp(true);
                        final LinkDialogBuilder dialogBuilder2 = new LinkDialogBuilder(context);
                        dialogBuilder2.setTitle(R.string.title_rate_applock);
                        dialogBuilder2.setMessage(R.string.dialog_rate_app_msg);
                        dialogBuilder2.setCancelable(false);
                        DialogInterface.OnClickListener listener2 = (dialog1, which1) -> {
                            switch (which1) {
                                case DialogInterface.BUTTON_POSITIVE: {
                                    answers2.setRateApp(true);
                                    AppRater.logRatingRequest(answers2);
                                    AppRater.openRateApp(context, "rating_request");
                                    dialog1.dismiss();
                                    break;
                                }
                                case DialogInterface.BUTTON_NEGATIVE: {
                                    answers2.setRateApp(false);
                                    AppRater.logRatingRequest(answers2);
                                    // markAsRated reuses the launch editor captured from onLaunch.
                                    markAsRated(edit);
                                    dialog1.dismiss();
                                    break;
                                }
                            }
                        };
                        dialogBuilder2.setPositiveButton(R.string.dialog_button_ok_sure, listener2);
                        dialogBuilder2.setNegativeButton(R.string.dialog_button_no_thanks, listener2);
                        dialogBuilder2.show();
                        dialog.dismiss();
                        break;
                    }
                }
            };
            dialogBuilder.setPositiveButton(R.string.dialog_button_yes, listener);
            dialogBuilder.setNegativeButton(R.string.dialog_button_not_really, listener);
            dialogBuilder.setNeutralButton(R.string.dialog_button_dismiss, listener);
            dialogBuilder.show();
        }
        // Writes the bumped count and any new start time right after show() returns, before any
        // button is pressed.
        applyEdits(edit);
    }
}
