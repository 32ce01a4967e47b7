/*
 * Persists an authorized user as an ORMLite row in the user table, keyed by the id_string column.
 * Credentials are a nullable password, a pin flag and a nullable integer pattern, along with an
 * optional picture path. Identity rests on the id alone, so equals and hashCode agree for any two
 * users with the same id. The display name is fixed whatever is stored.
 */
package com.veldenia.vvlock.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * User class represents authorized user on device
 */
@DatabaseTable(tableName = User.TABLE_NAME)
public final class User implements Serializable {

    public static final String DEFAULT_USER_ID = "default";
    public static final String ADMIN_USER = "Admin";
    public static final String TABLE_NAME = "user";
    public static final String ID_COLUMN_NAME = "id_string";
    public static final String PASS_COLUMN_NAME = "pass";
    public static final String IS_PIN_COLUMN_NAME = "is_pin";
    public static final String PATTERN_COLUMN_NAME = "pattern";
    public static final String PIC_PATH_COLUMN_NAME = "pic_path";

    //can be null
    @DatabaseField(columnName = PASS_COLUMN_NAME)
    public volatile String password = null;

    /**
     * Boxed, so it may hold null, for example after setPin(Boolean) with null; isPin reads null as
     * false.
     */
    @DatabaseField(columnName = IS_PIN_COLUMN_NAME)
    public volatile Boolean pin = false;

    @DatabaseField(columnName = PATTERN_COLUMN_NAME)
    public volatile Integer pattern = null;

    //can be null
    @DatabaseField(columnName = PIC_PATH_COLUMN_NAME)
    public volatile String userPicPath = null;

    /**
     * Primary key; with no setter, an instance keeps the default id unless ORMLite fills it from a
     * stored row.
     */
    @DatabaseField(columnName = ID_COLUMN_NAME, unique = true, id = true)
    protected String id = DEFAULT_USER_ID;

    public User() { }

    public final String getId() {
        return id;
    }

    /**
     * Name is always admin
     * @return display user name for the user
     */
    public final String getName() {
        return ADMIN_USER;
    }

    public final boolean isPin() {
        return pin != null && pin;
    }

    /**
     * Chosen for primitive arguments; the boxed overload below also accepts null.
     */
    public final void setPin(boolean isPin) {
        this.pin = isPin;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final Integer getPattern() {
        return pattern;
    }

    public final void setPattern(Integer pattern) {
        this.pattern = pattern;
    }

    public final Boolean getPin() {
        return pin;
    }

    public final void setPin(Boolean pin) {
        this.pin = pin;
    }

    public final String getUserPicPath() {
        return userPicPath;
    }

    public final void setUserPicPath(String userPicPath) {
        this.userPicPath = userPicPath;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final User user = (User) o;
        // A null id equals only another null id.
        if (id != null ? !id.equals(user.id) : user.id != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return getName();
    }

    /**
     * The copy takes the password, pattern and pin state; its id stays the default and its picture
     * path stays null. A null pin on the source becomes false because isPin is read.
     */
    public static User getUserCopy(User user) {
        final User copy = new User();
        copy.setPassword(user.getPassword());
        copy.setPattern(user.getPattern());
        copy.setPin(user.isPin());

        return copy;
    }

}
