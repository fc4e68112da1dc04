package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Appends an arc within the given bounds to a path, drawn in the path's local coordinates.
 */
public final class ArcMorph extends PathTransform {

    public final float left;

    public final float top;

    public final float right;

    public final float bottom;

    public float startAngle;

    public float sweepAngle;

    // Shared bounds reused by apply().
    public static final RectF tempBounds = new RectF();

    public ArcMorph(float left0, float top0, float right0, float bottom0) {
        super();
        left = left0;
        top = top0;
        right = right0;
        bottom = bottom0;
    }

    @Override
    public final void apply(Matrix parentMatrix, Path child) {
        // Undo the parent transform so the arc is added in local coordinates, then apply the
        // parent transform again.
        parentMatrix.invert(matrix);
        child.transform(matrix);
        tempBounds.set(left, top, right, bottom);

        // forceMoveTo false links the arc to the current point with a line.
        child.arcTo(tempBounds, startAngle, sweepAngle, false);
        child.transform(parentMatrix);
    }
}
