package com.veldenia.tsapplock.events;

/**
 * Posted when the number shown on a menu badge changes (e.g. the enrollment library was opened
 * and its new-photo count was cleared).
 */
public class BadgeCountChangedEvent {

    public final int count;

    public BadgeCountChangedEvent(int count) {
        this.count = count;
    }
}
