package com.veldenia.tsapplock.managers;

import java.io.Serializable;

/**
 * Holds the unlock phrase chosen in the wizard (one of the presets or a custom one). Serializable,
 * because the phrase pages receive it in their arguments.
 */
public class UnlockPhraseManager implements Serializable {

    private static final long serialVersionUID = 1L;

    private String unlockPhrase;
    private boolean customUnlockPhrase;

    public UnlockPhraseManager() {
    }

    public void setUnlockPhrase(String unlockPhrase, boolean custom) {
        this.unlockPhrase = unlockPhrase;
        this.customUnlockPhrase = custom;
    }

    public String getUnlockPhrase() {
        return unlockPhrase;
    }

    public boolean isCustomUnlockPhrase() {
        return customUnlockPhrase;
    }

    public boolean isUnlockPhraseSet() {
        return unlockPhrase != null && !unlockPhrase.trim().isEmpty();
    }
}
