/*
 * Keeps one byte array in a single file and puts only that file's path into a Parcel, so a store
 * rebuilt from a parcel points at the same file.
 */
package sensory;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.IOException;

/**
 * Stores and retrieves binary data in a file on the device's filesystem.
 */
public final class FileMediaStore implements MediaStore {
    protected File file;

    public final File getFile() {
        return file;
    }

    public FileMediaStore(File filePath) {
        file = filePath;
    }

    /**
     * Reads the single path string that writeToParcel writes.
     */
    public FileMediaStore(Parcel in) {
        file = new File(in.readString());
    }

    @Override
    public final byte[] getBytes() {
        try {
            // A file that does not exist yet reads as an empty array, for example before the first
            // save. Read errors are rethrown as RuntimeException.
            return file.exists() ? FileUtils.readFile(file) : new byte[0];
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Saves data to this location. Nothing is written when the path is empty.
     *
     * @param data the data
     */
    @Override
    public final void setBytes(byte[] data) {
        try {
            if (file.toString().length() > 0) {
                FileUtils.writeFile(file, data);
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final String toString() {
        // The path string is also what toJson in the requests records for the store.
        return file.toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof FileMediaStore) {
            FileMediaStore other = (FileMediaStore) o;
            // Two stores are equal when their File paths are equal; their contents are not
            // compared.
            return file.equals(other.file);
        }

        return false;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file.toString());
    }

    public static final Parcelable.Creator<FileMediaStore> CREATOR = new Parcelable.Creator<FileMediaStore>() {
        @Override
        public FileMediaStore createFromParcel(Parcel in) {
            return new FileMediaStore(in);
        }

        @Override
        public FileMediaStore[] newArray(int size) {
            return new FileMediaStore[size];
        }
    };

}
