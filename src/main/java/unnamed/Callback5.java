/*
 * Single-method callback that consumes one value and returns nothing.
 */
package unnamed;

public interface Callback5 {
    void accept(Object value);
}
