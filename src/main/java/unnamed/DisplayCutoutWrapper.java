/*
 * Wraps a DisplayCutout with value semantics: equality and the hash code both come from the
 * wrapped cutout.
 */
package unnamed;

import android.view.DisplayCutout;

public final class DisplayCutoutWrapper {
    public final DisplayCutout cutout;

    public DisplayCutoutWrapper(DisplayCutout displayCutout) {
        this.cutout = displayCutout;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, not instanceof.
        if (obj == null || DisplayCutoutWrapper.class != obj.getClass()) {
            return false;
        }
        DisplayCutoutWrapper other = (DisplayCutoutWrapper) obj;
        // A null cutout makes equals and hashCode throw NullPointerException.
        return this.cutout.equals(other.cutout);
    }

    @Override
    public final int hashCode() {
        return this.cutout.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayCutoutCompat{" + this.cutout + "}";
    }
}
