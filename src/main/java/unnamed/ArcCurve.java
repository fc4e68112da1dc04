/*
 * Resets the corner path with the product of both sizes and the angles 180 and 90, then draws a
 * line to (product, 0), because sin 90° is 1 and sin 0° is 0.
 */
package unnamed;

public final class ArcCurve extends BitmapUtils {
    @Override
    public final void extendPath(CornerPath path, float internalCornerSize, float externalCornerSize) {
        float f = internalCornerSize * externalCornerSize;
        path.reset(f, 180.0f, 90.0f);
        double d = f;
        path.lineTo((float) (Math.sin(Math.toRadians(90.0d)) * d), (float) (Math.sin(Math.toRadians(0.0d)) * d));
    }
}
