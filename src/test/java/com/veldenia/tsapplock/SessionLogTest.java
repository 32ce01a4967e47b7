/*
 * Checks, under Robolectric, what happens to enrollment session logs and the ENROLL analytics
 * event. A real wizard enrollment writes a session folder into the recognizer's log dir. The
 * data-logging service then uploads that folder to a local S3 server under the device's key prefix
 * and removes its queue. Other tests check that nothing is queued when logging is off or when a
 * session has no log folder. `prepare` switches Mixpanel to offline mode so that events stay in
 * its SQLite `events` table, where `storedEvent` reads them. `serve` plays the system by feeding
 * the service the start intents that the app recorded.
 */
package com.veldenia.tsapplock;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.mixpanel.android.mpmetrics.MPConfig;
import com.veldenia.datalogging.DataLoggingService;
import com.veldenia.datalogging.LocalS3Server;
import com.veldenia.tsapplock.ui.activities.StartActivity;
import com.veldenia.tsapplock.ui.wizard.PINPatternFragment;
import com.veldenia.vvlock.preference.Pref;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;
import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import sensory.AuthenticationRequest;
import sensory.DataUploader;
import sensory.EnrollmentRequest;
import sensory.FaceSessionHolder;
import sensory.SessionHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Session logs queued and uploaded (to the local S3 stand-in); the ENROLL event. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SessionLogTest {

    /**
     * A fresh folder for each test holds the local S3 server's objects; JUnit deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearEndpoint() {
        // The endpoint is a JVM-wide system property, so it is cleared to keep one test's server
        // address from reaching later tests.
        System.clearProperty(DataUploader.ENDPOINT_PROPERTY);
    }

    @Test
    public void enrollmentSessionIsQueuedThenStoredUnderTheDeviceFolders() throws Exception {
        // Try-with-resources closes the server when the test ends, even after a failed assertion.
        try (LocalS3Server s3 = new LocalS3Server(tmp.newFolder("s3"))) {
            // The endpoint is set before the service and its uploader are created, so uploads go
            // to this server.
            System.setProperty(DataUploader.ENDPOINT_PROPERTY, s3.endpoint());
            Application app = prepare();
            File session = enroll();
            // The log text is read before the service runs, so the comparison is with what the
            // recognizer wrote.
            String logged = read(new File(session, "session.log"));

            // With `true`, `serve` loops until the service stops itself or its 60 s deadline
            // passes.
            ServiceController<DataLoggingService> service = serve(true);

            DataUploader uploader = service.get().getUploader();
            // Keys follow prefix/folder/sessionName; the enrollment key below differs only in its
            // folder.
            String logs = uploader.getKeyPrefix() + "/" + uploader.getFolderKey("enrollLogs") + "/" + session.getName();
            String enrollment = uploader.getKeyPrefix() + "/" + uploader.getFolderKey("enrollments") + "/" + session.getName();
            String bucket = app.getString(com.veldenia.datautils.R.string.aws_bucket_name);
            assertTrue(logs, logs.endsWith("/EnrollLogs/" + session.getName()));
            assertEquals(logged, read(s3.object(bucket, logs + "/session.log")));
            String appInfo = read(s3.object(bucket, logs + "/app.json"));
            assertTrue(appInfo, new JSONObject(appInfo).has("phone"));
            // On the local server the enrollment key is a directory, and it must hold at least one
            // uploaded file.
            assertTrue(s3.object(bucket, enrollment).list().length > 0);
            assertFalse("uploaded entries are deleted", service.get().getQueueDir().exists());
            service.destroy();
        }
    }

    @Test
    public void withLoggingOffNothingIsQueued() throws Exception {
        Application app = prepare();
        StartActivity activity = Wizard.start();
        // the wizard's start resets the preferences to their defaults (logging on)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Pref.LOGGING_ENABLED.getValue(), false).commit();
        Wizard.welcome(activity);
        Wizard.choosePhrase(activity, 1);
        Wizard.enroll(activity);
        assertTrue(Wizard.page(activity) instanceof PINPatternFragment); // enrolled
        // No session folder means the recognizer wrote no log while logging was off.
        assertEquals(0, sessions(app).length);

        // With `false`, `serve` returns as soon as the handler is drained and no new start intent
        // is pending.
        ServiceController<DataLoggingService> service = serve(false);

        File queue = service.get().getQueueDir();
        // The queue may never have been created; if it exists, the recursive listing must find no
        // files.
        assertTrue(!queue.exists() || FileUtils.listFiles(queue, null, true).isEmpty());
        service.destroy();
    }

    @Test
    public void aSessionWithoutLogFolderQueuesNothing() {
        Application app = prepare();
        AuthenticationRequest auth = new AuthenticationRequest(app);
        // `sendBroadcastSync` delivers on this thread before returning, so the check right after
        // it sees any service start. The holder wraps an authentication that never ran, so it has
        // no log folder.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent(auth.getBroadcastName()).putExtra(SessionHolder.KEY, new FaceSessionHolder(auth)));
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void enrollEventReachesMixpanelWithItsPropertiesAndAcraIsOn() throws Exception {
        Application app = prepare();
        File session = enroll();

        JSONObject event = null;
        // The stored event may appear only after `enroll` returns, so this polls up to 100 times
        // every 100 ms, about 10 s in all.
        for (int i = 0; i < 100 && event == null; i++) {
            Thread.sleep(100);
            event = storedEvent(app, "ENROLL");
        }
        assertNotNull(event);
        JSONObject properties = event.getJSONObject("properties");
        assertEquals(session.getName(), properties.getString("session"));
        assertEquals("Completed", properties.getString("exitReason"));
        assertEquals("default", properties.getString("userId"));
        assertFalse(properties.getBoolean("reenrolling"));
        assertTrue(properties.getBoolean("frontCameraPresent"));
        assertTrue(properties.has("unlockPhrase") && properties.has("timezone") && properties.has("deviceID"));
        // A non-null error reporter shows that ACRA was initialized when the application started.
        assertNotNull(ACRA.getErrorReporter());
    }

    /** Creates the app; Mixpanel keeps what it is given (offline: it sends nothing). */
    private static Application prepare() {
        Host.prepare();
        Application app = RuntimeEnvironment.getApplication();
        MPConfig.getInstance(app).setOfflineMode(() -> true);
        return app;
    }

    /** The wizard's walk with a real enrollment (face and phrase); returns the session's log folder. */
    private static File enroll() {
        Wizard.enroll(Wizard.toGetReady());
        // Only the first listed folder is taken; each test enrolls once.
        return sessions(RuntimeEnvironment.getApplication())[0];
    }

    /** The session folders that the recognizer wrote into the app's log dir. */
    private static File[] sessions(Application app) {
        File[] sessions = EnrollmentRequest.getSmmaLogDir(app).listFiles();
        // `listFiles` returns null when the log dir does not exist, so callers get an empty array
        // and can check its length.
        return sessions == null ? new File[0] : sessions;
    }

    /**
     * Plays the system's part for the data-logging service: creates it and hands it each start intent
     * the app sends it, until it stops itself (untilStopped) or has nothing left to do.
     */
    private static ServiceController<DataLoggingService> serve(boolean untilStopped) throws Exception {
        ServiceController<DataLoggingService> service = Robolectric.buildService(DataLoggingService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        // This wall-clock bound ends the loop if the service never stops itself.
        long deadline = System.currentTimeMillis() + 60000;
        // Each delivered start gets the next id (1, 2, ...), as the system numbers them.
        int startId = 0;
        while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            Intent intent = shadowOf(app).getNextStartedService();
            // Intents for other services are taken off the recorded list but not delivered.
            if (intent != null && DataLoggingService.class.getName().equals(intent.getComponent().getClassName())) {
                service.get().onStartCommand(intent, 0, ++startId);
            } else if (intent == null) {
                // A marker is posted to the service's handler and awaited for up to 10 s, so work
                // posted before it has run by the time the check below looks.
                CountDownLatch idle = new CountDownLatch(1);
                service.get().getHandler().post(idle::countDown);
                idle.await(10, TimeUnit.SECONDS);
                // When not waiting for a stop, the loop ends once nothing new was started during
                // that drain.
                if (!untilStopped && shadowOf(app).peekNextStartedService() == null) {
                    break;
                }
                // the service checks its uploads' progress each (device clock) second
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
                // Each turn advances device time by 500 ms, so two turns make one device second.
                // The short real sleep gives background threads time between turns.
                Thread.sleep(50);
            }
        }
        return service;
    }

    /** The last event of that name Mixpanel keeps for sending, or null. */
    private static JSONObject storedEvent(Application app, String name) throws Exception {
        // Mixpanel's database file is absent until it stores its first event.
        File db = app.getDatabasePath("mixpanel");
        if (!db.exists()) {
            return null;
        }
        List<JSONObject> events = new ArrayList<>();
        // Both the database and the cursor are opened read-only inside try-with-resources and
        // closed together.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = database.rawQuery("SELECT data FROM events", null)) {
            while (rows.moveToNext()) {
                JSONObject event = new JSONObject(rows.getString(0));
                // `optString` gives an empty string for rows without an event name, so such rows
                // never match.
                if (name.equals(event.optString("event"))) {
                    events.add(event);
                }
            }
        }
        // With several matches, the last one in cursor order is returned.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    private static String read(File file) throws Exception {
        // File contents are decoded as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
