/*
 * Implements DefaultValueProvider without adding or overriding any members.
 */
package unnamed;

public final class NoOpImplementation implements DefaultValueProvider {
}
