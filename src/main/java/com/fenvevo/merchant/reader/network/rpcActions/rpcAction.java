package com.fenvevo.merchant.reader.network.rpcActions;

import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.merchant.reader.jsonRpcUtilities.jsonEnvelope;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the card-reader SDK's RPC action base (not in the tree; its actions are missing
 * too): one JSON-RPC call, its target, method, parameters and token, and the fields the generated
 * injector sets on top of the envelope's.
 */
public class rpcAction extends jsonEnvelope {
    public LocationManager mLocationManager;
    public EnvironmentHandler mEnvironmentHandler;

    private final String mRpcId = UUID.randomUUID().toString();
    private final String mBaseUrl;
    private final String mTargetApi;
    private final String mMethod;
    private final JSONObject mParams;
    private final String mAuthToken;

    public rpcAction(String baseUrl, String targetApi, String method, JSONObject params, String authToken) {
        mBaseUrl = baseUrl;
        mTargetApi = targetApi;
        mMethod = method;
        mParams = params;
        mAuthToken = authToken;
    }

    public String getRpcId() {
        return mRpcId;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getTargetApi() {
        return mTargetApi;
    }

    public String getMethod() {
        return mMethod;
    }

    public JSONObject jsonObject() {
        return mParams;
    }

    /** The Authorization header value, or null when the call is sent without one. */
    public String getFormattedAuthToken() {
        return mAuthToken;
    }
}
