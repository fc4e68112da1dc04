/*
 * Carries the data for a signature screen: legal texts in short, normal and long forms, the
 * business paid, amount, cardholder name, card scheme logo and number, button labels, a Type, and
 * an images map. getLegalText falls back from the normal legal text to the long one.
 * setType(String) turns a string into a Type whatever its case. getCardSchemeLogos reads a nested
 * map out of the images map.
 */
package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

public class SignatureData extends RefEntity implements Serializable {

    public static final String LOG_TAG = "SignatureData";
    public static final String SIGNATURE_SCREEN_TYPE = "signature_screen_type";
    private String mShortLegalText;
    private String mLegalText;
    private String mLongLegalText;
    private String mToBusiness;
    private String mAmount;
    private String mCardholderName;
    private String mCardSchemeLogo;
    private String mCardNumber;
    private String mPayButtonText;
    private String mCancelButtonText;
    private SignatureData.Type mType;
    private Map<String, Object> mImages;

    public SignatureData() {
    }

    public String getShortLegalText() {
        return this.mShortLegalText;
    }

    public void setShortLegalText(String shortLegalText) {
        this.mShortLegalText = shortLegalText;
    }

    public String getLegalText() {
        // Only null triggers the fallback. Example: legal text null and long legal text "L" gives
        // "L"; if both are null the result is null. There is no getter for the long text apart
        // from this one.
        return this.mLegalText != null?this.mLegalText:this.mLongLegalText;
    }

    public void setLegalText(String legalText) {
        this.mLegalText = legalText;
    }

    public void setLongLegalText(String longLegalText) {
        this.mLongLegalText = longLegalText;
    }

    public String getToBusiness() {
        return this.mToBusiness;
    }

    public void setToBusiness(String toBusiness) {
        this.mToBusiness = toBusiness;
    }

    public String getAmount() {
        return this.mAmount;
    }

    public void setAmount(String amount) {
        this.mAmount = amount;
    }

    public String getCardholderName() {
        return this.mCardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.mCardholderName = cardholderName;
    }

    public String getCardSchemeLogo() {
        return this.mCardSchemeLogo;
    }

    public void setCardSchemeLogo(String cardSchemeLogo) {
        this.mCardSchemeLogo = cardSchemeLogo;
    }

    public String getCardNumber() {
        return this.mCardNumber;
    }

    // Returns the last digitCount characters of the card number
    public String getSubstringOfCardNumber(int digitCount) {
        // Example: "1234567890123456" with 4 gives "3456". A null card number throws
        // NullPointerException. A digitCount that is negative or longer than the number throws
        // StringIndexOutOfBoundsException.
        return this.mCardNumber.substring(this.mCardNumber.length() - digitCount, this.mCardNumber.length());
    }

    public void setCardNumber(String cardNumber) {
        this.mCardNumber = cardNumber;
    }

    public String getPayButtonText() {
        return this.mPayButtonText;
    }

    public void setPayButtonText(String payButtonText) {
        this.mPayButtonText = payButtonText;
    }

    public String getCancelButtonText() {
        return this.mCancelButtonText;
    }

    public void setCancelButtonText(String mCancelButtonText) {
        this.mCancelButtonText = mCancelButtonText;
    }

    public SignatureData.Type getType() {
        return this.mType;
    }

    public void setType(SignatureData.Type mType) {
        this.mType = mType;
    }

    public void setType(String type) {
        // Locale.US uppercasing turns "signature_elv" into SIGNATURE_ELV. An unknown name throws
        // IllegalArgumentException and a null string throws NullPointerException; in both cases
        // mType keeps its previous value.
        this.mType = SignatureData.Type.valueOf(type.toUpperCase(Locale.US));
    }

    public void setImages(Map<String, Object> mImages) {
        this.mImages = mImages;
    }

    public Map<String, String> getCardSchemeLogos() {
        // The value under "card_scheme_logo" is cast to a raw Map without any check. A value that
        // is not a Map throws ClassCastException here, while wrong entry types only fail when the
        // entries are read. A missing key, or no images map, gives null.
        return this.mImages != null && this.mImages.containsKey("card_scheme_logo")? (Map)this.mImages.get("card_scheme_logo"):null;
    }

    public String toString() {
        return "SignatureData{mType=" + this.mType + ", mToBusiness=\'" + this.mToBusiness + '\'' + ", mAmount=\'" + this.mAmount + '\'' + ", mCardholderName=\'" + this.mCardholderName + '\'' + ", mCardSchemeLogo=\'" + this.mCardSchemeLogo + '\'' + ", mCardNumber=\'" + this.mCardNumber + '\'' + ", mLegalText=\'" + this.mLegalText + '\'' + ", mShortLegalText=\'" + this.mShortLegalText + '\'' + ", mLongLegalText=\'" + this.mLongLegalText + '\'' + ", mPayButtonText=\'" + this.mPayButtonText + '\'' + ", mCancelButtonText=\'" + this.mCancelButtonText + '\'' + ", mImages=" + this.mImages + '}';
    }

    public static enum Type {
        SIGNATURE_CREDIT,
        SIGNATURE_ELV,
        SIGNATURE_ELV_LONG;

        private Type() {
        }
    }
}
