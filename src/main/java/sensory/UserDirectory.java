/*
 * Maps user ids to directories under a root and deletes user directories. deleteOrphanDirs first
 * removes the directory of each given user, then deletes every child directory whose name is all
 * digits, whether or not it belongs to a listed user.
 */
package sensory;

import com.veldenia.vvlock.model.User;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.regex.Pattern;

public final class UserDirectory {
  private final File rootDir;
  final String backupDirName;

  public UserDirectory(File rootDir, final String backupDirName) {
    this.rootDir = rootDir;
    this.backupDirName = backupDirName;
  }

  /**
   * Deletes the directories of the given users and any numbered user directories
   */
  public final void deleteOrphanDirs(List<User> users) {
    for (final User user : users) {
      FileUtils.deleteQuietly(userDir(user));
    }

    // The whole name must be digits: "12" matches, while "12a" and "" do not.
    final Pattern digits = Pattern.compile("\\d+");
    final File[] children = rootDir.listFiles(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return digits.matcher(name).matches();
      }
    });
    // listFiles returns null when the root is not a directory or can't be read; in that case
    // nothing more is deleted.
    if (children != null) {
      for (final File orphan : children) {
        // Plain files with numeric names are kept.
        if (orphan.isDirectory())
          FileUtils.deleteQuietly(orphan);
      }
    }
  }

  final File userDir(final User user) {
    return dirFor(user.getId());
  }

  /**
   * Also used with backupDirName, so the backup lives as a sibling of the user directories.
   */
  final File dirFor(String id) {
    return new File(rootDir, id);
  }
}
