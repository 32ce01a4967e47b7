// Stand-in for com.byoutline.cachedfield.FieldState (byoutline CachedField library), which no
// Maven registry serves. Written from its callers (AppModule2, sensory.BooleanTask).
package com.byoutline.cachedfield;

/**
 * State of a cached field: its value was never asked for, is being computed, or is held.
 */
public enum FieldState {
    NOT_LOADED, CURRENTLY_LOADING, LOADED
}
