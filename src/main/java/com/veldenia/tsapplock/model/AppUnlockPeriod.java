package com.veldenia.tsapplock.model;

/**
 * How long an unlocked app stays unlocked. Pref.APP_UNLOCK_PERIOD_ENUM_IDX stores the ordinal, so
 * the order must not change; the first entry is the default.
 */
public enum AppUnlockPeriod {
    IMMEDIATELY(0),
    ONE_MINUTE(1),
    FIVE_MINUTES(5),
    FIFTEEN_MINUTES(15),
    THIRTY_MINUTES(30),
    ONE_HOUR(60);

    private final int periodInMin;

    AppUnlockPeriod(int periodInMin) {
        this.periodInMin = periodInMin;
    }

    public int getPeriodInMin() {
        return periodInMin;
    }
}
