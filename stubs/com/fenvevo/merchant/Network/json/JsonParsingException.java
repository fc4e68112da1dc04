/*
 * Stand-in for the legacy card-reader SDK's JSON-RPC client error (vendor code no registry serves): a reply
 * or model that could not be parsed or written.
 */
package com.fenvevo.merchant.Network.json;

public class JsonParsingException extends Exception {

    public JsonParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
