/*
 * Counter that starts at zero beside a fixed limit; increment never checks the limit.
 */
package unnamed;

public final class CountedValue {
    public int count = 0;
    public final int limit;

    public CountedValue(int limit) {
        this.limit = limit;
    }

    public final void increment() {
        this.count++;
    }
}
