/*
 * A shadow operation that groups child operations and draws them one after another with a single
 * shared matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

public final class CompositeDrawable extends ShadowOperation {
    public final ArrayList children;
    public final Matrix matrix;

    public CompositeDrawable(ArrayList arrayList, Matrix matrix) {
        super();
        this.children = arrayList;
        this.matrix = matrix;
    }

    @Override // unnamed.ShadowOperation
    public final void draw(Matrix matrix, ShadowRenderer shadowRenderer, int i, Canvas canvas) {
        // Children are drawn in list order with the stored matrix, not the matrix passed in; the
        // renderer, int and canvas go through unchanged.
        for (ShadowOperation operation : (ArrayList<ShadowOperation>) this.children) {
            operation.draw(this.matrix, shadowRenderer, i, canvas);
        }
    }
}
