package com.fenvevo.merchant.Network.json;

import com.fenvevo.merchant.serverdriven.model.RpcResult;

import org.json.JSONObject;

import java.util.List;

/**
 * The legacy SDK's JSON parser (its interface is missing; GsonHelper implements it): server replies and
 * models from JSON text or objects, and models back to text; every failure is a JsonParsingException.
 */
public interface JsonHelper {
    RpcResult parseResult(String json) throws JsonParsingException;

    <T> T parseModel(String json, Class<T> type) throws JsonParsingException;

    <T> List<T> parseModelList(String json, Class<T[]> type) throws JsonParsingException;

    <T> T parse(JSONObject json, Class<T> type) throws JsonParsingException;

    String toJsonString(Object object) throws JsonParsingException;
}
