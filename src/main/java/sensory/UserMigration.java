package sensory;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.veldenia.vvlock.model.User;
import com.veldenia.vvlock.model.db.MigrationFailedException;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserMigration {

  private final UserDirectory directory;

  public UserMigration(UserDirectory directory) {

    this.directory = directory;
  }

  /**
   * Migrates users from a previous version, keeping at most one of them.
   * @param cs The connection to the application database
   * @param userDao The DAO for users, used to register new users
   * @return the most recent user present
   * @throws MigrationFailedException Any problem that occurred during
   * migration
   */
  public final User migrateUsers(final ConnectionSource cs,
                                 final Dao<User, String> userDao)
      throws MigrationFailedException {
    User updatedUser = null;
    try {
      List<User> allUsers = userDao.queryForAll();
      if (!allUsers.isEmpty()) {
        // if db has some users, delete current users and import one of the users
        UserDirectory userDirs = directory;
        // Sorts ids descending as strings, so "9" comes before "10". The first user with both an
        // audio folder and user.yaml is kept.
        Collections.sort(allUsers, new Comparator<User>() {
          @Override
          public final int compare(User o1, User o2) {
            return o2.getId().compareTo(o1.getId());
          }
        });

        User first = null;
        for (final User user : allUsers) {
          final File userDir = userDirs.userDir(user);
          if (userDir.exists()) {
            File audioDir = new File(userDir, "audio");
            File user_yaml = new File(userDir, "user.yaml");
            if (audioDir.exists() && user_yaml.exists()) {
              updatedUser = User.getUserCopy(user);
              // The chosen folder is copied to the backup folder before deleteOrphanDirs removes
              // the original.
              FileUtils.copyDirectory(userDirs.userDir(user), userDirs.dirFor(userDirs.backupDirName));
              first = user;
              break;
            }
          }
        }
        // If users exist but none has a complete folder, migration fails before anything is
        // deleted.
        if (first == null) {
          throw new MigrationFailedException("Failed to find full user directory");
        }
      }
      else {
        // With no stored users, a new User is stored instead.
        updatedUser = new User();
      }

      // The order is: delete folders, clear the table, then write the single kept user. A failure
      // after this point leaves the folders already deleted.
      directory.deleteOrphanDirs(allUsers);
      TableUtils.clearTable(cs, User.class);
      userDao.createOrUpdate(updatedUser);

    } catch (SQLException e) {
      throw new MigrationFailedException(e);
    } catch (IOException e) {
      throw new MigrationFailedException(e);
    }
    return updatedUser;
  }

  /**
   * Moves the id's folder to the backup folder. Returns null when there is no such folder,
   * otherwise the new location.
   */
  public final File backupUserDir(final String id) throws MigrationFailedException {
    try {
      final UserDirectory userDirs = directory;
      final File source = userDirs.dirFor(id);
      if (!source.exists())
        return null;
      final File dst = userDirs.dirFor(userDirs.backupDirName);
      FileUtils.moveDirectory(source, dst);
      return dst;
    } catch (IOException e) {
      throw new MigrationFailedException(e);
    }
  }
}
