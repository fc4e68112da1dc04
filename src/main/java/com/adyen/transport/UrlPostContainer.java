/*
 * Holds one tunneled POST request: its URL, headers, declared body length, and the streams for the
 * body and the response. The constructor copies the headers into a new map with lower-cased keys,
 * so later lookups can ignore case.
 */
package com.adyen.transport;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UrlPostContainer {

    private String url = null;
    private Map<String, String> headers = null;
    private int contentLength = -1;

    private InputStream input;
    private OutputStream output;

    public UrlPostContainer(String url, Map<String, String> headers, int contentLength) {
        this.url = url;
        this.headers = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Lower-cased with the default locale. Keys differing only in case collapse into one
            // entry, and the one iterated last wins. A null map or a null key throws
            // NullPointerException.
            this.headers.put(entry.getKey().toLowerCase(Locale.getDefault()), entry.getValue());
        }
        this.contentLength = contentLength;
    }

    public void setInputStream(InputStream input) {
        this.input = input;
    }

    public void setOutputStream(OutputStream output) {
        this.output = output;
    }
}
