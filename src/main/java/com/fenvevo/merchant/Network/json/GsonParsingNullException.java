package com.fenvevo.merchant.Network.json;

/**
 * Thrown by GsonHelper for null input, which Gson would otherwise answer with null (the legacy SDK's class is
 * missing).
 */
public class GsonParsingNullException extends Exception {
    public GsonParsingNullException() {
        super("JSON input is null");
    }
}
