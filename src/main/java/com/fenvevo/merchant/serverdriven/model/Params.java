/*
 * Wraps a String-to-Object map whose keys are stored in lowercase. The typed put, get and hasKey
 * methods turn an enum constant's name to lowercase, so Key.SWITCH_REF lives under "switch_ref".
 * putPropertyByFieldRef and put(Map) take raw strings. A string that matches a Key name in any
 * case is stored through the enum; any other string is logged as unknown and still stored in
 * lowercase. get(String) does no case conversion.
 */
package com.fenvevo.merchant.serverdriven.model;

import com.fenvevo.android.logging.Log;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Params implements Serializable {

    private static final String TAG = "Params";
    private Map<String, Object> mParams;

    public Params() {
        this.mParams = new HashMap<>();
    }

    public Params(Params.Key key, Object value) {
        this();
        this.put(key, value);
    }

    public void put(Params.Key key, Object value) {
        this.mParams.put(key.name().toLowerCase(Locale.ROOT), value);
    }

    public void putPropertyByFieldRef(String key, Object value) {
        // Example: "Payment_Type" becomes "PAYMENT_TYPE", matches Key.PAYMENT_TYPE and is stored
        // as "payment_type". "foo" matches nothing, is logged and is stored as "foo". For ASCII
        // keys both branches give the same lowercase string, so the lookup only decides whether an
        // error is logged. A null key throws NullPointerException.
        Params.Key keyValue = this.findMatchingKeyValue(key.toUpperCase(Locale.ROOT));
        if (keyValue != null) {
            this.put(keyValue, value);
        } else {
            this.mParams.put(key.toLowerCase(Locale.ROOT), value);
        }

    }

    public boolean hasKey(Params.Key key) {
        return this.mParams.containsKey(key.name().toLowerCase(Locale.ROOT));
    }

    public Collection<String> getKeys() {
        // Returns the map's live key set view, so removing a key from it also removes that entry.
        return this.mParams.keySet();
    }

    public Object get(Params.Key key) {
        return this.mParams.get(key.name().toLowerCase(Locale.ROOT));
    }

    public Object get(Params.PassThroughKey key) {
        // put(Key, ...) can never store a PassThroughKey. An "INSTALLMENTS" string put is logged
        // as unknown and stored as "installments", which this getter then finds.
        return this.mParams.get(key.name().toLowerCase(Locale.ROOT));
    }

    public Object get(String key) {
        // Exact match only: get("SWITCH_REF") returns null even when switch_ref is set.
        return this.mParams.get(key);
    }

    public boolean isEmpty() {
        return this.mParams.isEmpty();
    }

    private Params.Key findMatchingKeyValue(String key) {
        // valueOf is case-sensitive, so callers must pass an uppercase name. An unknown name
        // throws IllegalArgumentException, which becomes a log entry and a null result. A null
        // name throws NullPointerException, which is not caught.
        try {
            return Params.Key.valueOf(key);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Unknown key from field mapping: " + key);
            return null;
        }
    }

    public void put(Map<String, Object> params) {
        // Entries that lowercase to the same key overwrite one another, and the last one in the
        // source map's iteration order wins.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            this.putPropertyByFieldRef(entry.getKey(), entry.getValue());
        }

    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Writes "{key:value}," for each entry in HashMap order, leaving a trailing comma. An
        // empty map appends nothing.
        for (Map.Entry<String, Object> entry : this.mParams.entrySet()) {
            sb.append("{");
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
            sb.append("},");
        }

        return sb.toString();
    }

    public boolean isKnownKeyParam(String key) {
        // Unlike putPropertyByFieldRef, this does not uppercase the key, so "switch_ref" returns
        // false and logs an error while "SWITCH_REF" returns true.
        return this.findMatchingKeyValue(key) != null;
    }

    public static enum PassThroughKey {
        INSTALLMENTS;

        private PassThroughKey() {
        }
    }

    public static enum Key {
        SWITCH_REF,
        SWITCH_VALUE,
        CUSTOMER_MOBILE_PHONE,
        CUSTOMER_EMAIL_ADDRESS,
        PAYMENT_TYPE,
        SIGNATURE,
        TRANSACTION_CODE;

        private Key() {
        }
    }
}
