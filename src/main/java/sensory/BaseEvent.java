package sensory;

/**
 * Base of the events a cached field posts when its value has loaded (or failed); the field
 * sets the response before posting the event.
 */
public class BaseEvent<T> {

    private T response;

    public BaseEvent() {
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public T getResponse() {
        return response;
    }
}
