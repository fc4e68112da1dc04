/*
 * Unchecked exception that carries a message and its cause.
 */
package com.belvomex.capture.jrpc;

public final class JsonRpcException extends RuntimeException{
    public JsonRpcException(String message, Throwable e) {
        super(message, e);
    }
}
