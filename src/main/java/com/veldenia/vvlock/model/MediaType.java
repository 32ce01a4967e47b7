/*
 * Pairs each kind of stored media with its directory name and its file extension, dot included.
 */
package com.veldenia.vvlock.model;

public enum MediaType {
    AUDIO("audio", ".wav"),
    PHOTOS("images", ".jpg");

    public final String dirName;
    public final String fileExtension;

    MediaType(String dirName, String fileExtension) {
        this.dirName = dirName;
        this.fileExtension = fileExtension;
    }
}
