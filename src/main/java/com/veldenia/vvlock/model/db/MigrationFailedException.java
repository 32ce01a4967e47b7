package com.veldenia.vvlock.model.db;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Thrown when the database or the stored files cannot be moved to the current version.
 */
public class MigrationFailedException extends Exception {

    public MigrationFailedException(String message) {
        super(message);
    }

    public MigrationFailedException(String message, IOException cause) {
        super(message, cause);
    }

    public MigrationFailedException(SQLException cause) {
        super(cause);
    }

    public MigrationFailedException(IOException cause) {
        super(cause);
    }
}
