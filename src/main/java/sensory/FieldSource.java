package sensory;

/**
 * Computes the value of a cached field (see {@link CachedFieldBuilder#source}); called on the
 * field's executor each time the field loads. The second type is the field's argument type, which
 * the fields here do not use ({@code Void}).
 */
public interface FieldSource<T, U> {

    T get();
}
