package com.fenvevo.merchant.validators;

/**
 * A country's phone numbering, as the phone number validator reads it: the international and country
 * prefixes, the national trunk, the mobile prefixes and the subscriber number's length bounds.
 */
public interface CountryValidationRule {

    String getCountryPrefix();

    String getInternationalPrefix();

    String getMobilePrefixRegex();

    String getNationalTrunk();

    int getSubscriberNumberLengthMax();

    int getSubscriberNumberLengthMin();

    boolean isEmpty();
}
