/*
 * Holds phone rules for each country: a local country and a list of countries.
 * getValidationRuleForCountry finds a country code by a case-insensitive linear search over the
 * list. It caches the result, including a miss, in a map created on first use.
 */
package com.fenvevo.merchant.serverdriven.model;

import android.text.TextUtils;

import com.fenvevo.android.logging.Log;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneSpec implements Serializable {

    private Country localCountry;
    private List<Country> countries = Collections.emptyList();
    private Map<String, Country> map;

    public PhoneSpec() {
    }

    public Country getLocalCountry() {
        // Only logs when the local country or its code is missing, and returns the stored value
        // anyway, so callers can still get null.
        if(this.localCountry == null || TextUtils.isEmpty(this.localCountry.getCountryCode())) {
            Log.e("Local country spec is null or otherwise invalid!");
        }

        return this.localCountry;
    }

    public List<Country> getCountries() {
        return this.countries;
    }

    protected void setLocalCountry(Country localCountry) {
        this.localCountry = localCountry;
    }

    protected void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    /**
     * The cache is keyed by the exact argument, so "de" and "DE" get separate entries. A null
     * result is cached too, and containsKey stops that code from being searched again. Calling
     * setCountries after a lookup does not clear the entries already cached.
     */
    public Country getValidationRuleForCountry(String countryCode) {
        if(this.map == null) {
            this.map = new HashMap<>();
        }

        if(!this.map.containsKey(countryCode)) {
            this.map.put(countryCode, this.findRuleFor(countryCode));
        }

        return this.map.get(countryCode);
    }

    private Country findRuleFor(String countryCode) {
        for (Country country : this.countries) {
            // A country with a null code throws NullPointerException here. A null countryCode
            // argument matches no country, so the method returns null.
            if (country.getCountryCode().equalsIgnoreCase(countryCode)) {
                return country;
            }
        }

        return null;
    }
}
