package com.veldenia.tsapplock.events;

/**
 * Asks the main screen to open an app's store page; the app name is logged.
 */
public class OpenAppInGooglePlayEvent {

    public final String pkgName;
    public final String appName;

    public OpenAppInGooglePlayEvent(String pkgName, String appName) {
        this.pkgName = pkgName;
        this.appName = appName;
    }
}
