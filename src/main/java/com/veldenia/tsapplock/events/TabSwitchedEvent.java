package com.veldenia.tsapplock.events;

/**
 * Posted when the user switches tabs; tabIdx is the new tab's position.
 */
public class TabSwitchedEvent {

    public final int tabIdx;

    public TabSwitchedEvent(int tabIdx) {
        this.tabIdx = tabIdx;
    }
}
