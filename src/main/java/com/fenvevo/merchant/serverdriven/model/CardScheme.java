/*
 * Holds server-supplied settings for one card scheme: a regex string, the Api it addresses, a
 * disclaimer-icon map, the signature screen type, a Notification and a blocked flag. Only regex
 * has a setter, and that setter is package-private. The other fields have no setter in this class.
 */
package com.fenvevo.merchant.serverdriven.model;

import android.content.Context;

import com.fenvevo.merchant.util.BitmapUtils;

import java.io.Serializable;
import java.util.Map;

public class CardScheme implements Serializable {

    private String regex;

    private Directive.Api api;

    private Map<String, String> disclaimerIcon;

    private SignatureData.Type signatureScreenType;

    private Notification notification;

    private boolean blocked;

    public String getRegex() {
        return regex;
    }

    void setRegex(String regex) {
        this.regex = regex;
    }

    public Directive.Api getApi() {
        return api;
    }

    /**
     * Passes the Context and the disclaimerIcon map to BitmapUtils and returns its result. The raw
     * map is available from getDisclaimerIcon.
     */
    public String getIconUrl(Context context) {
        return BitmapUtils.getImageUrlForScreenConfiguration(context, disclaimerIcon);
    }

    public Map<String, String> getDisclaimerIcon() {
        return disclaimerIcon;
    }

    public Notification getNotification() {
        return notification;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public SignatureData.Type getSignatureScreenType() {
        return signatureScreenType;
    }

    @Override
    public String toString() {
        return "CardScheme{" +
                "regex=" + regex + '\'' +
                ", api=" + api + '\'' +
                ", disclaimerIcon=" + disclaimerIcon +
                ", signatureScreenType=" + signatureScreenType +
                ", notification=" + notification +
                ", blocked=" + blocked +
                '}';
    }


}
