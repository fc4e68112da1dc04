/*
 * Tests a single bit: getValue(i) is true when bit bitIndex of i is set.
 */
package unnamed;

public final class BitmaskFlagCheck extends BitField {
    public BitmaskFlagCheck(int i, int i2, int i3) {
        super(i, i2, i3);
    }

    public final Boolean getValue(int i) {
        return ((1 << this.bitIndex) & i) != 0;
    }
}
