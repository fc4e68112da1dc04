package unnamed;

/**
 * Base where every feature is unsupported until a subclass overrides the checks.
 */
public abstract class FeatureSupport {
    /**
     * Returns false unless overridden.
     *
     * @param feature values to check
     * @return {@code false} by default
     */
    public boolean isSupportedFor(int[] feature) {
        return false;
    }

    /**
     * Returns false unless overridden.
     *
     * @return {@code false} by default
     */
    public boolean isSupported() {
        return false;
    }
}
