package unnamed;

/**
 * Scaling strategies applied when decoding an image.
 */

public enum DownsampleStrategy{

    /**
     * Constant order fixes ordinal values, so reordering changes them.
     */
    NONE,
    NONE_SAFE,
    IN_SAMPLE_POWER_OF_2,
    IN_SAMPLE_INT,
    EXACTLY,
    EXACTLY_STRETCHED
}
