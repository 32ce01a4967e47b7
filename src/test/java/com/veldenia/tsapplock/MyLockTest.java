package com.veldenia.tsapplock;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.veldenia.tsapplock.ui.activities.MainActivity;
import com.veldenia.tsapplock.ui.activities.StartActivity;
import com.veldenia.tsapplock.ui.users.ChangeAltActivity;
import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.ui.widget.UnlockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import sensory.AppLockRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Lock (issue 8): changing the alternative unlock and redoing the enrollment, after a real setup. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h1000dp")
public class MyLockTest {

    /** Wizard with the given alternative unlock (1 PIN, 2 password), a real enrollment, the finish; then the app opened again. */
    private static MainActivity setUp(int method, String secret) {
        Host.prepare();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Enrollment.speak(3);
        StartActivity wizard = Wizard.toEnrollment();
        Enrollment.finish(wizard, true);
        Wizard.altUnlock(wizard, method, secret, secret);
        Wizard.grantUsageAccess(wizard);
        Wizard.grantOverlay(wizard);
        Wizard.finish(wizard);
        leave(wizard);
        Activity launched = StartProgram.launch();
        ShadowActivity start = shadowOf(launched);
        Enrollment.waitFor(() -> start.peekNextStartedActivity() != null);
        Intent next = start.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        leave(launched);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Wizard.idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** A finishing screen goes away as the system takes it down. */
    private static void leave(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        Wizard.idle();
    }

    @Test
    public void changedPinIsStoredOnTheUserForTheFallback() {
        MainActivity main = setUp(2, "opensesame");
        Spinner methods = main.findViewById(R.id.my_lock_alternate_unlock_spinner);
        assertEquals(UnlockView.LoginType.PASS, methods.getSelectedItem());
        long now = SystemClock.uptimeMillis();
        methods.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        methods.setSelection(((ArrayAdapter) methods.getAdapter()).getPosition(UnlockView.LoginType.PIN));
        Wizard.idle();
        Intent change = shadowOf(main).getNextStartedActivity();
        ActivityController<ChangeAltActivity> controller = Robolectric.buildActivity(ChangeAltActivity.class, change).setup();
        ChangeAltActivity activity = controller.get();
        PINPatternFragment page = (PINPatternFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        for (String secret : new String[] {"5678", "5679", "5678"}) {
            assertFalse(activity.isFinishing());
            page.altUnlocker.getPasswordFieldEt().setText(secret);
            page.getView().findViewById(R.id.accept_fab).performClick();
            Wizard.idle();
        }
        assertEquals(activity.getString(R.string.err_pin), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        AppLockRepository repository = VVApplication.component.getAppLockRepository();
        repository.reloadFromDatabase();
        User user = repository.getCurrentUser();
        assertTrue(user.isPin());
        assertEquals("5678", user.getPassword());
        assertNull(user.getPattern());
    }
}
