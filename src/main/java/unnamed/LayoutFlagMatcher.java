/*
 * Checks two values against two references under a bit mask. Each three-bit field of flags lists
 * the outcomes it accepts for one comparison: 1 greater, 2 equal, 4 less. A zero field skips its
 * comparison.
 */
package unnamed;

public final class LayoutFlagMatcher {
    public int flags;
    public int refX;
    public int refY;
    public int x;
    public int y;

    public LayoutFlagMatcher() {
    }

    public final boolean matches() {
        int comparison;
        int flags = this.flags;
        // Bits 0-2 compare x with refX, bits 4-6 x with refY, bits 8-10 y with refX, and bits
        // 12-14 y with refY. Example: flags 3 with x 5 and refX 5 gives outcome 2, and 2&3 is
        // non-zero, so it passes.
        if ((flags & 7) != 0 && ((this.x > this.refX ? 1 : this.x == this.refX ? 2 : 4) & flags) == 0) {
            return false;
        }
        if ((flags & 112) != 0 && (((this.x > this.refY ? 1 : this.x == this.refY ? 2 : 4) << 4) & flags) == 0) {
            return false;
        }
        if ((flags & 1792) != 0 && (((this.y > this.refX ? 1 : this.y == this.refX ? 2 : 4) << 8) & flags) == 0) {
            return false;
        }
        if ((flags & 28672) == 0) {
            return true;
        }
        int y = this.y;
        int refY = this.refY;
        if (y > refY) {
            comparison = 1;
        } else if (y == refY) {
            comparison = 2;
        } else {
            comparison = 4;
        }
        return (flags & (comparison << 12)) != 0;
    }
}
