/*
 * Tracks whether a call is ringing or in progress by listening to call and service state from the
 * TelephonyManager. register stops an earlier listener and returns a new registered one, and
 * unregister stops a listener. Both clear inCall on the listener they stop. Losing service or
 * powering off the radio also clears inCall.
 */
package sensory;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

public final class CallStateListener extends PhoneStateListener {
    /**
     * Written by the telephony callbacks and read from other threads, such as the monitor loop;
     * volatile makes each write visible to those readers.
     */
    volatile boolean inCall = false;

    CallStateListener() {
    }

    public final void onServiceStateChanged(ServiceState state) {
        super.onServiceStateChanged(state);
        // In service and emergency-only leave inCall as it is; only out of service and power off
        // clear it.
        switch (state.getState()) {
            case ServiceState.STATE_IN_SERVICE:
            default:
                break;
            case ServiceState.STATE_OUT_OF_SERVICE:
                this.inCall = false;
                break;
            case ServiceState.STATE_EMERGENCY_ONLY:
                break;
            case ServiceState.STATE_POWER_OFF:
                this.inCall = false;
                break;
        }
    }

    /**
     * Always returns a new listener, and the old one, if non-null, is stopped first. The caller
     * must keep the returned listener so it can be stopped later.
     */
    public static CallStateListener register(Context context, final CallStateListener existingListener) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        unregisterListener(existingListener, telephonyManager);
        CallStateListener newListener = new CallStateListener();
        telephonyManager.listen(newListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CALL_STATE);
        return newListener;
    }

    public static void unregister(Context context, CallStateListener listener) {
        // A null listener means nothing is registered, so there is nothing to stop.
        if (listener == null) return;

        unregisterListener(listener, (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    private static void unregisterListener(final CallStateListener listener, TelephonyManager manager) {
        if (listener == null) return;

        listener.inCall = false;
        manager.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Ringing and off-hook both count as being in a call, and idle clears it. Any other value
     * leaves inCall unchanged.
     */
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                this.inCall = false;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                this.inCall = true;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                this.inCall = true;
        }
    }
}
