package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

/**
 * Lets property animators read and write an ImageView's image matrix.
 */
public final class ImageMatrixProperty extends Property {
    /**
     * Reused on every get, so each read overwrites the Matrix returned by the previous one;
     * callers that keep a value must copy it.
     */
    public final Matrix tempMatrix;

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
        tempMatrix = new Matrix();
    }

    @Override
    public final Object get(Object animobj) {
        Matrix imgMatrix = ((ImageView)animobj).getImageMatrix();
        Matrix temp = tempMatrix;
        // Copies rather than returning the view's own matrix, so the animator cannot change the
        // view's matrix by writing to the value it read.
        temp.set(imgMatrix);
        return temp;
    }

    @Override
    public final void set(Object animobj, Object value) {
        ((ImageView)animobj).setImageMatrix((Matrix)value);
    }
}
