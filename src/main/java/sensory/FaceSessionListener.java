package sensory;

/**
 * Adds no members; extends the raw Listener type.
 */
public interface FaceSessionListener extends SessionController.Listener {
}
