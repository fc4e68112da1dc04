package com.fenvevo.base.common.util;

/**
 * Stand-in for the card-reader SDK's URL helper (not in the tree): built by its Dagger components
 * on an {@link OSUtils}.
 */
public class UrlUtils {
    public final OSUtils osUtils;

    public UrlUtils(OSUtils osUtils) {
        this.osUtils = osUtils;
    }
}
