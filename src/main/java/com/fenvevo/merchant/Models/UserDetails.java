/*
 * Holds the merchant's account profile (business and country, feature settings, user credentials,
 * support and signup data, checkout preferences and description fields) as plain fields with
 * getters, filled by Gson, which maps the keys named in @SerializedName. Getters for lists and
 * feature settings replace a null field with an empty list or FeatureSetting.UNAVAILABLE, and most
 * of them store that value back so later calls return the same object. Other getters pass nulls
 * straight through. Data sorts VAT rates only when they arrive through setVatRates.
 */
package com.fenvevo.merchant.Models;

import com.google.gson.annotations.SerializedName;
import com.fenvevo.adyen.AdyenCredentials;
import com.fenvevo.merchant.reader.models.FeatureSetting;
import com.fenvevo.merchant.serverdriven.model.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserDetails {
    Business business;
    Settings settings;
    User user;
    Data data;
    List<CheckoutPreference> checkoutPreferences;
    List<Field> description;

    public List<CheckoutPreference> getCheckoutPreferences() {
        if (checkoutPreferences == null) {
            // Collections.emptyList() is immutable, so callers must not add to the list returned
            // when the field was missing.
            checkoutPreferences = Collections.emptyList();
        }
        return checkoutPreferences;
    }

    public Business getBusiness() {
        return business;
    }

    public Settings getSettings() {
        return settings;
    }

    public User getUser() {
        return user;
    }

    public Data getData() {
        return data;
    }

    public List<Field> getDescription() {
        // Unlike getCheckoutPreferences, this leaves the field null and only returns an empty
        // list.
        return description == null ? Collections.emptyList() : description;
    }

    public static class Data {
        SupportPhone supportPhone;
        Signup signup;
        List<BrandingLogo> brandingLogos;
        @SerializedName("merchant_vat_rates")
        ArrayList<VatRate> vatRates;

        public SupportPhone getSupportPhone() {
            return supportPhone;
        }

        public Signup getSignup() {
            return signup;
        }

        public List<BrandingLogo> getBrandingLogos() {
            if (brandingLogos == null) {
                brandingLogos = Collections.emptyList();
            }

            return brandingLogos;
        }

        public void setVatRates(ArrayList<VatRate> vatRates) {
            // Sorts the caller's own list in place by VatRate's natural order, so the caller sees
            // the new order too. A null argument throws here before anything is stored.
            Collections.sort(vatRates);
            this.vatRates = vatRates;
        }

        public ArrayList<VatRate> getVatRates() {
            // Unlike the other list getters, this substitutes a mutable ArrayList and keeps it, so
            // rates added through the result are retained.
            if (vatRates == null) vatRates = new ArrayList<>();
            return vatRates;
        }
    }

    public static class Settings {
        FeatureSetting mobilePayment;
        FeatureSetting readerPayment;
        FeatureSetting cashPayment;
        FeatureSetting advancedMode;
        FeatureSetting manualEntry;
        FeatureSetting barcodeScanner;
        FeatureSetting referral;
        FeatureSetting tipping;
        List<Double> tipRates;
        /**
         * Boxed so a missing preference id stays null; the primitive booleans below read false
         * when absent.
         */
        Integer checkoutPreferenceId;
        boolean printersUnavailable;
        boolean employeesEnabled;
        boolean includeVat;

        public boolean isIncludeVat() {
            return includeVat;
        }

        /**
         * Each FeatureSetting getter treats a missing value as UNAVAILABLE and stores it in the
         * field, so a feature is off unless the data enables it.
         */
        public FeatureSetting getMobilePayment() {
            if (mobilePayment == null) {
                mobilePayment = FeatureSetting.UNAVAILABLE;
            }
            return mobilePayment;
        }

        public FeatureSetting getReaderPayment() {
            if (readerPayment == null) {
                readerPayment = FeatureSetting.UNAVAILABLE;
            }
            return readerPayment;
        }

        public FeatureSetting getCashPayment() {
            if (cashPayment == null) {
                cashPayment = FeatureSetting.UNAVAILABLE;
            }
            return cashPayment;
        }

        public FeatureSetting getAdvancedMode() {
            if (advancedMode == null) {
                advancedMode = FeatureSetting.UNAVAILABLE;
            }
            return advancedMode;
        }

        public FeatureSetting getManualEntry() {
            if (manualEntry == null) {
                manualEntry = FeatureSetting.UNAVAILABLE;
            }
            return manualEntry;
        }

        public FeatureSetting getBarcodeScanner() {
            if (barcodeScanner == null) {
                barcodeScanner = FeatureSetting.UNAVAILABLE;
            }
            return barcodeScanner;
        }

        public FeatureSetting getReferral() {
            if (referral == null) {
                referral = FeatureSetting.UNAVAILABLE;
            }
            return referral;
        }

        public FeatureSetting getTipping() {
            if (tipping == null) {
                tipping = FeatureSetting.UNAVAILABLE;
            }
            return tipping;
        }

        public List<Double> getTipRates() {
            if (tipRates == null) {
                // Immutable empty list when no tip rates were supplied; adding to it throws.
                tipRates = Collections.emptyList();
            }
            return tipRates;
        }

        public Integer getCheckoutPreferenceId() {
            return checkoutPreferenceId;
        }

        public boolean isPrintersUnavailable() {
            return printersUnavailable;
        }

        public boolean isEmployeesEnabled() {
            return employeesEnabled;
        }
    }

    public static class Business {
        String merchantCode;
        String businessName;
        Country country;
        /**
         * Explicit key names keep Gson from missing the underscore before each digit.
         */
        @SerializedName("address_line_1")
        String addressLine1;
        @SerializedName("address_line_2")
        String addressLine2;
        String city;
        String postCode;

        public String getMerchantCode() {
            return merchantCode;
        }

        public String getBusinessName() {
            return businessName;
        }

        public Country getCountry() {
            return country;
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getAddressLine2() {
            return addressLine2;
        }

        public String getCity() {
            return city;
        }

        public String getPostCode() {
            return postCode;
        }
    }

    public static class Country {
        /**
         * Compared against getIsoCode() results.
         */
        public static final String ISOCODE_BRAZIL = "BR";
        String isoCode;
        String enName;
        Currency currency;

        public String getIsoCode() {
            return isoCode;
        }

        public String getEnName() {
            return enName;
        }

        public Currency getCurrency() {
            return currency;
        }
    }

    public static class Currency {
        String code;
        String description;

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class User {
        /**
         * Gson fills this from a key based on the field name credentialsAdyen, not the getter's
         * name, so renaming the field changes which key is read.
         */
        AdyenCredentials credentialsAdyen;

        public AdyenCredentials getAdyenCredentials() {
            return credentialsAdyen;
        }
    }

    public static class SupportPhone {
        String formatted;
        String unformatted;

        public String getFormatted() {
            return formatted;
        }

        public String getUnformatted() {
            return unformatted;
        }
    }

    public static class Signup {
        /**
         * Primitive, so signup is not enforced when the key is absent.
         */
        boolean enforced;
        String url;
        String label;

        public boolean isEnforced() {
            return enforced;
        }

        public String getUrl() {
            return url;
        }

        public String getLabel() {
            return label;
        }
    }
}
