/*
 * Main screen once setup is done. It hosts the tab layouts and the fragments chosen from the
 * drawer. While resumed, it handles Otto bus events for web links, Play Store links, feedback mail
 * and the enrollment info dialog. onStart returns to StartActivity when no enrolled user is found,
 * and otherwise runs StartServiceRunnable on a thread. onPause may grant this app's own lock entry
 * a grace-period unlock, and onStop saves the repository and flushes events.
 * securityCheckLaunching suppresses open logging, the face dialog and the unlock for one
 * resume/pause.
 */
package com.veldenia.tsapplock.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.OpenAppInGooglePlayEvent;
import com.veldenia.tsapplock.events.ShowFeedbackEmailEvent;
import com.veldenia.tsapplock.events.ShowInitialEnrollDialogEvent;
import com.veldenia.tsapplock.events.ShowURLInWebActivity;
import com.veldenia.tsapplock.service.ScreenStateReceiverImpl;
import com.veldenia.tsapplock.ui.adapter.MenuOptionAppLock;
import com.veldenia.tsapplock.ui.fragments.AdvancedSettingsFragment;
import com.veldenia.tsapplock.ui.widget.CustomTabLayout;
import com.veldenia.tsapplock.util.WebViewActivityV7;
import com.veldenia.vvlock.logging.VVEventType;
import com.veldenia.vvlock.preference.Pref;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.ActivityUtils;
import sensory.AppLockEntry;
import sensory.AppLockRepository;
import sensory.AppRater;
import sensory.BaseNavigationDrawerFragment;
import sensory.BaseFragment;
import sensory.DebugLog;
import com.squareup.otto.Subscribe;
import sensory.LinkDialogBuilder;
import sensory.LinkSpan;
import sensory.LoggedEvent;
import sensory.MainCancelListener;
import sensory.MainConfirmListener;
import sensory.MenuOption;
import sensory.NotificationHelper;
import sensory.SecuredActivity;
import sensory.StartServiceRunnable;
import sensory.SuccessDialogBuilder;
import sensory.ViewHelper;
import sensory.ViewUtils;

