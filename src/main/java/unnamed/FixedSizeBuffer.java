/*
 * Final BaseBuffer whose only addition is a constructor passing the capacity straight to the
 * superclass.
 */
package unnamed;

public final class FixedSizeBuffer
        extends BaseBuffer {

    public FixedSizeBuffer(int capacity) {
        super(capacity);
    }
}
