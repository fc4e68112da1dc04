package com.fenvevo.merchant.validators;

import android.text.TextUtils;

import com.fenvevo.merchant.serverdriven.model.PhoneSpec;

import java.util.Locale;

public class PhoneNumberValidator {
    protected static String getFullCountryPrefix(CountryValidationRule rule) {
        return rule.getInternationalPrefix() + rule.getCountryPrefix();
    }

    /** @return the mobile prefix pattern, followed by a 0-9 regular expression pattern
     * according to this rule's min/max lengths */
    private static String getNationalNumberRegex(CountryValidationRule rule) {
        String mobilePrefixRegex = String.format("^(%s)", rule.getMobilePrefixRegex());

        // Zero or negative length bounds mean no length limit, only at least one digit after the
        // mobile prefix.
        if (rule.getSubscriberNumberLengthMin() <= 0 || rule.getSubscriberNumberLengthMax() <= 0)	{
            // Use the lazy validation rule that requires at least one digit to follow the prefix
            return String.format("%s[0-9]+$", mobilePrefixRegex);
        } else if (rule.getSubscriberNumberLengthMin() == rule.getSubscriberNumberLengthMax()) {
            // Equal bounds give an exact count, e.g. GB with 9 and prefix "7" gives
            // "^(7)[0-9]{9}$".
            return String.format("%s[0-9]{%d}$", mobilePrefixRegex, rule.getSubscriberNumberLengthMin());
        } else {
            return String.format("%s[0-9]{%d,%d}$", mobilePrefixRegex, rule.getSubscriberNumberLengthMin(), rule.getSubscriberNumberLengthMax());
        }
    }

    private static boolean isPhoneValid(final CharSequence mobilePhoneNumber,
                                        String countryCode ) {
        // Falls back to any supported country whose international prefix the number starts with,
        // so foreign numbers can still pass.
        return isValidMobilePhoneNumberForCountry(mobilePhoneNumber.toString(), countryCode) ||
                isValidMobilePhoneNumberForSupportedCountry(mobilePhoneNumber.toString());
    }


    public static boolean isPhoneValid(final CharSequence mobilePhoneNumber,
                                       final PhoneSpec spec,
                                       String countryCode ) {
        if (TextUtils.isEmpty(mobilePhoneNumber)) {
            return false;
        } else if (spec == null) {
            return isPhoneValid(mobilePhoneNumber, countryCode );
        } else {
            // The spec's local country takes the place of the country code, with the same fallback
            // to any supported country.
            return isValidMobilePhoneNumberForSpec(mobilePhoneNumber.toString(), spec) ||
                    isValidMobilePhoneNumberForSupportedCountry(mobilePhoneNumber.toString());
        }
    }

    public static String normalisePhoneNumber(String mobilePhoneNumber, PhoneSpec spec, String countryCode) {
        // An empty local country falls back to the country-code rule.
        if (spec == null || spec.getLocalCountry().isEmpty()) {
            return normalisePhoneNumber(mobilePhoneNumber, countryCode);
        } else {
            return normalisePhoneNumberWithRule(mobilePhoneNumber, spec.getLocalCountry());
        }
    }

    public static String normalisePhoneNumber(String mobilePhoneNumber, String countryCode) {
        if (isForeignNumber(mobilePhoneNumber, countryCode)) {
            // Foreign number, normalise with the rule matching its own prefix
            return PhoneNumberValidator.normalisePhoneNumber(mobilePhoneNumber);
        } else {
            // Same as user's country
            return normalisePhoneNumberWithRule(mobilePhoneNumber, CountryRule.forCode(countryCode) );
        }
    }

    public static boolean isForeignNumber(String mobilePhoneNumber, String countryCode) {
        CountryRule countryRule = CountryRule.forCode(countryCode);

        // An unknown country code treats every number as foreign, so it is normalised by its own
        // prefix.
        if ( countryRule == null ) {
            return true;
        } else {
            // Foreign means dialled with an international prefix that isn't this country's, e.g.
            // "+33..." for GB.
            return startsWithInternationalDialPrefix(mobilePhoneNumber, countryRule) &&
                    ! startsWithPrefixForCountry(mobilePhoneNumber, countryRule);
        }
    }

