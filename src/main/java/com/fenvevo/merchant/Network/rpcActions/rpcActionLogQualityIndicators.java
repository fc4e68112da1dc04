package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.json.JsonHelperFactory;
import com.fenvevo.merchant.Network.json.JsonParsingException;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventLog;
import com.fenvevo.readerlib.pinplus.ReaderQualityIndicator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The reader link's quality indicators recorded during a reader step, sent under their identifier ("log" on the
 * reader target) (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionLogQualityIndicators extends rpcAction {
    public rpcActionLogQualityIndicators(List<ReaderQualityIndicator> indicators, String identifier)
            throws JsonParsingException, JSONException {
        super(rpcProtocol.TARGET_READER, "log");
        put("identifier", identifier);
        put("quality_indicators", new JSONArray(JsonHelperFactory.getParser().toJsonString(indicators)));
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventLog();
    }
}
