/*
 * Supplies a fixed default buffer capacity of 512 for callers that do not choose their own.
 */
package unnamed;

public abstract class BufferSizes {
    public static int defaultCapacity() {
        return 512;
    }
}
