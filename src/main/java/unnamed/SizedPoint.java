/*
 * ExportResult carrying a float scale and an int gravity after the two floats given to the base.
 */
package unnamed;

public final class SizedPoint extends ExportResult {
    public final float scale;
    public final int gravity;

    public SizedPoint(float f, float f2, float f3, int i) {
        super(f, f2);
        this.scale = f3;
        this.gravity = i;
    }
}
