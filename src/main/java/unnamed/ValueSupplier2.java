/*
 * Single-method interface: resolve takes no arguments and returns an Object.
 */
package unnamed;

public interface ValueSupplier2 {
    Object resolve();
}
