/*
 * Corner size given as a fraction of the smaller side of the bounds, with value equality based on
 * that fraction.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class PercentCornerSize implements CornerSize {
    public final float percent;

    public PercentCornerSize(float percent) {
        this.percent = percent;
    }

    @Override
    public final float a(RectF bounds) {
        // For a 200x100 rect and a percent of 0.25, the size is 100 * 0.25 = 25.
        return Math.min(bounds.width(), bounds.height()) * percent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PercentCornerSize)) return false;
        return percent == ((PercentCornerSize) other).percent;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(percent)});
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the fraction times 100, truncated to an int, with a percent sign; 0.255 gives 25.
        return SqlBuilder.appendValue((int) (percent * 100), "%", sb);
    }
}
