package com.veldenia.tsapplock.model;

/**
 * How the face is shown on the lock screen: as it is, under a mask, or crossed out (hidden).
 */
public enum FaceVisibility {
    NORMAL,
    MASK,
    CROSS
}
