package com.fenvevo.merchant.reader.models;

/**
 * The card reader models the SDK knows. Type is the kind saved for the paired reader.
 */
public final class Reader {

    private Reader() {
    }

    public enum Type {
        THREE_G,
        SOLO,
        AIR,
        PIN_PLUS,
        PIN_PLUS_LITE,
        AIR_LITE,
        PIN_PLUS_CLESS,
        SOLO_UL
    }
}
