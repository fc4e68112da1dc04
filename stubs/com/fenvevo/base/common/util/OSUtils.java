package com.fenvevo.base.common.util;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;

/**
 * Stand-in for the card-reader SDK's OS helper (not in the tree): built by its Dagger components
 * from the context and the configuration.
 */
public class OSUtils {
    public final Context context;
    public final ConfigProvider configProvider;

    public OSUtils(Context context, ConfigProvider configProvider) {
        this.context = context;
        this.configProvider = configProvider;
    }
}
