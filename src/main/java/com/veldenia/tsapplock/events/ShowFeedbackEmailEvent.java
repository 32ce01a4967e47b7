package com.veldenia.tsapplock.events;

/**
 * Asks the main screen to open the feedback e-mail.
 */
public class ShowFeedbackEmailEvent {
}
