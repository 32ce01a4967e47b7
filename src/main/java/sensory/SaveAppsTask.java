/*
 * Batch task for AppLockRepository.saveToDatabase. It empties the app table, then writes each
 * given entry with createOrUpdate, so afterwards the table holds just the passed entries.
 */
package sensory;

import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.Callable;

final class SaveAppsTask implements Callable {
    private final AppLockRepository repository;
    /**
     * Receives lockedApps.values(), a live view that is iterated while saveToDatabase holds the
     * repository lock.
     */
    private final Collection apps;

    @Override
    public final Object call() throws SQLException {
        TableUtils.clearTable(repository.appDao.getConnectionSource(), AppLockEntry.class);

        for (AppLockEntry app : (Collection<AppLockEntry>)apps) {
            repository.appDao.createOrUpdate(app);
        }

        return null;
    }

    SaveAppsTask(AppLockRepository repository, Collection apps) {
        this.repository = repository;
        this.apps = apps;
    }
}
