/*
 * Robolectric tests that drive the About, Help, legal-notice and rating screens as a user would,
 * starting from a main screen opened after a completed setup or from the welcome screen. After
 * each click or button press the helpers idle the main looper, so posted work such as fragment
 * transactions and dialogs has run before anything is asserted. Started activities are read back
 * from the activity's shadow. Where the next screen matters, it is built from that recorded
 * intent. The rating test also depends on the "apprater" preferences persisting between two
 * MainActivity instances built in one test.
 */
package com.veldenia.tsapplock;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.veldenia.tsapplock.ui.activities.MainActivity;
import com.veldenia.tsapplock.ui.activities.TermsNoticesActivity;
import com.veldenia.tsapplock.util.WebViewActivityV7;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import sensory.DeviceIdProvider;
import sensory.SmmaApi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, Help, terms and legal notices, rating: from the drawer of the main screen and the welcome page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AboutHelpTest {

    @Test
    public void aboutShowsVersionsAndOpensPagesNoticesAndStore() {
        MainActivity main = openMain();
        pick(main, R.string.title_about);
        List<String> texts = StartProgram.shownTexts(main);
        // The About page must show the version line, formatted with the version that SmmaApi
        // reports.
        assertTrue(texts.contains(main.getString(R.string.about_dlg_ver, SmmaApi.getVersion())));

        click(main, R.id.about_privacy_policy_tv);
        // The privacy link starts the in-app web view; open checks the target class, then builds
        // that screen from the recorded intent.
        Activity web = open(WebViewActivityV7.class, shadowOf(main).getNextStartedActivity());
        // The loaded page is read from the first child of the content view, which is taken to be
        // the WebView.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.vendor.example/company/privacy-policy/", shadowOf(page).getLastLoadedUrl());

        click(main, R.id.about_legal_notices_tv);
        Activity legal = open(TermsNoticesActivity.class, shadowOf(main).getNextStartedActivity());
        // Legal notices are listed with numbers from one, so the first entry's title appears with
        // the "1. " prefix.
        assertTrue(StartProgram.shownTexts(legal).contains("1. " + main.getString(R.string.OpenCV_title)));

        click(main, R.id.about_voice_dial_google_play);
        assertEquals("market://details?id=com.example.voicedial", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void helpOpensFaqAndSupportMail() {
        MainActivity main = openMain();
        pick(main, R.string.title_help);
        click(main, R.id.help_faq_tv);
        Intent faq = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivityV7.class.getName(), faq.getComponent().getClassName());
        // The FAQ address travels in the "bundle_url" extra rather than in the intent's data.
        assertEquals("http://www.vendor.example/applock-support/", faq.getStringExtra("bundle_url"));
        click(main, R.id.help_write_email_tv);
        assertSupportMail(main);
    }

    @Test
    public void termsFromWelcomeAndDeviceIdCopiedFromTheAboutDialog() {
        Activity start = StartProgram.launch();
        click(start, R.id.start_show_policies_tv);
        Activity terms = open(TermsNoticesActivity.class, shadowOf(start).getNextStartedActivity());
        assertTrue(StartProgram.shownTexts(terms).contains(start.getString(R.string.terms_and_conditions_msg)));

        start.findViewById(R.id.start_lock_logo).performLongClick();
        // A long press on the welcome logo opens the About dialog; idling lets it show before
        // getLatestDialog reads it.
        shadowOf(getMainLooper()).idle();
        Dialog about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.about_device_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) start.getSystemService(Context.CLIPBOARD_SERVICE);
        // the id the app's events carry
        assertEquals(DeviceIdProvider.getDeviceId(start), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void rateOpensTheStoreWebPageWithoutAStoreApp() {
        MainActivity main = openMain();
        // a browser, but no store app, is installed
        String page = "http://play.google.com/store/apps/details?id=com.veldenia.tsapplock";
        // Registers a browser for the http page only, so the web address is the only form of the
        // store link that resolves.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)),
                app("com.example.browser"));
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so a store-app intent fails and the web page must be started instead.
        shadowOf(main.getApplication()).checkActivities(true);
        pick(main, R.string.title_rate_applock);
        assertEquals(page, shadowOf(main).getNextStartedActivity().getDataString());
        // Choosing to rate also sets "dontshowagain", so the prompt is not offered again.
        assertTrue(main.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
    }

    @Test
    public void ratingPromptComesAfterThreeDaysAndLeadsToFeedback() {
        MainActivity first = openMain();
        // the first launch shows the enrollment's success dialog, no rating prompt
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.title_text));
        SharedPreferences rater = first.getSharedPreferences("apprater", 0);
        // four days pass before the next launch
        rater.edit().putLong("date_firstlaunch", rater.getLong("date_firstlaunch", 0) - 4 * 86400000L).apply();
        // The second activity reads the shifted first-launch time, 4 × 86 400 000 = 345 600 000 ms
        // earlier, which is past the three days the prompt waits for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The negative answer on the first prompt leads to a second dialog, whose positive button
        // is pressed next.
        press(DialogInterface.BUTTON_NEGATIVE); // not really
        press(DialogInterface.BUTTON_POSITIVE); // provide feedback
        assertSupportMail(main);
    }

    private static void assertSupportMail(Activity main) {
        // The started intent carries the mail in EXTRA_INTENT, as a chooser intent does, so the
        // inner ACTION_SEND intent is the one checked.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Only the first recipient is compared with the support address resource.
        assertEquals(main.getString(R.string.help_applock_support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** An installed app's activity that answers an intent. */
    private static ResolveInfo app(String pkg) {
        // Only the package and activity name are filled in, which is enough for the shadow package
        // manager to return this entry as a match.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static Activity open(Class<? extends Activity> type, Intent intent) {
        // Fails before building anything when the recorded intent targets a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the lifecycle through resume and makes the screen visible, so its views are
        // ready for lookups.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks the drawer row with the given title. */
    static void pick(MainActivity main, int titleId) {
        ListView menu = (ListView) main.findViewById(R.id.menu_items);
        String title = main.getString(titleId);
        // Compares each adapter item's string form with the title; the first match is clicked and
        // the method returns.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(menu.getAdapter().getItem(i)))) {
                shadowOf(menu).performItemClick(i);
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row matched; the test fails and names the missing title.
        throw new AssertionError("no drawer row " + title);
    }

    /** Setup done through the wizard, then the main screen that its finish opens. */
    static MainActivity openMain() {
        // The main screen is built from the intent that Wizard.setupDone returns after walking the
        // setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Wizard.setupDone()).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }
}