    private static boolean isValidMobilePhoneNumberForSupportedCountry(
            final String mobilePhoneNumber) {
        CountryRule countryRule = getCountryRuleForPhoneNumber(mobilePhoneNumber);
        if ( countryRule == null) {
            return false;
        } else {
            return isValidMobilePhoneNumberForCountry(mobilePhoneNumber, countryRule.getCountryCode() );
        }
    }

    protected static boolean isValidMobilePhoneNumberForCountry(final String mobilePhoneNumber,
                                                                final String countryCode) {

        // The input must be longer than four characters before the country rule is checked.
        if (! isLongEnoughForMobilePhone(mobilePhoneNumber)) {
            return false;
        }

        CountryRule rule = CountryRule.forCode(countryCode);
        if (rule == null) {
            return false;
        }

        return isValidMobilePhoneNumberForRule(mobilePhoneNumber, rule);
    }

    private static boolean isValidMobilePhoneNumberForRule(
            final String mobilePhoneNumber, final CountryValidationRule rule)  {
        // Spaces, dashes and brackets are dropped; only digits and plus signs count.
        String phoneNumber = mobilePhoneNumber.replaceAll("[^0-9+]", "");
        if (!isValidCountryPrefix(phoneNumber, rule)) {
            return false;
        }
        // Brings the number to international prefix plus country prefix plus national number, e.g.
        // GB "07123456789" gives "00447123456789" and the national part "7123456789".
        String phoneNumberE164CountryPrefix = normalisePhoneNumberWithRule(phoneNumber, rule);
        String fullCountryPrefix = getFullCountryPrefix(rule);
        String nationalNumber = phoneNumberE164CountryPrefix.startsWith(fullCountryPrefix)
                ? phoneNumberE164CountryPrefix.substring(fullCountryPrefix.length())
                : phoneNumberE164CountryPrefix;

        return nationalNumber.matches(getNationalNumberRegex(rule));
    }


    private static boolean isValidCountryPrefix(String phoneNumber, final CountryValidationRule rule) {
        // Countries with no trunk digit accept any start; their numbers are matched without a
        // trunk.
        if (rule.getNationalTrunk().isEmpty()) { //country does not use trunk digit
            return true;
        }
        else if (phoneNumber.startsWith(String.format("%s%s", rule.getInternationalPrefix(), rule.getCountryPrefix()))
                || phoneNumber.startsWith(String.format("+%s", rule.getCountryPrefix()))
                || phoneNumber.startsWith(rule.getNationalTrunk())) {
            return true;
        }

        return false;
    }

    private static boolean isLongEnoughForMobilePhone(final String mobilePhoneNumber) {
        boolean longEnoughForMobilePhone = false;
        if (mobilePhoneNumber != null) {

            // Counts all characters, including spaces and plus signs, not just digits.
            int digitCount = mobilePhoneNumber.length();

            // Five characters or more is enough; the country rule checks real length.
            if (digitCount > 4) {
                longEnoughForMobilePhone = true;
            }
        }
        return longEnoughForMobilePhone;
    }

    private static boolean isValidMobilePhoneNumberForSpec(final String mobilePhoneNumber, final PhoneSpec spec) {
        if (!isLongEnoughForMobilePhone(mobilePhoneNumber)) {
            return false;
        }

        return isValidMobilePhoneNumberForRule(mobilePhoneNumber, spec.getLocalCountry() );
    }

    private static boolean startsWithPrefixForCountry(String phoneNumber, CountryRule rule) {
        if (!startsWithInternationalDialPrefix(phoneNumber, rule)) {
            // must be accompanied by international prefix
            return false;
        }

        // Compare the end result of normalising e.g. 00441624111222 and +441624111222 with the full
        // country prefix string of that country
        String phoneNumberE164CountryPrefix = normalisePhoneNumberWithRule(phoneNumber, rule);
        return phoneNumberE164CountryPrefix.startsWith(getFullCountryPrefix(rule));
    }

    private static boolean startsWithInternationalDialPrefix(String phoneNumber, CountryRule rule) {
        if (phoneNumber == null || rule == null) {
            return false;
        }
        phoneNumber = phoneNumber.replaceAll("[^0-9+]", "");
        if (phoneNumber.startsWith("+")) {
            return true;
        }
        else {
            return phoneNumber.startsWith(rule.getInternationalPrefix());
        }
    }

