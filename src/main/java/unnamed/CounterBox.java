/*
 * Mutable holder for one int count, starting at 0, changed in place by callers.
 */
package unnamed;

public final class CounterBox {
    public int count;
}
