package sensory;

/**
 * Adds no members; the Listener typed for authentication sessions.
 */
public interface FaceSessionListener extends SessionController.Listener<MultiAuthenticator, AuthenticationRequest> {
}
