package com.fenvevo.merchant.reader.serverdriven.model;

/**
 * The "error" object of a JSON-RPC reply of the card-reader SDK's backend (the model is not in the
 * tree): its code and message.
 */
public class Error {
    private Integer code;
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
