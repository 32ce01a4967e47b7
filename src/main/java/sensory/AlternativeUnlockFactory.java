package sensory;

import android.content.Context;

/**
 * Builds enrollment requests for alternative unlock.
 */
public final class AlternativeUnlockFactory {
    public static EnrollmentRequest create(Context context) {
        EnrollmentRequest enrollmentRequest = new EnrollmentRequest(context);
        // The request starts with its callback explicitly null; callers attach their own.
        enrollmentRequest.setAuthProvider((Encryptor) null);
        return enrollmentRequest;
    }
}
