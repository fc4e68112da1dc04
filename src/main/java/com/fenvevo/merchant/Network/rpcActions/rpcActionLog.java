package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLog;
import org.json.JSONObject;

/**
 * A log line or log record for the backend: "log" on the common target (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionLog extends rpcAction {
    public rpcActionLog(String message) {
        super(rpcProtocol.TARGET_COMMON, "log");
        put("message", message);
    }

    public rpcActionLog(JSONObject payload) {
        super(rpcProtocol.TARGET_COMMON, "log");
        put("payload", payload);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventLog();
    }
}
