package com.veldenia.vvlock.model.old;

import java.io.Serializable;

/**
 * Serialized form of a user's allowed time for an app (value of App.allowedUsers); read only when
 * old settings are migrated, and it carries no fields of its own.
 */
public final class Schedule implements Serializable {

    private static final long serialVersionUID = 1L;
}