    private static CountryRule getCountryRuleForPhoneNumber(String mobilePhoneNumber) {
        CountryRule activeRule = null;
        // Returns the first rule in declaration order whose prefix matches.
        for (CountryRule rule : CountryRule.values()) {
            if (startsWithPrefixForCountry(mobilePhoneNumber, rule)) {
                activeRule = rule;
                break;
            }
        }

        return activeRule;
    }

    protected static String normalisePhoneNumber(final String mobilePhoneNumber) {
        CountryRule activeRule = getCountryRuleForPhoneNumber(mobilePhoneNumber);
        return normalisePhoneNumberWithRule(mobilePhoneNumber, activeRule);
    }


    /** Normalises the phone number with this country's rule, so long as the given string starts with
     * either the international or full country prefix string, or national trunk digit
     * @param countryRule the countryRule to populate missing digits with if needed for
     *                    normalising the phone number.
     * @return international prefix + country prefix + national number, given the expectation
     *      above.  Or just the given string if the requirement was not met above.
     *  */
    private static String normalisePhoneNumberWithRule(final String mobilePhoneNumber,
                                                       final CountryValidationRule countryRule) {
        if (countryRule == null) {
            // Without a rule the input comes back unchanged, spaces included.
            return mobilePhoneNumber;	// cannot normalise as is.  Leave as is.
        }

        // strip everything except digits and plus signs
        String phoneNumber = mobilePhoneNumber.replaceAll("[^0-9+]", "");

        String INTERNATIONAL_PREFIX = countryRule.getInternationalPrefix();
        if (phoneNumber.startsWith("+")) {
            // The leading plus is swapped for the international prefix, e.g. "+44" becomes "0044".
            phoneNumber = phoneNumber.replaceFirst(".", INTERNATIONAL_PREFIX);
        }

        String fullCountryPrefix = getFullCountryPrefix(countryRule);
        String trunk = countryRule.getNationalTrunk();

        // An empty trunk matches every string, so the replaceFirst puts the full country prefix in
        // front, e.g. "612345678" becomes "0034612345678" for ES.
        if (!phoneNumber.startsWith(fullCountryPrefix) &&
                !phoneNumber.startsWith(INTERNATIONAL_PREFIX) && phoneNumber.startsWith(trunk)) {
            // trunk on its own at beginning, so normalise by replacing with full country prefix
            phoneNumber = phoneNumber.replaceFirst(trunk, fullCountryPrefix);
        }

        // Removes a trunk dialled after the country prefix, e.g. "0044071234..." becomes
        // "004471234...".
        if (phoneNumber.startsWith(fullCountryPrefix + trunk)) {
            // trunk at beginning, so stick full country prefix in place
            phoneNumber = phoneNumber.replaceFirst(fullCountryPrefix + trunk, fullCountryPrefix);
        }

        return phoneNumber;
    }

