/*
 * Serializable user record read back inside stored locker data, with an id, display name, system,
 * admin and enabled flags, credentials and a picture path. Only getters exist, so after
 * construction fields change only through deserialization; the fixed serialVersionUID keeps stored
 * streams readable.
 */
package com.veldenia.vvlock.model.old;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class User implements Serializable {

    private static final long serialVersionUID = -324776739581236186L;

    /**
     * Final fields are still filled by default deserialization from the stream.
     */
    private final String id;
    private volatile String name = null;
    private final Boolean system;
    private volatile Boolean admin = null;
    private volatile String password = null;  //can be null
    private volatile Boolean pin = false;
    private volatile Integer pattern = null;
    private volatile Boolean enabled = null;
    private volatile String userPicPath = null;  //can be null

    /**
     * The pin field keeps its default of false.
     */
    public User(String id, String name, boolean system, boolean admin, boolean enabled) {
        super();
        this.id = id;
        this.name = name;
        this.system = system;
        this.admin = admin;
        this.enabled = enabled;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    /**
     * Treats a null pin as false.
     */
    public final boolean isPin() {
        return pin != null && pin;
    }

    public final String getPassword() {
        return password;
    }

    public final Integer getPattern() {
        return pattern;
    }

    public final String getUserPicPath() {
        return userPicPath;
    }

    private void writeObject(final ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }

}
