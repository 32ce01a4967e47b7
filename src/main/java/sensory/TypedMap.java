/*
 * A Map subtype with an empty nested abstract base class parameterised by the map type.
 */
package sensory;

import java.util.Map;

public interface TypedMap<K, V> extends Map<K, V> {
	static abstract class TypedMapBase<T extends TypedMap<K, V>, K, V> {
	}
}
