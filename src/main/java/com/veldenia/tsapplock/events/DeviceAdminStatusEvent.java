package com.veldenia.tsapplock.events;

/**
 * Posted by the device-admin receiver when AppLock is made or stops being a device administrator.
 */
public class DeviceAdminStatusEvent {

    public final boolean active;

    public DeviceAdminStatusEvent(boolean active) {
        this.active = active;
    }
}
