package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;

/**
 * A title and message the backend sends to be shown to the merchant (confirmations, unmatched
 * card or reader).
 */
public class Notification implements Serializable {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
