/*
 * Wraps an rpcAction in a JSON-RPC 2.0 request envelope and hands transport to the subclass's
 * doJSONRequest, passing the action's target API, method and base URL. A JsonRpcException from the
 * transport is turned into a response with the JSON-RPC error shape. Callers therefore read server
 * errors and local failures through the same 'id' and 'error' fields.
 */
package com.fenvevo.merchant.jsonRpcUtilities;

import com.fenvevo.merchant.Network.rpcActions.rpcAction;
import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcException;

import org.json.JSONObject;

/**
 * Client to send JSON RPC requests.
 *
 */
public abstract class JsonRpcClient implements rpcProtocol {

    /**
     * Subclasses perform the call; 'params' is the target API path, which the HTTP subclass
     * appends to targetUrl, and a failure is reported as JsonRpcException.
     */
    protected abstract JSONObject doJSONRequest(final JSONObject postParams,
            final String params,
            final String requestMethod,
            final String targetUrl) throws JsonRpcException;

    /**
     * Calls the object.
     *
     * @param action the rpc action to use to perform the request.
     * @return the returned value of the rpc call
     */
    public JSONObject callObject(final rpcAction action) {
        JSONObject result;

        JSONObject toSend = new JSONObject();

        setJsonRpcActionAttributes(action, toSend);

        try {
            result = doJSONRequest(toSend, action.getTargetApi(), action.getMethod(), action.getBaseUrl());
        } catch (JsonRpcException e) {
            // The message goes both to error.message and to error.data.message, and isIOException
            // lets callers tell network failures from server-side errors.
            final JSONObject error = new JSONObject();
            final JSONObject data = new JSONObject();
            jsonUtil.setString(data, "message", e.getMessage());
            jsonUtil.setObject(error, "data", data);
            jsonUtil.setString(error, "message", e.getMessage());
            jsonUtil.setInt(error, "code", e.getErrorCode());
            jsonUtil.setBool(error, "isIOException", e.isIOException());

            result = new JSONObject();
            jsonUtil.setString(result, "id", action.getTransactionId());
            jsonUtil.setObject(result, "error", error);
        }

        return result;
    }

    private static void setJsonRpcActionAttributes(final rpcAction putAction, final JSONObject toSend) {
        jsonUtil.setString(toSend, "id", putAction.getTransactionId());
        jsonUtil.setString(toSend, "method", putAction.getMethod());
        jsonUtil.setString(toSend, "jsonrpc", "2.0");
        final JSONObject params = putAction.jsonObject();
        // 'params' is left out of the envelope entirely when the action returns null.
        if (params != null) {
            jsonUtil.setObject(toSend, "params", params);
        }
    }
}
