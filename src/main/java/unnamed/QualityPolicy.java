/*
 * Scale strategy that ignores its four int arguments, always returns factor 1 (no scaling) and
 * always picks QUALITY rounding.
 */
package unnamed;

public final class QualityPolicy extends ScaleStrategy {
    @Override
    public final float getScale(int v, int v1, int v2, int v3) {
        return 1f;
    }

    @Override
    public final SampleRounding selectQuality(int v, int v1, int v2, int v3) {
        return SampleRounding.QUALITY;
    }
}
