/*
 * Holds one server reply: which screen to show, the screen list, readers, an unmatched-reader
 * notification, a total, EMV error texts, payment types and the last transaction. getScreen and
 * getScreenMap build a ref-to-screen map from the screen list on first use and reuse it
 * afterwards.
 */
package com.fenvevo.merchant.serverdriven.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RpcResult {

    private String showScreen;
    private List<Screen> screens;
    private Map<String, Screen> screenMap;
    private Notification notificationUnmatchedReader;
    private List<Reader> readers;
    private Integer total;
    private Map<String, String> emvErrors;
    private Map<String, Integer> paymentTypes;
    private LastTransaction lastTransaction;

    public RpcResult() {
    }

    public Map<String, Integer> getPaymentTypes() {
        return this.paymentTypes;
    }

    public List<Screen> getScreens() {
        return this.screens;
    }

    /**
     * Example: with screens whose refs are "a" and "b", getScreen("b") returns the second. An
     * unknown ref returns null.
     */
    public Screen getScreen(String ref) {
        if(this.screenMap == null) {
            this.initScreenMap();
        }

        return this.screenMap.get(ref);
    }

    /**
     * Returns the internal map itself, so changes made through it affect later getScreen calls.
     */
    public Map<String, Screen> getScreenMap() {
        if(this.screenMap == null) {
            this.initScreenMap();
        }

        return this.screenMap;
    }

    private void initScreenMap() {
        this.screenMap = new HashMap<>();

        // The map stays empty when the reply has no screens. Screens with the same ref
        // overwrite each other, so the last one wins.
        if (this.screens == null) {
            return;
        }
        for (Screen screen : this.screens) {
            // HashMap accepts a null key, so a screen without a ref can be found with
            // getScreen(null).
            this.screenMap.put(screen.getRef(), screen);
        }

    }

    public String getShowScreen() {
        return this.showScreen;
    }

    public List<Reader> getReaders() {
        return this.readers;
    }

    public void setReaders(List<Reader> readers) {
        this.readers = readers;
    }

    public Integer getTotal() {
        return this.total;
    }

    public Notification getNotificationUnmatchedReader() {
        return this.notificationUnmatchedReader;
    }

    public Map<String, String> getEmvErrors() {
        return this.emvErrors;
    }

    public LastTransaction getLastTransaction() {
        return this.lastTransaction;
    }

    public String toString() {
        // Shows only showScreen; the screens and the other fields are left out.
        return String.format("RpcResult{show_screen=%s}", new Object[]{this.showScreen});
    }
}
