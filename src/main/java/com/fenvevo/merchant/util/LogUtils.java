package com.fenvevo.merchant.util;

import com.fenvevo.merchant.Network.rpcActions.rpcActionLog;
import com.fenvevo.merchant.Network.rpcManager;

public class LogUtils {

    public static String ADYEN_LOG = "adyen";

    /**
     * Sends log to backend
     *
     * @param logText the log text
     */
    public static void sendLogToBackend(final String logText) {
        rpcManager.Instance().postAction(new rpcActionLog(logText), null);
    }

}
