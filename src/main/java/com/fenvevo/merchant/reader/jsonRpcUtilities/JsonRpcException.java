package com.fenvevo.merchant.reader.jsonRpcUtilities;

/**
 * A failed JSON-RPC call of the card-reader SDK (its class is not in the tree): the message, an
 * error code (0 when none) and whether the transport failed.
 */
public class JsonRpcException extends Exception {
    private int errorCode;
    private boolean ioException;

    public JsonRpcException(String message) {
        super(message);
    }

    public JsonRpcException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isIOException() {
        return ioException;
    }

    public void setIOException(boolean ioException) {
        this.ioException = ioException;
    }
}
