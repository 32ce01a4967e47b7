package com.veldenia.tsapplock.events;

/**
 * Base of short-lived listeners registered on the event bus; a subclass receives events through
 * its public {@code @Subscribe} methods.
 */
public abstract class EventSubscriber {
}
