/*
 * Anchor positions: none, the four sides, baseline, and three center variants.
 */
package unnamed;

public enum ConstraintAnchor {
    NONE,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    BASELINE,
    CENTER,
    CENTER_X,
    CENTER_Y;
}
