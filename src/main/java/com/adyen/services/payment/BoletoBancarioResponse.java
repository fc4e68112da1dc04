/*
 * Boleto generation result with two PSP references and an expired flag.
 */
package com.adyen.services.payment;

public class BoletoBancarioResponse {

    private String pspReference;
    private String palPspReference;
    private boolean boletoExpired;

    /**
     * Lists palPspReference before pspReference, and the boolean prints as true or false.
     */
    @Override
    public String toString() {
        return "BoletoBancarioResponse [palPspReference=" + palPspReference + ", pspReference=" + pspReference
                + ", boletoExpired=" + boletoExpired + "]";
    }


}
