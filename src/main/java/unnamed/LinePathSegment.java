/*
 * Path step that undoes matrix, appends a line to (x, y), and then reapplies matrix, so the end
 * point is mapped like the rest of the path.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public final class LinePathSegment extends PathTransform {
   public float x;
   public float y;

   @Override
   public final void applyTo(Matrix matrix, Path path) {
      Matrix inverse = this.tempMatrix;
      matrix.invert(inverse);
      path.transform(inverse);
      path.lineTo(this.x, this.y);
      path.transform(matrix);
   }
}
