/*
 * Describes one checkout option by id, title and a list of keywords, and maps those keywords to
 * the card reader type to use. The three includes* checks test for fixed keyword strings.
 * getReaderType tries them in a fixed priority and falls back to a chip-and-signature reader.
 * Keywords are matched exactly and are case-sensitive, since List.contains uses String.equals.
 */
package com.fenvevo.merchant.Models;

import com.fenvevo.readerlib.model.ReaderType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CheckoutPreference {

    public static final String KEYWORD_PIN_PLUS = "pin+";
    private static final String KEYWORD_AIR = "air";
    private static final String KEYWORD_MIURA_ADYEN = "miura-adyen";

    private List<String> keywords;

    private int id;
    private String title;
    private Map<String, String> images;

    /**
     * Leaves every field null, so the includes* checks guard against a null keyword list.
     */
    private CheckoutPreference() {
    }

    public CheckoutPreference(int id, String title, String... keywords) {
        this.id = id;
        this.title = title;
        // Arrays.asList returns a fixed-size list backed by the varargs array, so add or remove on
        // getKeywords() would throw.
        this.keywords = Arrays.asList(keywords);
    }

    public int getId() {
        return id;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getImages() {
        return images;
    }

    /**
     * The order of checks decides ties: a preference listing both "pin+" and "air" resolves to
     * PINPLUS_GMX. A preference with none of the three keywords, or with null keywords, gets
     * CHIPSIG.
     */
    public ReaderType getReaderType() {
        if (includesPinPlusGmx()) {
            return ReaderType.PINPLUS_GMX;
        } else if (includesPinPlusAir()) {
            return ReaderType.PINPLUS_AIR;
        } else if (includesMiuraAdyenReader()) {
            return ReaderType.MIURA_ADYEN_READER;
        } else {
            return ReaderType.CHIPSIG;
        }
    }

    public boolean includesPinPlusGmx() {
        return keywords != null && keywords.contains(KEYWORD_PIN_PLUS);
    }

    public boolean includesPinPlusAir() {
        return keywords != null && keywords.contains(KEYWORD_AIR);
    }

    public boolean includesMiuraAdyenReader() {
        return keywords != null && keywords.contains(KEYWORD_MIURA_ADYEN);
    }
}
