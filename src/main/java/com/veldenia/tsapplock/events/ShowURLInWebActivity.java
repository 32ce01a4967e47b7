package com.veldenia.tsapplock.events;

/**
 * Asks the main screen to show a URL in the in-app web view.
 */
public class ShowURLInWebActivity {

    public final String url;

    public ShowURLInWebActivity(String url) {
        this.url = url;
    }
}
