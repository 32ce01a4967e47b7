package sensory;

/**
 * A step of a promise chain: entered with the settled previous promise, it returns the promise
 * (or plain value) that settles the next one.
 */
public interface PromiseHandler {
    Object handle(Promise promise);
}
