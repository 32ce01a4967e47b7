/*
 * Wipes the app lock's state in one call. reset logs the event, drops device admin and the home
 * activity, and deletes the injected data dir. It then clears the stored default user and all lock
 * entries, clears Picasso's cache, notifies the callback, restores default preferences and stops
 * the task watcher service. All collaborators arrive through the injected constructor.
 */
package sensory;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.service.TaskWatcherService;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.logging.VVEventType;
import com.veldenia.vvlock.model.User;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.sql.SQLException;

import javax.inject.Inject;

public class AppLockResetter {
    private final Dao<AppLockEntry, String> appDao;
    private final ResetCallback listener;
    private final Dao<User, String> userDao;
    private final Context context;
    private final VVEventLogger eventLogger;
    private final File dataDir;
    private final Picasso picasso;

    @Inject
    public AppLockResetter(ResetCallback resetCallback, Context context,
            Dao<User, String> userDao,
            Dao<AppLockEntry, String> appDao,
            VVEventLogger eventLogger,
            File directory,
            Picasso picasso) {

        this.listener = resetCallback;
        this.userDao = userDao;
        this.appDao = appDao;
        this.context = context;
        this.eventLogger = eventLogger;
        dataDir = directory;
        this.picasso = picasso;
    }

    public final void reset() {
        eventLogger.logEvent(VVEventType.RESET_APP_LOCK);
        PermissionUtils.removeDeviceAdmin(context);
        PermissionUtils.resetHomeActivity(context);
        Log.d("KILL_LIB", "killAll");
        FileUtils.deleteQuietly(dataDir);

        // A database failure is only reported, so the remaining steps still run even if the user
        // row or the lock table survive.
        try {
            userDao.deleteById("default");
            TableUtils.clearTable(appDao.getConnectionSource(), AppLockEntry.class);
        } catch (SQLException ex) {
            ErrorReporter.report(ex);
        }

        com.squareup.picasso.PicassoCache.clear(picasso);
        // The callback fires before preferences are reset and the service is stopped, so a
        // callback that reads preferences still sees the old values.
        listener.onReset();
        PreferenceDefaults.resetPreferences(VVApplication.component.getSharedPreferences());
        context.stopService(new Intent(context, TaskWatcherService.class));
    }

    public interface ResetCallback {
        void onReset();
    }
}
