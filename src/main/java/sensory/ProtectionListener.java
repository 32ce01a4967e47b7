/*
 * A callback told when protection is switched on or off; the reset flow sends false.
 */
package sensory;

public interface ProtectionListener {
    void onProtectionChanged(boolean enabled);
}
