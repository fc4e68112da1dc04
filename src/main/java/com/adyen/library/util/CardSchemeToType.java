/*
 * Maps short card scheme codes such as MC or AMEX to readable display names, with each constant
 * holding one code and one display name. displayNameForCode scans the constants in declaration
 * order and returns the display name of the first one whose code matches.
 */
package com.adyen.library.util;

import com.adyen.util.Text;

public enum CardSchemeToType {

    VISA_VISA("VISA", "Visa"),
    VISA_ELECTRON("ELECTRON", "Visa Electron"),
    VISA_DANKORT("VISADANKORT", "Visa Dankort"),
    VISA_V_PAY("VPAY", "Visa Vpay"),
    VISA_PLUS("VISAPLUS", "Visa Plus"),
    MASTERCARD_DEBIT("MCDEBIT", "MasterCard Debit"),
    MASTERCARD_MAESTRO("MAESTRO", "MasterCard Maestro"),
    MASTERCARD_MASESTROUK("MAESTROUK", "MasterCard Maestro UK"),
    MASTERCARD_MASTERCARD("MC", "Master Card"),
    AMERICAN_EXPRESS("AMEX", "American Express"),
    JCB("JCB", "JCB"),
    DINNERS_CLUB("DINERS", "Dinners Club"),
    DANKORT("DANKORT", "DANKORT"),
    DISCOVER("DISCOVER", "DISCOVER"),
    LASER("LASER", "LASER"),
    BCMC("BCMC", "BCMC"),
    CUP("CUP", "China Union Pay"),
    SOLO("SOLO", "SOLO");

    private String code;
    private String displayName;

    CardSchemeToType(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Matching ignores case, so "mc" and "Mc" both give "Master Card". A null or blank code, or
     * one that matches no constant, returns null rather than throwing.
     */
    public static String displayNameForCode(String code) {
        String retString = null;
        for (CardSchemeToType cardSchemeEn : CardSchemeToType.values()) {
            if (!Text.isBlank(code) && (code.toLowerCase().equals(cardSchemeEn.getCode().toLowerCase()))) {
                retString = cardSchemeEn.getDisplayName();
                break;
            }
        }
        return retString;
    }
}