public class MainActivity extends SecuredActivity implements BaseFragment.FragmentListener, FragmentManager.OnBackStackChangedListener, BaseNavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Returns a fragment class only when the option opens a fragment. Action options, of which
     * only RATE_APP does anything, and options of other types return null. An action wins over
     * fragmentClass when both are set. The fragment is built from getFragmentClass(), while the
     * returned and compared class is the fragmentClass field.
     */
    @Override
    public final Class<? extends Fragment> onMenuOptionSelected(MenuOption menuOption) {
        Class<? extends Fragment> fragmentClass = null;
        try {
            if (menuOption != null) {
                if (menuOption instanceof MenuOptionAppLock) {
                    MenuOptionAppLock optionAppLock = (MenuOptionAppLock) menuOption;
                    if (optionAppLock.eventType != null) {
                        VVApplication.component.getEventLogger().logEvent(optionAppLock.eventType);
                    }
                    if (optionAppLock.action != null) {
                        switch (optionAppLock.action) {
                            case RATE_APP:
                                AppRater.openRateApp(this, "left_nav");
                                break;
                            default:
                                break;
                        }
                    } else if (optionAppLock.fragmentClass != null) {
                        fragmentClass = optionAppLock.fragmentClass;

                        // If instantiation fails, the exception is only logged, and the method
                        // still returns fragmentClass, which was assigned above.
                        Fragment fragment = menuOption.getFragmentClass().newInstance();
                        if (optionAppLock.args != null) {
                            fragment.setArguments(optionAppLock.args);
                        }
                        onFragmentAttached(fragment, fragmentClass == AdvancedSettingsFragment.class);
                    }
                }
            }
        } catch (
            InstantiationException
                | IllegalAccessException e) {
            DebugLog.error("Failed to create fragment from drawer", e);
        }

        return fragmentClass;
    }

    @Override
    public final TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public final CustomTabLayout getCustomTabLayout() {
        return customTabLayout;
    }

    @Override
    public final void setToolbarVisible(boolean visible) {
        ViewHelper.setVisible(customTabLayout, visible);
    }

    @Override
    public final void setNavigationVisible(boolean visible) {
        ViewHelper.setVisible(tabLayout, visible);
    }

    @Override
    public final void setTabPosition(int tabPos) {
        // Selects only when the position differs, so a tab that is already showing is left
        // untouched.
        if (tabLayout.getSelectedTabPosition() != tabPos) {
            ViewUtils.selectTab(tabLayout, tabPos);
        }
    }

    TabLayout tabLayout;
    CustomTabLayout customTabLayout;
    View toolbarContainer;

    /**
     * Checks run in order: with no current user the result is false at once; otherwise the current
     * enroll directory is checked, then the legacy one, so a user enrolled under either layout
     * counts.
     */
    public static boolean hasEnrolledUser() {
        Logger logger = LoggerFactory.getLogger(MainActivity.class);
        if (com.veldenia.tsapplock.VVApplication.component.getAppLockRepository().getCurrentUser() == null) {
            logger.debug("getCurrentUser()==null");
            return false;
        }

        boolean exists = AppLockRepository.hasEnrollDirUser();
        logger.debug("enrollDirExists()=={}", exists ? "true" : "false");
        if (exists) {
            return true;
        }

        boolean old = AppLockRepository.hasLegacyEnrollDirUser();
        logger.debug("oldEnrollDirExists()=={}", old ? "true" : "false");
        return old;
    }

    /**
     * True while the main screen is not blocked by the setup wizard: setup has finished
     * ({@code FIRST_START} is stored as false), so opening the app leads here rather than to
     * StartActivity. The task watcher keeps running only while this holds.
     */
    public static boolean isActive() {
        // A missing key counts as first start. onStart removes the key when no user is enrolled,
        // which makes this read false again.
        return !VVApplication.component.getSharedPreferences().getBoolean(Pref.FIRST_START.getValue(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        setContentView(R.layout.activity_main);

        tabLayout = (TabLayout) findViewById(R.id.applications_list_navigation_tl);
        customTabLayout = (CustomTabLayout) findViewById(R.id.enrollment_lib_tablayout);
        toolbarContainer = findViewById(R.id.toolbar_container_fl);

        setupToolbar(R.id.toolbar, R.id.toolbar_title_tv);

        // The toolbar gets no elevation and its container 4 dp, so only the container casts a
        // shadow.
        ViewCompat.setElevation(toolbar, ViewHelper.dpToPx(0.0F, this));
        ViewCompat.setElevation(toolbarContainer, ViewHelper.dpToPx(4.0F, this));

        setupTabs();
        super.refresh();

        // Only on a fresh create: after recreation the fragment manager restores the shown
        // fragment, and selecting item 0 again would replace it.
        if (savedInstanceState == null) {
            selectDrawerItem(0);
        }

        AppRater.onLaunch(this);

        SharedPreferences sharedPreferences = VVApplication.component.getSharedPreferences();
        // Shown once after enrollment, because the flag is cleared right after the dialog.
        // oldEnrolled is true when the user has not passed the new enroll wizard.
        if (sharedPreferences.getBoolean(Pref.SHOW_ENROLL_SUCCESS_DIALOG.getValue(), false)) {
            //new wizard
            boolean oldEnrolled = !sharedPreferences.getBoolean(Pref.USER_PASSED_NEW_ENROLL_WIZARD.getValue(), false);
            new SuccessDialogBuilder(this, oldEnrolled).show();
            sharedPreferences.edit().putBoolean(Pref.SHOW_ENROLL_SUCCESS_DIALOG.getValue(), false).apply();
        }

        VVApplication.component.injectSecuredActivity(this);
    }

    private void selectDrawerItem(int position) {
        if (navigator != null) {
            navigator.selectItem(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the @Subscribe handlers below run only
        // while the activity is in the foreground.
        bus.register(this);
        // firstLaunch is true only for the first logged open, because its own preferences file is
        // set to false right after the event is queued.
        if (!securityCheckLaunching) {
            SharedPreferences preferencesGetFirstLaunch = getSharedPreferences("com.veldenia.tsapplock_first_launch", MODE_PRIVATE);
            boolean firstLaunch = preferencesGetFirstLaunch.getBoolean("first_launch_key", true);
            LoggedEvent event = new LoggedEvent(VVEventType.OPEN_APPLOCK);
            event.addAttribute("firstLaunch", firstLaunch);
            VVApplication.component.getEventLogger().queueEvent(event);
            if (firstLaunch) {
                preferencesGetFirstLaunch.edit().putBoolean("first_launch_key", false).apply();
            }
        }
        // Check if we got face enrollment adapted to a new face and notify user
        SharedPreferences faceAdaptedPreference = VVApplication.component.getSharedPreferences();
        // Shown once per adaptation, because the flag is cleared after the dialog and
        // notification. The single styled pattern is the key for a LinkSpan, so that substring of
        // the message becomes a link whose callback is a MainCancelListener.
        if (faceAdaptedPreference.getBoolean(Pref.ENROLLMENT_FACE_ADAPTED.getValue(), false) && !securityCheckLaunching) {
            LinkDialogBuilder adaptedDialog = new LinkDialogBuilder(this);
            adaptedDialog.setTitle(R.string.dialog_new_enroll_shot);
            adaptedDialog.setCancelable(false);

            String text = adaptedDialog.getContext().getString(R.string.dialog_new_enroll_shot_msg);
            List<String> patterns = Arrays.asList(adaptedDialog.getContext().getString(R.string.dialog_new_enroll_shot_msg_enroll_styled));
            HashMap linkSpans = new HashMap<>();
            linkSpans.put(patterns.get(0), new LinkSpan(adaptedDialog));
            adaptedDialog.message = ViewUtils.buildLinkText(text, patterns, null, linkSpans, null);
            adaptedDialog.linkCallback = new MainCancelListener(this);

            adaptedDialog.setPositiveButton(R.string.dialog_ok_got_it, null);

            adaptedDialog.show();

            NotificationHelper.showNotification(this, false);
            // Reset the shared preference
            faceAdaptedPreference.edit().putBoolean(Pref.ENROLLMENT_FACE_ADAPTED.getValue(), false).apply();
        }

    }

    @Override
    public void onPause() {
        bus.unregister(this);

        // On leaving without a pending security check, this app's own lock entry gets a
        // grace-period unlock in the background. The unlock is applied only while the screen is
        // on, so a pause caused by the screen turning off grants none.
        if (!securityCheckLaunching) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected final Void doInBackground(Void... params) {
                    Context context = getApplicationContext();
                    AppLockEntry lockEntry = VVApplication.component.getAppLockRepository().getAppForThisPackage(context);
                    if(lockEntry != null && ScreenStateReceiverImpl.isScreenOn(context)) {
                        VVApplication.component.getGracePeriodTracker().applyUnlock(lockEntry.packageName, lockEntry);
                    }

                    return null;
                }
            }.execute((Void) null);
        }

        super.onPause();
        // The flag lasts for one pause: it is reset here, after the checks above have read it.
        securityCheckLaunching = false;
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no navigator, or a hidden one, the main menu is not inflated and the superclass
        // decides.
        if (navigator == null || navigator.isHidden()) {
            return super.onCreateOptionsMenu(menu);
        }

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onStop() {
        // The repository is saved before super.onStop, and the event logger is flushed after it,
        // each time the activity leaves view.
        VVApplication.component.getAppLockRepository().saveToDatabase();

        super.onStop();
        eventLogger.flush();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Without an enrolled user go back to the start screen.
        if (!hasEnrolledUser()) {
            // Steps in order: finish this screen, store the default launcher, and remove
            // FIRST_START so isActive() reads false. StartActivity is then opened without keeping
            // history.
            finish();
            StartActivity.storeDefaultLauncher(this);
            VVApplication.component.getSharedPreferences().edit().remove(Pref.FIRST_START.getValue()).apply();
            ActivityUtils.startActivityWithoutHistory(this, new Intent(this, StartActivity.class));
        } else {
            // Runs StartServiceRunnable on its own thread each time the screen starts with an
            // enrolled user.
            new Thread(new StartServiceRunnable(this)).start();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.disappear);
    }

    public static void openInGooglePlay(Context context, String packageName) {
        try {
            // The market: scheme opens the Play Store app; if no activity handles it, the catch
            // falls back to the Play Store web page for the same package.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // NO_HISTORY keeps the store out of the back stack; NEW_DOCUMENT with MULTIPLE_TASK
            // opens it as a separate task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onReceive(ShowURLInWebActivity evt) {

        String url = evt.url;

        //start an activity to view a URL in a web view
        Intent webIntent = new Intent(this, WebViewActivityV7.class);

        //Pass in the url for the WebView activity to load.
        webIntent.putExtra(WebViewActivityV7.EXTRA_URL, url);
        startActivity(webIntent);
    }

    @Subscribe
    public void onReceive(OpenAppInGooglePlayEvent evt) {

        //Queue the event for logging.
        String appName = evt.appName;
        LoggedEvent loggedEvent = new LoggedEvent(VVEventType.OTHER_APPS);
        loggedEvent.addAttribute("appName", appName);
        VVApplication.component.getEventLogger().queueEvent(loggedEvent);

        //Open in google play
        MainActivity.openInGooglePlay(this, evt.pkgName);
    }

    @Subscribe
    public void onReceive(ShowFeedbackEmailEvent evt) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("vnd.android.cursor.dir/email");
        shareIntent.setType("application/x-vcard");
        String to = getString(R.string.help_applock_support_email);
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_applock_support_email_subject));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.help_applock_support_email_title)));
    }

    @Override
    public final void onBackStackChanged() {
        // Home is enabled only when the back stack is empty; any pushed fragment disables it.
        DebugLog.info("stack count: " + getSupportFragmentManager().getBackStackEntryCount());
        setHomeEnabled(!(getSupportFragmentManager().getBackStackEntryCount() > 0));
    }

    /**
     * Selecting a drawer item does nothing when navigator is null, but the dialog is closed either
     * way.
     */
    public final void onConfirm(DialogInterface dialog) {
        selectDrawerItem(1);
        dialog.dismiss();
    }

    public final void onCancel(DialogInterface dialog) {
        selectDrawerItem(3);
        dialog.dismiss();
    }

    @Subscribe
    public void onReceive(ShowInitialEnrollDialogEvent event) {
        // Built the same way as the face-adapted dialog in onResume, but its link callback is a
        // MainConfirmListener.
        LinkDialogBuilder initialInfoDialog = new LinkDialogBuilder(this, (byte) 0);
        initialInfoDialog.setTitle(R.string.initial_enroll_dialog_title);
        initialInfoDialog.setPositiveButton(R.string.dialog_ok_got_it, null);

        String text = initialInfoDialog.getContext().getString(R.string.initial_enroll_dialog_msg);
        List<String> patterns = Arrays.asList(initialInfoDialog.getContext().getString(R.string.initial_enroll_dialog_my_lock));
        HashMap spans = new HashMap<>();
        spans.put(patterns.get(0), new LinkSpan(initialInfoDialog));
        initialInfoDialog.message = ViewUtils.buildLinkText(text, patterns, null, spans, null);
        initialInfoDialog.linkCallback = new MainConfirmListener(this);
        initialInfoDialog.show();
    }
}
