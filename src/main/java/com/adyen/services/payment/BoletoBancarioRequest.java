/*
 * Boleto request carrying one opaque data string.
 */
package com.adyen.services.payment;

public class BoletoBancarioRequest {
    private String data;

    /**
     * Reports only the data's length, or "null", never its content.
     */
    public String toString() {
        return "BoletoBancarioRequest [data=" + (data != null ? data.length() : "null")+ "]";
    }
}
