// Stand-in for the legacy card-reader SDK's base of the server-call (rpc) events (not in the tree, not
// served): the JSON-RPC reply of one call (its id, result or error); each rpc event says whether its call
// failed; EventDispatcher also hands failed ones to the listeners of rpcEvent. The events of the calls
// read their own fields from the result (parseResult).
package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.merchant.legacyEvents.EventType;
import com.fenvevo.merchant.legacyEvents.kcEvent;
import com.fenvevo.merchant.serverdriven.model.Error;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public abstract class rpcEvent extends kcEvent {
    private JSONObject mResponse = new JSONObject();

    /** Takes the whole reply of the call; a reply without "error" has its result parsed. */
    public void setResponse(JSONObject response) {
        mResponse = response != null ? response : new JSONObject();
        if (!isError()) {
            JSONObject result = getResultObject();
            parseResult(result != null ? result : new JSONObject());
        }
    }

    /** Reads the call's own fields from its result object. */
    protected void parseResult(JSONObject result) {
    }

    @Override
    public EventType getType() {
        return EventType.kEventType_network;
    }

    public boolean isError() {
        return mResponse.has("error");
    }

    /** The reply's error (code, message, data with its proposal), or null when the call succeeded. */
    public Error getError() {
        JSONObject error = errorObject();
        return error == null ? null : new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(error.toString(), Error.class);
    }

    private JSONObject errorObject() {
        return mResponse.optJSONObject("error");
    }

    public int getErrorCode() {
        JSONObject error = errorObject();
        return error != null ? error.optInt("code") : 0;
    }

    /** The message to show: the error's data message, else its message. */
    public String getPrintableErrorMessage() {
        String userMessage = getUserReadableErrorMessage();
        return userMessage != null ? userMessage : getTechnicalErrorMessage();
    }

    /** The message the server wrote for the user (the error's data message); null when it sent none. */
    public String getUserReadableErrorMessage() {
        JSONObject error = errorObject();
        JSONObject data = error != null ? error.optJSONObject("data") : null;
        return data != null ? data.optString("message", null) : null;
    }

    public String getTechnicalErrorMessage() {
        JSONObject error = errorObject();
        return error != null ? error.optString("message", null) : null;
    }

    /** Whether the call failed on the connection (no answer), not on the server. */
    public boolean isIOError() {
        JSONObject error = errorObject();
        return error != null && error.optBoolean("isIOException");
    }

    /** The request id the reply answers. */
    public String getTransactionId() {
        return mResponse.optString("id", null);
    }

    public JSONObject getResultObject() {
        return mResponse.optJSONObject("result");
    }

    /** The result as text (a JSON object's text when the result is one). */
    public String getResultString() {
        Object result = mResponse.opt("result");
        return result != null ? result.toString() : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + mResponse;
    }
}
