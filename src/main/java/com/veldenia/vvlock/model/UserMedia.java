package com.veldenia.vvlock.model;

import android.net.Uri;

import java.io.File;
import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * One photo or audio record of the user: a stored file (path, with its timestamp) or a bundled
 * resource (uri). audioState is the playback state shown for it in lists.
 */
public class UserMedia {

    public enum AudioState {
        STOPPED,
        PLAYING,
        PAUSED
    }

    public final String path;
    public final File file;
    public final Uri uri;
    public final long timestamp;
    public AudioState audioState = AudioState.STOPPED;

    public UserMedia(Uri uri) {
        this.uri = uri;
        this.path = null;
        this.file = null;
        this.timestamp = 0;
    }

    public UserMedia(String path, long timestamp) {
        this.path = path;
        this.file = new File(path);
        this.uri = null;
        this.timestamp = timestamp;
    }

    /**
     * The capture date and time, as shown under the record.
     */
    @Override
    public String toString() {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(timestamp));
    }

    /**
     * Newest first.
     */
    public static class MediaComparator implements Comparator<UserMedia> {
        @Override
        public int compare(UserMedia lhs, UserMedia rhs) {
            return lhs.timestamp < rhs.timestamp ? 1 : (lhs.timestamp == rhs.timestamp ? 0 : -1);
        }
    }
}
