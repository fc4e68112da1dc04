package com.fenvevo.merchant.reader;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.util.LogoutReaderUtils;

/**
 * Stand-in for the newer card-reader SDK's core state (not in the tree), after the legacy
 * com.fenvevo.merchant.CoreState: a static instance set by init(context), the context, whether the
 * SDK runs embedded (it does: the app uses it as an SDK), and the fields its generated injector sets.
 */
public class ReaderModuleCoreState {
    private static ReaderModuleCoreState sInstance;

    private final Context mContext;

    public ConfigProvider mConfigProvider;
    public ReaderCoreManager mReaderCoreManager;
    public LogoutReaderUtils mLogoutReaderUtilsProvider;
    public EnvironmentHandler mEnvironmentHandler;

    public ReaderModuleCoreState(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInstance = this;
    }

    public static void init(Context context) {
        new ReaderModuleCoreState(context);
    }

    public static ReaderModuleCoreState Instance() {
        return sInstance;
    }

    /** No proxy is set up: requests go straight to the backend. */
    public static boolean isProxyMode() {
        return false;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isSDK() {
        return true;
    }
}
