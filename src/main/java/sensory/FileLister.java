package sensory;

import java.io.File;
import java.util.LinkedList;

/**
 * Lists the files under a directory.
 */
public final class FileLister {

    private FileLister() {
    }

    /**
     * All plain files under dir, at any depth; empty when dir is not a directory.
     */
    public static LinkedList<File> listFiles(File dir) {
        LinkedList<File> files = new LinkedList<>();
        if (dir.isDirectory()) {
            files.addAll(FileUtils.listFiles(dir, null, true));
        }
        return files;
    }
}
