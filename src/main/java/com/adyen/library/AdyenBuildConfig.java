package com.adyen.library;

/**
 * Information about the build that created the library.
 */
public class AdyenBuildConfig {
    /**
     * A mutable static that is false until assigned at runtime. It is not a compile-time constant.
     */
    public static boolean DEBUG;
}
