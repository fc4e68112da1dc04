/*
 * Mutable holder for a pair of X and Y float offsets.
 */
package unnamed;

public final class OffsetPoint {
    public float offsetX;
    public float offsetY;
}
