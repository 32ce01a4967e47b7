/*
 * Contract for recording events by type or as built events, plus flushing.
 */
package com.veldenia.vvlock.logging;

import sensory.LoggedEvent;

public interface VVEventLogger {

    void logEvent(VVEventType eventType);
    void sendEvent(LoggedEvent event);
    void queueEvent(LoggedEvent event);
    void flush();
}
