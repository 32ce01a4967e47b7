package com.veldenia.tsapplock.events;

/**
 * Posted when the security check screen has come up, so the monitor stops relaunching it.
 */
public class SecurityCheckActivityLaunchedEvent {
}
