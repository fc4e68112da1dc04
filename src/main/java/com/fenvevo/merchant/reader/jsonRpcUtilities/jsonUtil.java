package com.fenvevo.merchant.reader.jsonRpcUtilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card-reader SDK's JSON helpers (its class is not in the tree): reads and writes of one key
 * that never throw JSONException.
 */
public final class jsonUtil {
    private jsonUtil() {
    }

    /** The value as text (objects and arrays as JSON), or null when the key is absent or null. */
    public static String getString(JSONObject obj, String key) {
        Object value = obj.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /** The boolean under key, or def when absent; another type throws ClassCastException. */
    public static Boolean getBool(JSONObject obj, String key, Boolean def) {
        Object value = obj.opt(key);
        return value == null || value == JSONObject.NULL ? def : (Boolean) value;
    }

    public static void setString(JSONObject obj, String key, String value) {
        put(obj, key, value);
    }

    public static void setInt(JSONObject obj, String key, int value) {
        put(obj, key, value);
    }

    public static void setBool(JSONObject obj, String key, boolean value) {
        put(obj, key, value);
    }

    public static void setObject(JSONObject obj, String key, Object value) {
        put(obj, key, value);
    }

    private static void put(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            // only a null key or a non-finite number gets here; the key is left unset
        }
    }
}
