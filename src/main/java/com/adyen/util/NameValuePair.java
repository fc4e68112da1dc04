package com.adyen.util;

/**
 * One named value of a summary, e.g. a card detail shown to the shopper.
 */
public class NameValuePair {

    private final String name;
    private final String value;

    public NameValuePair(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
