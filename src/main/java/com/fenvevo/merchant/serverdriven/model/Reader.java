/*
 * Describes one card reader option: its API, the card schemes it accepts, button text,
 * description, a notification for unmatched cards, Android version strings and an
 * ignoreCardSchemes flag. getCardScheme picks a scheme for a card number by regex.
 * getPinPlusReader builds a fixed PIN+ reader, and one such reader is kept in PIN_PLUS_READER.
 */
package com.fenvevo.merchant.serverdriven.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Reader implements Serializable {

    /**
     * Built once when the class loads. Each later call to getPinPlusReader returns a new object,
     * never this instance.
     */
    public static final Reader PIN_PLUS_READER = getPinPlusReader();
    private Directive.Api api;
    private List<CardScheme> cardSchemes;
    private String buttonText;
    private String description;
    private Notification notificationUnmatchedCard;
    private List<String> versionAndroid;
    private boolean ignoreCardSchemes;

    public Reader() {
    }

    public Directive.Api getApi() {
        return this.api;
    }

    public List<CardScheme> getCardSchemes() {
        return this.cardSchemes;
    }

    void setCardSchemes(CardScheme... cardSchemeArray) {
        // Arrays.asList returns a fixed-size list backed by the array, so set works but add and
        // remove throw UnsupportedOperationException.
        this.cardSchemes = Arrays.asList(cardSchemeArray);
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getDescription() {
        return this.description;
    }

    public List<String> getVersionAndroid() {
        return this.versionAndroid;
    }

    /**
     * Tries schemes in list order and returns the first whose regex finds a match, so order
     * matters when regexes overlap. An empty card number or a null scheme list gives null, and
     * schemes with a null regex are skipped.
     */
    public CardScheme getCardScheme(String cardNumber) {
        if(TextUtils.isEmpty(cardNumber)) {
            return null;
        } else {
            List<CardScheme> schemes = this.getCardSchemes();
            if(schemes == null) {
                return null;
            } else {
                for (CardScheme scheme : schemes) {
                    if(scheme.getRegex() != null) {
                        Pattern pattern = Pattern.compile(scheme.getRegex());
                        Matcher matcher = pattern.matcher(cardNumber);
                        // find() matches anywhere in the string. With regexes "^4" then "4", the
                        // number "5400" skips the first and matches the second. An invalid regex
                        // throws PatternSyntaxException, and each pattern is compiled again on
                        // every call.
                        if(matcher.find()) {
                            return scheme;
                        }
                    }
                }

                return null;
            }
        }
    }

    public Notification getNotificationUnmatchedCard() {
        return this.notificationUnmatchedCard;
    }

    public boolean isIgnoreCardSchemes() {
        return this.ignoreCardSchemes;
    }

    public static Reader getPinPlusReader() {
        Reader reader = new Reader();
        // No card schemes are set, so getCardScheme on this reader returns null for every card
        // number.
        reader.versionAndroid = Collections.singletonList("1.0");
        reader.api = Directive.Api.TXGW_PINPLUS_READER;
        reader.ignoreCardSchemes = true;
        reader.description = "PIN+";
        return reader;
    }

    public String toString() {
        return "Reader{description=" + this.description + "\'" + ", notification=" + this.notificationUnmatchedCard + ", version=" + this.versionAndroid + ", ignore card schemes=" + this.ignoreCardSchemes + ", api=" + this.api + '}';
    }
}
