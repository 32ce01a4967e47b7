/*
 * Declares the single migrate step that InitOnce runs and EnrollmentMigrator implements.
 */
package sensory;

public interface Migrator {

    void migrate();
}
