/*
 * Base class for JSON-RPC clients. callObject turns an rpcAction into a JSON-RPC 2.0 request
 * object and hands it to the subclass's doJSONRequest along with the action's target API, method,
 * base URL and auth token. It turns any JsonRpcException into an error response instead of
 * throwing.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import com.fenvevo.merchant.reader.network.rpcActions.rpcAction;
import com.fenvevo.base.common.network.rpcProtocol;

import org.json.JSONObject;

public abstract class JsonRpcReaderClient implements rpcProtocol {
    private static void setJsonRpcActionAttributes(rpcAction action, JSONObject reqObj) {
        jsonUtil.setString(reqObj, "id", action.getRpcId());
        jsonUtil.setString(reqObj, "method", action.getMethod());
        jsonUtil.setString(reqObj, "jsonrpc", "2.0");
        JSONObject paramsObj = action.jsonObject();
        // The params key is left out entirely when the action supplies no parameter object.
        if (paramsObj != null) {
            jsonUtil.setObject(reqObj, "params", paramsObj);
        }
    }

    public abstract JSONObject doJSONRequest(JSONObject rpcJsonRequest, String targetApi, String rpcMethodName, String baseUrl, String authToken) throws JsonRpcException;

    public JSONObject callObject(rpcAction action) {
        JSONObject request = new JSONObject();
        setJsonRpcActionAttributes(action, request);
        try {
            return doJSONRequest(request, action.getTargetApi(), action.getMethod(), action.getBaseUrl(), action.getFormattedAuthToken());
        } catch (JsonRpcException e) {
            // The error object is shaped like a JSON-RPC error under the action's rpc id. The
            // message appears at both error.message and error.data.message, next to the
            // exception's code and isIOException flag. Exceptions other than JsonRpcException are
            // not caught and still propagate.
            JSONObject inner = new JSONObject();
            JSONObject errData = new JSONObject();
            jsonUtil.setString(errData, "message", e.getMessage());
            jsonUtil.setObject(inner, "data", errData);
            jsonUtil.setString(inner, "message", e.getMessage());
            jsonUtil.setInt(inner, "code", e.getErrorCode());
            jsonUtil.setBool(inner, "isIOException", e.isIOException());
            JSONObject result = new JSONObject();
            jsonUtil.setString(result, "id", action.getRpcId());
            jsonUtil.setObject(result, "error", inner);
            return result;
        }
    }
}
