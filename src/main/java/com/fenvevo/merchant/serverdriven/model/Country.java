/*
 * Phone-number rules for one country, exposed through CountryValidationRule: the country prefix,
 * international dial prefix and national trunk, a mobile-prefix regex, and minimum and maximum
 * subscriber-number lengths. The interface method getInternationalPrefix reads the field
 * internationalDialPrefix. countryCode has a getter but no setter here.
 */
package com.fenvevo.merchant.serverdriven.model;

import com.fenvevo.merchant.validators.CountryValidationRule;

import java.io.Serializable;

public class Country implements CountryValidationRule, Serializable {
    private String countryCode;
    private String countryPrefix;
    private String internationalDialPrefix;
    private String mobilePrefixRegex;
    private String nationalTrunk;
    /**
     * Both length bounds are 0 until their setters run. Nothing in this class relates the minimum
     * to the maximum.
     */
    private int subscriberNumberLengthMax;
    private int subscriberNumberLengthMin;

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getCountryPrefix() {
        return countryPrefix;
    }

    protected void setCountryPrefix(String countryPrefix) {
        this.countryPrefix = countryPrefix;
    }

    @Override
    public String getInternationalPrefix() {
        return internationalDialPrefix;
    }

    protected void setInternationalDialPrefix(String internationalDialPrefix) {
        this.internationalDialPrefix = internationalDialPrefix;
    }

    @Override
    public String getMobilePrefixRegex() {
        return mobilePrefixRegex;
    }

    protected void setMobilePrefixRegex(String mobilePrefixRegex) {
        this.mobilePrefixRegex = mobilePrefixRegex;
    }

    @Override
    public String getNationalTrunk() {
        return nationalTrunk;
    }

    protected void setNationalTrunk(String nationalTrunk) {
        this.nationalTrunk = nationalTrunk;
    }

    @Override
    public int getSubscriberNumberLengthMax() {
        return subscriberNumberLengthMax;
    }

    protected void setSubscriberNumberLengthMax(int subscriberNumberLengthMax) {
        this.subscriberNumberLengthMax = subscriberNumberLengthMax;
    }

    @Override
    public int getSubscriberNumberLengthMin() {
        return subscriberNumberLengthMin;
    }

    protected void setSubscriberNumberLengthMin(int subscriberNumberLengthMin) {
        this.subscriberNumberLengthMin = subscriberNumberLengthMin;
    }

    /**
     * Reports empty when any one of the international dial prefix, national trunk or country
     * prefix is null. countryCode, mobilePrefixRegex and the length bounds are not checked. So a
     * Country with those three prefixes set but a null regex and zero lengths is not empty.
     */
    @Override
    public boolean isEmpty() {
        return (internationalDialPrefix == null || nationalTrunk == null || countryPrefix == null);
    }
}
