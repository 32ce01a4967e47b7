/*
 * Robolectric tests that lay down data in the shapes an older app left behind, run the app's start
 * through StartProgram.launch, and then read what the start made of it through
 * VVApplication.component. Three old shapes are covered: a version-6 vvlock.db with numbered users
 * and per-user folders under app_enrollments, a serialized AppLocker settings file, and an
 * enrollment folder of BMP photos and WAV utterances. Each test calls Host.prepare before it
 * fetches the application, and writes all old data before launch, because the migration runs
 * inside that start. The helpers oldDatabase and finishedSetup supply the database and the
 * preferences of a completed setup.
 */
package com.veldenia.tsapplock;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.veldenia.datalogging.DataLoggingService;
import com.veldenia.vvlock.model.AuthLevel;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.model.old.App;
import com.veldenia.vvlock.model.old.AppLocker;
import com.veldenia.vvlock.preference.Pref;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import sensory.BaseSessionConfig;
import sensory.EnrollmentRequest;
import sensory.MultiEnroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

/** Data of an older version brought to the current form on the app's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MigrationTest {

    /**
     * A vvlock.db of version 6 (numbered users, each with a folder under app_enrollments) and the
     * preferences of a finished setup.
     */
    private static Application oldDatabase(String... userRows) throws Exception {
        // Called before getApplication, as in every test here; with LazyApplication ON the
        // application is only created on that first fetch.
        Host.prepare();
        Application app = RuntimeEnvironment.getApplication();
        File db = app.getDatabasePath("vvlock.db");
        // openOrCreateDatabase does not create missing directories, so the databases folder is
        // made first.
        db.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(db, null);
        // Only the old schema's columns; the inserts below fill id_string, pass and is_pin, which
        // leaves pattern and pic_path null.
        old.execSQL("CREATE TABLE `user` (`pass` VARCHAR, `is_pin` BOOLEAN, `pattern` INTEGER,"
                + " `pic_path` VARCHAR, `id_string` VARCHAR, PRIMARY KEY (`id_string`))");
        old.execSQL("CREATE TABLE `app` (`label` VARCHAR, `package` VARCHAR,"
                + " `auth_level` INTEGER DEFAULT 0, PRIMARY KEY (`package`))");
        // userRows is read in pairs of id and password, so ("1", "1111", "2", "2468") makes two
        // PIN users; the array must have even length, or userRows[i + 1] runs past its end.
        for (int i = 0; i < userRows.length; i += 2) {
            old.execSQL("INSERT INTO `user` (`id_string`, `pass`, `is_pin`) VALUES (?, ?, 1)",
                    new Object[] {userRows[i], userRows[i + 1]});
        }
        // Every old database gets one locked app, Mail at auth_level 2, which the tests use to see
        // whether the app table outlived the upgrade.
        old.execSQL("INSERT INTO `app` VALUES (?, ?, ?)", new Object[] {"Mail", "com.example.mail", 2});
        // The stored user_version is what marks the file as version 6 for the start's upgrade; the
        // first test expects 9 afterwards.
        old.setVersion(6);
        old.close();
        finishedSetup(app);
        return app;
    }

    /** The preferences of a finished setup, with the old logging switch off. */
    private static void finishedSetup(Application app) {
        // commit rather than apply, so the values are on disk before the start reads them.
        // log_global_switcher is the old logging key; the first test expects its false to reappear
        // under Pref.LOGGING_ENABLED.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(Pref.FIRST_START.getValue(), false)
                .putString(Pref.FACE_VISIBILITY.getValue(), "CLEAR")
                .putBoolean("log_global_switcher", false).commit();
    }

    @Test
    public void databaseOfVersion6IsUpgradedOnStart() throws Exception {
        // Two users, but only user 2 gets a complete folder below: user 1 has an image and no
        // user.yaml, user 2 has user.yaml, audio and an image.
        Application app = oldDatabase("1", "1111", "2", "2468");
        File legacy = app.getDir("enrollments", 0);
        FileUtils.writeStringToFile(new File(legacy, "1/images/a_enhance.jpg"), "one", "UTF-8");
        FileUtils.writeStringToFile(new File(legacy, "2/user.yaml"), "user: 2", "UTF-8");
        FileUtils.writeStringToFile(new File(legacy, "2/audio/a.wav"), "wav", "UTF-8");
        FileUtils.writeStringToFile(new File(legacy, "2/images/b_enhance.jpg"), "two", "UTF-8");

        // The whole migration happens inside this start; everything after it only reads the
        // outcome.
        StartProgram.launch();

        List<User> users = VVApplication.component.getUserDao().queryForAll();
        // The complete folder decides: user 2 becomes the single default user and keeps PIN 2468,
        // while user 1 is dropped.
        assertEquals(1, users.size());
        assertEquals(User.DEFAULT_USER_ID, users.get(0).getId());
        assertEquals("2468", users.get(0).getPassword());
        assertTrue(users.get(0).isPin());
        assertEquals("Mail", VVApplication.component.getAppLockRepository().getEntry("com.example.mail").label);
        // Both numbered folders are gone; user 2's folder now lives as default under the enroll
        // dir, and its b_enhance.jpg became default.jpg, shown by the content "two".
        assertFalse(new File(legacy, "1").exists() || new File(legacy, "2").exists());
        File enrollDir = VVApplication.component.getEnrollDir();
        assertTrue(new File(enrollDir, "default/user.yaml").exists());
        assertEquals("two", FileUtils.readFileToString(new File(enrollDir, "default.jpg"), "UTF-8"));
        // The defaults are chosen opposite to the expected values, true here and false below, so
        // each assertion passes only if the migration actually wrote the key.
        assertFalse(VVApplication.component.getSharedPreferences().getBoolean(Pref.LOGGING_ENABLED.getValue(), true));
        assertTrue(VVApplication.component.getSharedPreferences().getBoolean(Pref.SHOW_ENROLL_SUCCESS_DIALOG.getValue(), false));
        // Opened directly, with flags 0, to read the schema version the helper set to 6 and the
        // start raised to 9.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("vvlock.db").getPath(), null, 0);
        assertEquals(9, db.getVersion());
        db.close();
    }

    @Test
    public void upgradeWithoutAFullUserFolderStartsOverAndNotifies() throws Exception {
        // A single user whose folder has user.yaml but no images, which the upgrade treats as
        // incomplete.
        Application app = oldDatabase("1", "1111");
        FileUtils.writeStringToFile(new File(app.getDir("enrollments", 0), "1/user.yaml"), "user: 1", "UTF-8");

        StartProgram.launch();

        // Instead of a partial result, users and locked apps are both wiped, and the user is told
        // by a notification whose text is upgrade_failed_msg.
        assertTrue(VVApplication.component.getUserDao().queryForAll().isEmpty());
        assertNull(VVApplication.component.getAppLockRepository().getEntry("com.example.mail"));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(app.getString(R.string.upgrade_failed_msg), shadowOf(shown).getContentText());
        // the later steps are skipped: the old logging switch is not carried over
        assertFalse(VVApplication.component.getSharedPreferences().contains(Pref.LOGGING_ENABLED.getValue()));
    }

    /**
     * Writes objects the way the old app did: its settings classes were named without ".old". (The
     * field type names keep ".old"; the reading side takes the fields from its own classes.)
     */
    private static final class OldAppOutputStream extends ObjectOutputStream {
        OldAppOutputStream(OutputStream out) throws IOException {
            super(out);
        }

        @Override
        public void writeUTF(String name) throws IOException {
            // Every string sent through writeUTF is rewritten, and ObjectOutputStream sends each
            // class descriptor's name this way; for example
            // com.veldenia.vvlock.model.old.AppLocker is written as
            // com.veldenia.vvlock.model.AppLocker.
            super.writeUTF(name.replace(".model.old.", ".model."));
        }
    }

    @Test
    public void oldSettingsFileMovesIntoTheDatabaseOnStart() throws Exception {
        // No old database here; the settings file alone carries the user, the locked app and the
        // global switch.
        Host.prepare();
        Application app = RuntimeEnvironment.getApplication();
        finishedSetup(app);
        // Old-model objects are filled by reflection under the field names the serialized form
        // carries: password, pin, m_label, lockGlobally, and the users and lockedApps maps keyed
        // by user id and by package.
        com.veldenia.vvlock.model.old.User admin = new com.veldenia.vvlock.model.old.User("1", "Admin", false, true, true);
        setField(admin, "password", "1357");
        setField(admin, "pin", true);
        App mail = new App("com.example.mail", AuthLevel.MEDIUM);
        setField(mail, "m_label", "Mail");
        AppLocker locker = new AppLocker();
        setField(locker, "lockGlobally", true);
        ((Map<String, Object>) getField(locker, "users")).put("1", admin);
        ((Map<String, Object>) getField(locker, "lockedApps")).put("com.example.mail", mail);
        // Written where AppLocker.getStorageFile places it, the location the start reads the old
        // settings from.
        File settings = AppLocker.getStorageFile(app);
        try (ObjectOutputStream out = new OldAppOutputStream(new FileOutputStream(settings))) {
            out.writeObject(locker);
        }
        // User 1 gets a complete folder, user.yaml plus one image, so this migration goes through,
        // unlike the incomplete case above.
        FileUtils.writeStringToFile(new File(app.getDir("enrollments", 0), "1/user.yaml"), "user: 1", "UTF-8");
        FileUtils.writeStringToFile(new File(app.getDir("enrollments", 0), "1/images/a_enhance.jpg"), "a", "UTF-8");

        StartProgram.launch();

        // The settings file is removed once its contents are in the database.
        assertFalse(settings.exists());
        // Old user id 1 comes back as User.DEFAULT_USER_ID, keeping password 1357 and the PIN
        // flag.
        User user = VVApplication.component.getUserDao().queryForId(User.DEFAULT_USER_ID);
        assertEquals("1357", user.getPassword());
        assertTrue(user.isPin());
        // Reloaded so the entry is read from the table the migration wrote, not from whatever the
        // repository held before.
        VVApplication.component.getAppLockRepository().reloadFromDatabase();
        sensory.AppLockEntry entry = VVApplication.component.getAppLockRepository().getEntry("com.example.mail");
        assertEquals("Mail", entry.label);
        assertEquals(AuthLevel.MEDIUM, entry.getEffectiveAuthLevel());
        // lockGlobally from the old settings becomes the GLOBAL_PROTECTION_STATUS preference; the
        // default false lets only a written true pass.
        assertTrue(VVApplication.component.getSharedPreferences().getBoolean(Pref.GLOBAL_PROTECTION_STATUS.getValue(), false));
        assertTrue(new File(VVApplication.component.getEnrollDir(), "default/user.yaml").exists());
        assertEquals("a", FileUtils.readFileToString(new File(VVApplication.component.getEnrollDir(), "default.jpg"), "UTF-8"));
    }

    @Test
    public void oldEnrollmentFolderIsRegeneratedOnStart() throws Exception {
        Host.prepare();
        Application app = RuntimeEnvironment.getApplication();
        finishedSetup(app);
        // A stored version code of 1000 stands for an older install here; the wait after launch
        // ends when the start has replaced it with 1.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("last_version_code", 1000).commit();
        // the old version's folder: face photos as BMP, each utterance of the phrase as WAV
        File old = new File(app.getDir("enrollments", 0), "default");
        FileUtils.writeStringToFile(new File(old, "user.cfg"), "user=default", "UTF-8");
        FileUtils.writeStringToFile(new File(old, "user.yaml"), "user: default", "UTF-8");
        // A 64 by 48 gray photo: pixels within 16 of the centre (32, 24) get 200, the rest 60, a
        // bright disc on a dark ground. Multiplying by 0x10101 copies the gray level into red,
        // green and blue, so 200 becomes 0xC8C8C8.
        BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                double dx = (x - 32) / 16.0, dy = (y - 24) / 16.0;
                photo.setRGB(x, y, (dx * dx + dy * dy < 1 ? 200 : 60) * 0x10101);
            }
        }
        // A 16-bit mono PCM WAV at 16000 samples per second: a 44-byte header, then 16000 samples
        // of 2 bytes, one second in all. The header holds chunk size 36 + 32000, fmt size 16,
        // format 1, channels 1, rate 16000, byte rate 32000, block align 2, 16 bits, and data size
        // 32000.
        ByteBuffer wav = ByteBuffer.allocate(44 + 16000 * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 32000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(32000);
        for (int i = 0; i < 16000; i++) { // 0.7 s of a 220 Hz voice, then quiet
            // Samples 0 to 11199 carry a sine of amplitude 8000, 11200 / 16000 = 0.7 s; the
            // remaining 4800 are zero.
            wav.putShort((short) (i < 11200 ? 8000 * Math.sin(2 * Math.PI * 220 * i / 16000) : 0));
        }
        // ImageIO.write does not create folders, so images is made first; the WAV files need no
        // such step because FileUtils.writeByteArrayToFile creates parent folders.
        new File(old, "images").mkdirs();
        // Five of each, which is why the assertions below expect five filenames for each of the
        // two modes and five images in the secure folder.
        for (int i = 1; i <= 5; i++) {
            ImageIO.write(photo, "bmp", new File(old, "images/face" + i + "_enhance.bmp"));
            FileUtils.writeByteArrayToFile(new File(old, "audio/utterance" + i + ".wav"), wav.array());
        }

        StartProgram.launch();
        // Returning from launch is not the end here: the test blocks until the version code has
        // gone from 1000 to 1.
        Enrollment.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).getInt("last_version_code", 0) == 1);

        // A fresh enrollment state built from what the regeneration stored; it must list only the
        // user default, be enrolled in mode 3, and hold five files for each of modes 1 and 2.
        MultiEnroller enroller = new EnrollmentRequest(app).buildEnrollmentState();
        assertArrayEquals(new String[] {"default"}, enroller.getUsers());
        assertTrue(enroller.isModeEnrolled(3));
        assertEquals(5, enroller.getEnrollmentFilenames(1, "default").length);
        assertEquals(5, enroller.getEnrollmentFilenames(2, "default").length);
        File secure = BaseSessionConfig.getTrulySecureDir(app);
        assertEquals(5, new File(secure, "default/images").list().length);
        // The old folder under app_enrollments is deleted once the regenerated data is in the
        // secure dir.
        assertFalse(old.exists());
        // Started services are taken in the order they were queued, skipping any other service
        // until the data logging one, whose FilePaths extra must name only the enroll_media folder
        // in the secure dir.
        Intent queued = shadowOf(app).getNextStartedService();
        while (!queued.getComponent().getClassName().equals(DataLoggingService.class.getName())) {
            queued = shadowOf(app).getNextStartedService();
        }
        assertArrayEquals(new String[] {new File(secure, "enroll_media").toString()},
                queued.getStringArrayExtra("FilePaths"));
    }
}
