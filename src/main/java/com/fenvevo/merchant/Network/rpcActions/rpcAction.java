package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One JSON-RPC call of the legacy SDK (its class is missing; written from its callers): the method, its
 * parameters, where it goes (base URL and target API, which EndpointResolver may change) and the event its
 * reply becomes. Each call has its own request id.
 */
public abstract class rpcAction {
    private final String mTransactionId = UUID.randomUUID().toString();
    private final String mMethod;
    private String mTargetApi;
    private String mBaseUrl;
    protected final JSONObject mParams = new JSONObject();

    protected rpcAction(String targetApi, String method) {
        mTargetApi = targetApi;
        mMethod = method;
        mBaseUrl = CoreState.getApiBaseUrl();
    }

    /** The event that the reply to this call becomes. */
    public abstract rpcEvent createEvent();

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getTargetApi() {
        return mTargetApi;
    }

    public void setTargetApi(String targetApi) {
        mTargetApi = targetApi;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /** The call's parameters, or null when it has none. */
    public JSONObject jsonObject() {
        return mParams.length() > 0 ? mParams : null;
    }

    protected void put(String key, Object value) {
        try {
            mParams.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mMethod + " " + mTargetApi + " " + mParams + "}";
    }
}
