// Stand-in for com.byoutline.shadow.ObservableField (byoutline's copy of the data-binding
// ObservableField, shipped with observablecachedfield), which no Maven registry serves. Written
// from its callers (the *Binding classes, AdvancedSettingsFragment, sensory.BooleanTask).
package com.byoutline.shadow;

import android.databinding.BaseObservable;

/**
 * An observable holder of one value: {@link #set} notifies the registered callbacks when the
 * value changes.
 */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField(T value) {
        mValue = value;
    }

    public ObservableField() {
    }

    public T get() {
        return mValue;
    }

    /**
     * Sets the stored value; callbacks are notified only when it differs from the old one.
     */
    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
