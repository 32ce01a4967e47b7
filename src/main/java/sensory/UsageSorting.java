/*
 * Declares an empty package-private final class with no fields or methods.
 */
package sensory;

final class UsageSorting {}
