/*
 * Contract for objects that report whether they are currently locked.
 */
package sensory;

public interface Verifiable {
    boolean isLocked();
}