    /**
     * Subscriber lengths count the digits after the mobile prefix; the prefix is a regex placed
     * inside a group.
     */
    enum CountryRule implements CountryValidationRule {
        AT("00", "43", "0", "6", 3, 12),	// Austria
        BE("00", "32", "0", "4", 8, 8),	// Belgium
        BR("00", "55", "", "[1-9][0-9][6-9]", 7, 8),	// Brazil
        CH("00", "41", "0", "7[4-9]", 7, 7),	// Switzerland
        CL("00", "56", "0", "9[4-9]", 7, 7),	// Chile
        DE("00", "49", "0", "1[5-7]", 8, 9),	// Germany
        ES("00", "34", "", "6[0-9]|7[1-9]", 7, 7),	// Spain
        FR("00", "33", "0", "[67]", 8, 8),	// France
        GB("00", "44", "0", "7", 9, 9),	// Great Britain
        IE("00", "353", "0", "8[35-9]", 7, 7),	// Ireland
        IT("00", "39", "", "3", 8, 10),	// Italy
        NL("00", "31", "0", "6", 8, 8),	// Netherlands
        PL("00", "48", "", "(50|51|53|57|60|66|69|72|73|78|79|88)", 7, 7),	// Poland
        PT("00", "351", "", "9", 8, 8),	// Portugal
        RU("00", "7", "8", "9[0-9][0-9]", 7, 7),	// Russia
        SE("00", "46", "0", "7", 6, 8),	// Sweden
        US("00", "1", "", "[2-9][0-9][0-9][2-9]", 6, 6),	// US
        BG("00", "359", "0", "8[7-9]", 3, 10),	// Bulgaria
        CY("00", "357", "0", "9[45679]", 3, 10),	// Cyprus
        CZ("00", "420", "0", "(60[1-8]|702|7[237][0-9]|790)", 3, 10), // Czech
        DK("00", "45", "0", "(2[0-9]|3[01]|4[0-2]|5[0-3]|6[01]|71|81)", 3, 10), // Denmark
        EE("00", "372", "0", "5[0-9]", 3, 10), // Estonia
        FI("00", "358", "0", "[45]", 3, 10), // Finnland
        GR("00", "30", "0", "69[03456789]", 3, 10), // Greece
        HR("00", "385", "0", "(9[12589]|97[6-9])", 3, 10), // Croatia
        HU("00", "36", "0", "[3267]0", 3, 10), // Hungary
        LV("00", "371", "0", "2", 3, 10), // Latvia
        LT("00", "370", "8", "6", 3, 10), // Lithuania
        LU("00", "352", "0", "6[2-9][1-8]", 3, 10), // Luxembourg
        MT("00", "356", "0", "(77|79|98|99)", 3, 10), // Malta
        NO("00", "47", "0", "[49]", 3, 10), // Norway
        RO("00", "40", "0", "7[1-8]", 3, 10),
        SI("00", "386", "0", "[3-7][0-9]", 3, 10),
        /**
         * The stray semicolon below is an empty declaration and changes nothing.
         */
        SK("00", "421", "0", "9(0[1-9]|1[0-8]|40|44|48|49|50)", 3, 10);
        ;

        private final String mInternationalPrefix, mPrefix, mNationalTrunk, mMobilePrefixRegex;
        private final int mMinLength, mMaxLength;

        /** @param internationalDialPrefix double-zero, etc.
         * @param countryPrefix without preceding international prefix
         * @param nationalTrunk without preceding country prefix
         * @param mobilePrefixRegex to follow the trunk or country prefix/trunk combination
         * @param subscriberNumberLengthMin min length of number after mobile prefix only
         * @param subscriberNumberLengthMax max length of number after mobile prefix only */
        CountryRule(final String internationalDialPrefix, final String countryPrefix, final String nationalTrunk, final String mobilePrefixRegex, int subscriberNumberLengthMin, int subscriberNumberLengthMax) {
            this.mInternationalPrefix = internationalDialPrefix;
            this.mPrefix = countryPrefix;
            this.mNationalTrunk = nationalTrunk;
            this.mMobilePrefixRegex = mobilePrefixRegex;
            this.mMinLength = subscriberNumberLengthMin;
            this.mMaxLength = subscriberNumberLengthMax;
        }

        public final String getCountryCode() { return this.name(); }

        /**
         * Rules are never empty; spec rules may be, which the spec normalise path checks.
         */
        @Override public final boolean isEmpty() { return false; }

        /** country-specific prefix, sans international prefix */
        @Override public final String getCountryPrefix() { return mPrefix; }

        @Override public final String getInternationalPrefix() { return mInternationalPrefix; }

        @Override public final String getNationalTrunk() { return mNationalTrunk; }

        @Override public final int getSubscriberNumberLengthMax() { return mMaxLength; }

        @Override public final int getSubscriberNumberLengthMin() { return mMinLength; }

        @Override public final String getMobilePrefixRegex() { return mMobilePrefixRegex; }

        static CountryRule forCode(String countryCode) {
            // Lookup ignores case; a null code matches no rule and returns null.
            if (countryCode != null)
                countryCode = countryCode.toUpperCase(Locale.ENGLISH);
            for( CountryRule rule : CountryRule.values() ) {
                if (rule.getCountryCode().equals(countryCode))
                    return rule;
            }
            return null;
        }
    }
}
