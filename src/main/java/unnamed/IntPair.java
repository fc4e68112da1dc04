/*
 * A mutable holder for two ints; the no-argument constructor leaves both at zero.
 */
package unnamed;

public final class IntPair {
    public int first;
    public int second;

    public IntPair(int x, int y) {
        this.first = x;
        this.second = y;
    }

    public IntPair() {
    }
}
