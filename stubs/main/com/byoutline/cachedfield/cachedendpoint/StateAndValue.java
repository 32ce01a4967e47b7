// Stand-in for com.byoutline.cachedfield.cachedendpoint.StateAndValue (byoutline CachedField
// library), which no Maven registry serves. Written from its callers (AppModule2 through
// sensory.BooleanTask.endpoint).
package com.byoutline.cachedfield.cachedendpoint;

/**
 * An endpoint's state together with its last result (or failure) and the argument it was called
 * with; an immutable snapshot.
 */
public final class StateAndValue<RETURN_TYPE, ARG_TYPE> {
    private final EndpointState state;
    private final RETURN_TYPE value;
    private final Exception exception;
    private final ARG_TYPE arg;

    public StateAndValue(EndpointState state, RETURN_TYPE value, Exception exception, ARG_TYPE arg) {
        this.state = state;
        this.value = value;
        this.exception = exception;
        this.arg = arg;
    }

    public EndpointState getState() {
        return state;
    }

    public RETURN_TYPE getValue() {
        return value;
    }

    public Exception getException() {
        return exception;
    }

    public ARG_TYPE getArg() {
        return arg;
    }
}
