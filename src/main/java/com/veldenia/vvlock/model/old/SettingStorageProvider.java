/*
 * Carries the file that the serialized locker state is read from; fromContext points it at the
 * app-private storage file.
 */
package com.veldenia.vvlock.model.old;

import android.content.Context;

import java.io.File;

public class SettingStorageProvider {
    public final File file;

    public SettingStorageProvider(final File file) {
        this.file = file;
    }

    public static SettingStorageProvider fromContext(Context context) {
        return new SettingStorageProvider(AppLocker.getStorageFile(context));
    }
}
