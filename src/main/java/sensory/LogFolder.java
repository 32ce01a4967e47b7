package sensory;

/**
 * An upload queue and the remote folder (key) its entries are uploaded under.
 */
public final class LogFolder {

    public final String name;
    public final String key;

    public LogFolder(String name, String key) {
        this.name = name;
        this.key = key;
    }
}
