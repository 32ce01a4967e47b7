package sensory;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Process-wide table of live objects that cannot be parcelled (sessions, recognizers). An
 * object is registered once and travels in intents and parcels as its string id.
 */
public final class ParcelRegistry {
    private static final ParcelRegistry INSTANCE = new ParcelRegistry();

    private final Map<String, Object> byId = new HashMap<>();
    private final Map<Object, String> ids = new IdentityHashMap<>();
    private long nextId = 1;

    private ParcelRegistry() {
    }

    public static ParcelRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the object's id, registering it first if needed. A null object has a null id.
     */
    public synchronized String register(Object object) {
        if (object == null) return null;
        String id = ids.get(object);
        if (id == null) {
            id = object.getClass().getSimpleName() + "#" + (nextId++);
            ids.put(object, id);
            byId.put(id, object);
        }
        return id;
    }

    /**
     * Same as register: the id under which the object can be found again.
     */
    public synchronized String idOf(Object object) {
        return register(object);
    }

    public synchronized Object get(String id) {
        return id == null ? null : byId.get(id);
    }

    public synchronized Object remove(String id) {
        Object object = byId.remove(id);
        if (object != null) ids.remove(object);
        return object;
    }
}
