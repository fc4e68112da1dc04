/*
 * Hands out one object on each no-argument get call.
 */
package unnamed;

public interface ValueSupplier {
	Object get();
}
