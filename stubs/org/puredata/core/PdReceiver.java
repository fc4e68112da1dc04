/*
 * Stand-in for libpd's receiver interface (org.puredata.core.PdReceiver; libpd for Android is not served by
 * any registry): what a patch sends back (bangs, floats, symbols, lists, messages, prints).
 */
package org.puredata.core;

public interface PdReceiver {
    void print(String s);

    void receiveBang(String source);

    void receiveFloat(String source, float x);

    void receiveSymbol(String source, String symbol);

    void receiveList(String source, Object... args);

    void receiveMessage(String source, String symbol, Object... args);
}
