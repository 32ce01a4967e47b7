// Stand-in for com.byoutline.cachedfield.cachedendpoint.EndpointState (byoutline CachedField
// library), which no Maven registry serves. Written from its callers (AppModule2,
// sensory.BooleanTask).
package com.byoutline.cachedfield.cachedendpoint;

import com.byoutline.cachedfield.FieldState;

/**
 * State of a cached endpoint call.
 */
public enum EndpointState {
    BEFORE_CALL, DURING_CALL, CALL_SUCCESS, CALL_FAILED;

    /**
     * The field state that an endpoint in this state corresponds to: a failed call holds no
     * value, so it counts as not loaded.
     */
    public static FieldState toFieldState(EndpointState state) {
        switch (state) {
            case DURING_CALL:
                return FieldState.CURRENTLY_LOADING;
            case CALL_SUCCESS:
                return FieldState.LOADED;
            case BEFORE_CALL:
            case CALL_FAILED:
            default:
                return FieldState.NOT_LOADED;
        }
    }
}
