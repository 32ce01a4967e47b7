package com.veldenia.tsapplock.events;

import java.util.List;

import sensory.AppLockEntry;
import sensory.BaseEvent;

/**
 * Message for when the apps are finished sorting.
 */
public class SortedAppsLoadedEvent extends BaseEvent<List<AppLockEntry>>{}
