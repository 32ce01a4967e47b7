/*
 * Looks up per-app lock entries by package name, plus a clear that the grace tracker calls
 * whenever it resets.
 */
package sensory;

public interface LockStateStore {
    AppLockEntry getEntry(String packageName);

    void clear();
}
