package com.veldenia.tsapplock.events;

/**
 * Asks the main screen to show the dialog about the first enrollment.
 */
public class ShowInitialEnrollDialogEvent {
}
