package com.fenvevo.merchant.reader;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.util.LogoutReaderUtils;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: the fields its generated injector sets.
 */
public class ReaderModuleCoreState {
    public ConfigProvider mConfigProvider;
    public ReaderCoreManager mReaderCoreManager;
    public LogoutReaderUtils mLogoutReaderUtilsProvider;
    public EnvironmentHandler mEnvironmentHandler;
}
