package com.veldenia.tsapplock.events;

/**
 * Posted when the user has chosen the phrase to re-enroll with.
 */
public class ReenrollPhraseSelectedEvent {
}
