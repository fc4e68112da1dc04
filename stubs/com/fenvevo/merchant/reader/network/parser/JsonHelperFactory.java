package com.fenvevo.merchant.reader.network.parser;

/**
 * The newer card-reader SDK's JSON parser factory (its class is not in the tree; this follows the
 * legacy com.fenvevo.merchant.Network.json.JsonHelperFactory): one shared Gson-backed parser.
 */
public class JsonHelperFactory {
    private static final JsonHelper jsonHelper = new JsonHelper();

    public static JsonHelper getParser() {
        return jsonHelper;
    }
}
