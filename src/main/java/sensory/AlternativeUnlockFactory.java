/*
 * Returns a new EnrollmentRequest built from the given Context on each call; nothing is cached or
 * shared between calls.
 */
package sensory;

import android.content.Context;

public final class AlternativeUnlockFactory {
    public static EnrollmentRequest create(Context context) {
        EnrollmentRequest enrollmentRequest = new EnrollmentRequest(context);
        return enrollmentRequest;
    }
}
