package com.veldenia.vvlock.model;

/**
 * How strongly an app is locked. AppLockEntry stores the ordinal (ENUM_INTEGER, default "0"), so
 * NONE must stay first and the order must not change.
 * <p/>
 * The int value is the recognition mode the lock screen loads models for: LOW (convenience) is
 * face only (2), MEDIUM (truly secure) is face and voice combined (3).
 */
public enum AuthLevel {
    NONE(0),
    LOWEST(1),
    LOW(2),
    MEDIUM(3),
    HIGH(4),
    HIGHEST(5);

    private final int intValue;

    AuthLevel(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }

    /**
     * The level new locks get: convenience.
     */
    public static AuthLevel getDefault() {
        return LOW;
    }
}
