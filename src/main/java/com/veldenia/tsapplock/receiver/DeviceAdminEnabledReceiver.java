/*
 * Relays device-admin callbacks to the event bus: onEnabled posts a DeviceAdminStatusEvent with
 * active true, and onDisabled posts one with false, each after a debug log line.
 */
package com.veldenia.tsapplock.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldenia.tsapplock.VVApplication;
import com.veldenia.tsapplock.events.DeviceAdminStatusEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Device-admin receiver (uninstall protection). Tells the settings screen when AppLock is made or
 * stops being a device administrator.
 */
public class DeviceAdminEnabledReceiver extends DeviceAdminReceiver {

    private static final Logger logger = LoggerFactory.getLogger(DeviceAdminEnabledReceiver.class);

    @Override
    public void onEnabled(Context context, Intent intent) {
        logger.debug("device admin enabled");
        // VVApplication.component is read on each callback, so it must be set before the system
        // delivers one; otherwise the post throws a NullPointerException.
        VVApplication.component.getBus().post(new DeviceAdminStatusEvent(true));
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        logger.debug("device admin disabled");
        VVApplication.component.getBus().post(new DeviceAdminStatusEvent(false));
    }
}
