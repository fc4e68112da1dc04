package com.fenvevo.merchant.reader.network.parser;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * Parses server JSON into the SDK's models (after the legacy GsonHelper): snake_case keys map to
 * camelCase fields, e.g. merchant_code to merchantCode.
 */
public class JsonHelper {
    private final Gson mGson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    JsonHelper() {
    }

    /** The object as the given type; a null object is refused, as Gson would answer null. */
    public <T> T parse(JSONObject json, Class<T> type) {
        if (json == null) {
            throw new IllegalArgumentException("json == null");
        }
        return mGson.fromJson(json.toString(), type);
    }
}
