/*
 * Maps each preference constant to the string key it is stored under. getValue returns that key
 * and getName returns the constant's own name, which need not match the key.
 */
package com.veldenia.vvlock.preference;

import java.io.Serializable;

/**
 * Preference keys
 */
public enum Pref implements Serializable {
    FACE_VISIBILITY("face_visibility"),
    LIVENESS_MOTION("liveness_motion"),
    REQUIRE_BOTH_FACE_VOICE("req_face_and_voice"),
    LOGGING_ENABLED("DataLoggingServiceEnabled"),
    ADAPTIVE_ENROLLMENT("adaptive_enrollment"),
    DEFAULT_LAUNCHER("default_launcher"),
    FIRST_START("firstStart"),
    GLOBAL_PROTECTION_STATUS("global_protection_on_off"),
    APP_UNLOCK_PERIOD_ENUM_IDX("app_unlock_period"),
    APP_UNLOCK_PERIOD_IN_MILIS("app_unlock_period_in_milis"),
    ENROLLMENT_FACE_ADAPTED("ENROLLMENT_FACE_ADAPTED"),
    ENROLLMENT_FACE_ADAPTED_COUNT("ENROLLMENT_FACE_ADAPTED_COUNT"),
    ALT_UNLOCK_PHRASE("ALT_UNLOCK_PHRASE"),
    USER_PASSED_NEW_ENROLL_WIZARD("USER_PASSED_NEW_ENROLL_WIZARD"),
    SHOW_ENROLL_SUCCESS_DIALOG("show_enroll_success_dialog")
    ;
    /**
     * Not final, so setValue can swap the key at runtime.
     */
    private String value = null;

    Pref(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Replaces the key stored under this preference
     * @param value new key
     */
    public final void setValue(String value){
        // Each enum constant is a single shared instance, so this changes the key for every reader
        // of this constant in the process until it is set again.
        this.value = value;
    }

    public final String getName() {
        return name();
    }
}
