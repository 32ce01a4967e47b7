package com.veldenia.tsapplock.events;

import sensory.BaseEvent;

/**
 * Message for when the apps are not available.
 */
public class SortedAppsLoadingFailedEvent extends BaseEvent<Exception>{}
