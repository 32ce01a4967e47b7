/*
 * Enrollment session listener that adds a callback receiving the ready controller.
 */
package sensory;

public interface VoiceSessionListener extends SessionController.Listener<MultiEnroller, EnrollmentRequest> {

    void onVoiceSessionReady(VoiceSessionController controller);
}
