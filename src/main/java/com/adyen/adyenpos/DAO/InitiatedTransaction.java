/*
 * Holds one terminal transaction as a flat record of strings, amounts, dates and byte arrays,
 * which InitiatedTransactionDAO.insert writes as a row of the payment table. Two static factories
 * fill it. create copies a TransactionData snapshot plus the device's terminal id and supplies
 * default tender and processing states. createFromPayment rebuilds a record from a Payment made by
 * InitiatedTransactionDAO.toPayment, putting each Payment property back into the field that
 * toPayment filled it from. Apart from the factories, the class has only getters and setters that
 * assign without checks, so every object field may be null.
 */
package com.adyen.adyenpos.DAO;

import android.content.Context;
import android.util.Log;

import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.transactionapi.TransactionData;
import com.adyen.library.Payment;
import com.adyen.library.ProcessingState;
import com.adyen.library.util.Util;
import com.adyen.posregister.TenderStates;
import com.adyen.services.common.Amount;

import java.util.Date;

public class InitiatedTransaction {

    /**
     * Reverses InitiatedTransactionDAO.toPayment's mapping: the Payment's approval code holds the
     * terminal id, its payment method the state, its card holder the processing state, its STAN
     * the transaction type and its auth code the tender reference. Payment's amount is the sum
     * that toPayment built from the base, gratuity and adjusted columns. The gratuity, adjusted
     * and authorised amounts, card fields and dates stay null, so insert stamps the current time
     * as the start date.
     */
    public static InitiatedTransaction createFromPayment(Payment payment){
        InitiatedTransaction initiatedTransaction = new InitiatedTransaction();

        initiatedTransaction.setTerminalId(payment.getApprovalCode());
        initiatedTransaction.setMerchantReference(payment.getReference());
        initiatedTransaction.setTenderReference(payment.getAuthCode());
        initiatedTransaction.setAmount(payment.getAmount());
        initiatedTransaction.setState(payment.getPaymentMethod());
        initiatedTransaction.setProcessingState(payment.getCardHolder());
        initiatedTransaction.setTid(payment.getPosId());
        initiatedTransaction.setTransactionType(payment.getStan());
        initiatedTransaction.setPspReference(payment.getPspReference());

        return initiatedTransaction;
    }

    /**
     * The terminal id comes from DevicePreferences for the given context, not from the transaction
     * data. getTransactionType() must return non-null, because name() is called on it without a
     * check, while the final tender state, processing state and result code are each null-checked
     * below.
     */
    public static InitiatedTransaction create(TransactionData transactionData, Context context) {
        Log.i(logTag, "create payment started");
        InitiatedTransaction initiatedTransaction = new InitiatedTransaction();

        DevicePreferences preferences = new DevicePreferences(context);
        initiatedTransaction.setTerminalId(preferences.getTerminalId());
        initiatedTransaction.setMerchantReference(transactionData.getMerchantReference());
        initiatedTransaction.setShopperReference(transactionData.getShopperReference());
        initiatedTransaction.setTenderReference(transactionData.getTenderReference());
        initiatedTransaction.setRequestReference(transactionData.getRequestReference());
        initiatedTransaction.setTransactionType(transactionData.getTransactionType().name());
        initiatedTransaction.setPspReference(transactionData.getPspReference());
        initiatedTransaction.setTid(transactionData.getTerminalReference());

        initiatedTransaction.setAmount(transactionData.getAmount());
        initiatedTransaction.setGratuityAmount(transactionData.getGratuityAmount());
        initiatedTransaction.setAdjustedAmount(transactionData.getAdjustedAmount());
        initiatedTransaction.setAuthorisedAmount(transactionData.getAuthorisedAmount());

        initiatedTransaction.setCardNumber(transactionData.getCardSummary());
        initiatedTransaction.setCardHolderName(transactionData.getCardHolderName());
        initiatedTransaction.setCardExpiryMonth(transactionData.getExpiryMonth());
        initiatedTransaction.setCardExpiryYear(transactionData.getExpiryYear());
        // Util.cardSchemeForAid turns the application id into a CardScheme constant, and insert
        // stores that constant's name().
        initiatedTransaction.setCardScheme(Util.cardSchemeForAid(transactionData.getApplicationId()));
        // cardType receives the issuer country, and toPayment later reads this column into
        // Payment's receipt number.
        initiatedTransaction.setCardType(transactionData.getIssuerCountry());

        initiatedTransaction.setTransactionDetail(transactionData.getStore());

        // A missing final tender state is stored as TenderStates.INITIAL's name, so state is never
        // null for a record built here.
        if(transactionData.getFinalTenderState() != null)
            initiatedTransaction.setState(transactionData.getFinalTenderState().name());
        else initiatedTransaction.setState(TenderStates.INITIAL.name());

        if(transactionData.getProcessingState() != null)
            initiatedTransaction.setProcessingState(transactionData.getProcessingState().name());
        else initiatedTransaction.setProcessingState(
                ProcessingState.InProgress.name());

        // pspStatus is set only when a result code exists; otherwise it stays null and insert
        // writes NULL to its column.
        if(transactionData.getPosResultCode() != null)
            initiatedTransaction.setPspStatus(transactionData.getPosResultCode().name());
        initiatedTransaction.setPspAuthCode(transactionData.getAuthCode());
        // If the creation date is null, dateStarted stays null and insert substitutes the current
        // time when writing the row.
        initiatedTransaction.setDateStarted(transactionData.getCreationDate()); //transactionStart = creationDate
        initiatedTransaction.setDateSubmitted(transactionData.getUpdateDate());
        // longitude and latitude receive the start and end time values and go to their columns
        // unchanged.
        initiatedTransaction.setLongitude(transactionData.getStartTime());
        initiatedTransaction.setLatitude(transactionData.getEndTime());

        // Sensitive swipe data
        initiatedTransaction.setSwipeKsn(transactionData.getBinaryPayload());
        // Like the KSN line above, the auth data and extra data arrays are stored by reference
        // into the track fields, and insert writes all three as blobs.
        initiatedTransaction.setSwipeTrack1(transactionData.getBinaryAuthData());
        initiatedTransaction.setSwipeTrack2(transactionData.getBinaryExtraData());

        // taxPercentage holds the attempt count; being an int, it always reaches insert as a
        // number, never as NULL.
        initiatedTransaction.setTaxPercentage(transactionData.getAttemptCount());
        // String concatenation turns a null part into the text null: code 5 with message
        // "Declined" gives "5:Declined", and both null give "null:null", so errors is never null
        // here.
        initiatedTransaction.setErrors(transactionData.getErrorCode()+ ":" + transactionData.getErrorMessage());
        initiatedTransaction.setSignature(transactionData.getSignatureData());
        Log.i(logTag, "create payment completed");
        return initiatedTransaction;
    }

    /**
     * Constants are persisted through name() in the card scheme column, so renaming one changes
     * the stored text that toPayment later copies into Payment's merchant reference; reordering
     * them leaves storage unaffected.
     */
    public enum CardScheme {
        ERROR,
        VISA_VISA,
        VISA_Electron,
        VISA_V_PAY,
        VISA_PLUS,
        VISA_Dankort,
        MasterCard_Debit,
        MasterCard_Maestro,
        MasterCard_MaestroUK,
        MasterCard_Cirrus,
        MasterCard_MasterCard,
        AmericanExpress,
        RuPay,
        interac,
        Link,
        JCB,
        CoGeBan,
        Banrisul,
        ZKA,
        CB,
        DinersClub,
        Dankort,
        Discover,
        Laser,
        BCMC,
        Solo
    }


    /**
     * terminalId comes from device preferences in create, while tid holds the transaction's
     * terminal reference; each has its own column.
     */
    private String terminalId;
    private String tid;
    private String merchantReference;
    private String shopperReference;
    private String tenderReference;
    private String requestReference;
    private String pspReference;
    private String transactionType;

    /**
     * Any amount may be null. insert writes a currency and value pair only for the non-null ones,
     * and toPayment reads back only the base, gratuity and adjusted values, added together.
     */
    private Amount amount;
    private Amount authorisedAmount;
    private Amount gratuityAmount;
    private Amount adjustedAmount;

    private String cardNumber;
    private String cardHolderName;
    private String cardExpiryMonth;
    private String cardExpiryYear;
    private CardScheme cardScheme;
    private String cardType;

    private String pspStatus;
    private String pspAuthCode;
    private String modificationPspReference;
    /**
     * Dates stay Date objects here; insert turns them into UTC text.
     */
    private Date dateSubmitted;
    private Date dateStarted;
    private Long longitude;
    private Long latitude;
    private byte[] swipeKsn;
    private byte[] swipeTrack1;
    private byte[] swipeTrack2;
    private String state;
    private String processingState;
    /**
     * As an int this defaults to 0 when never set, for example after createFromPayment.
     */
    private int taxPercentage;
    private String errors;
    private byte[] signature;
    private String transactionDetail;

    /**
     * Evaluates to "adyen-lib-InitiatedTransaction".
     */
    private static final String logTag = "adyen-lib-" + InitiatedTransaction.class.getSimpleName();

    public String getTerminalId() { return terminalId; }

    public String getTid() {return tid;}

    public void setTid(String tid) { this.tid = tid;    }

    public void setTerminalId(String terminalId) { this.terminalId = terminalId;   }

    public String getMerchantReference() {
        return merchantReference;
    }

    public void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public String getShopperReference() {return shopperReference; }

    public void setShopperReference(String shopperReference) {
        this.shopperReference = shopperReference;
    }

    public String getTenderReference() {
        return tenderReference;
    }

    public void setTenderReference(String tenderReference) {
        this.tenderReference = tenderReference;
    }

    public String getRequestReference() {
        return requestReference;
    }

    public void setRequestReference(String requestReference) {
        this.requestReference = requestReference;
    }

    public String getTransactionType() { return transactionType;  }

    public void setTransactionType(String transactionType) { this.transactionType = transactionType; }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) { this.amount = amount; }

    public Amount getAuthorisedAmount() { return authorisedAmount; }

    public void setAuthorisedAmount(Amount authorisedAmount) { this.authorisedAmount = authorisedAmount; }

    public Amount getGratuityAmount() {
        return gratuityAmount;
    }

    public void setGratuityAmount(Amount gratuityAmount) { this.gratuityAmount = gratuityAmount; }

    public Amount getAdjustedAmount() { return adjustedAmount;  }

    public void setAdjustedAmount(Amount adjustedAmount) {
        this.adjustedAmount = adjustedAmount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardExpiryMonth() {return cardExpiryMonth;}

    public void setCardExpiryMonth(String cardExpiryMonth) {
        this.cardExpiryMonth = cardExpiryMonth;
    }

    public String getCardExpiryYear() {
        return cardExpiryYear;
    }

    public void setCardExpiryYear(String cardExpiryYear) { this.cardExpiryYear = cardExpiryYear; }

    public CardScheme getCardScheme() {
        return cardScheme;
    }

    public void setCardScheme(CardScheme cardScheme) {
        this.cardScheme = cardScheme;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) { this.cardType = cardType; }

    public byte[] getSignature() {  return signature;  }

    public void setSignature(byte[] signature) { this.signature = signature;   }

    public String getPspReference() {
        return pspReference;
    }

    public void setPspReference(String pspReference) { this.pspReference = pspReference; }

    /**
     * The PSP reference of the modification (e.g. the technical reversal) made on this payment.
     */
    public String getModificationPspReference() { return modificationPspReference; }

    public void setModificationPspReference(String modificationPspReference) { this.modificationPspReference = modificationPspReference; }

    public String getPspStatus() { return pspStatus;  }

    public void setPspStatus(String pspStatus) { this.pspStatus = pspStatus; }

    public String getPspAuthCode() { return pspAuthCode; }

    public void setPspAuthCode(String pspAuthCode) { this.pspAuthCode = pspAuthCode;  }

    public Date getDateSubmitted() {
        return dateSubmitted;
    }

    public void setDateSubmitted(Date dateSubmitted) { this.dateSubmitted = dateSubmitted; }

    public Date getDateStarted() {  return dateStarted; }

    public void setDateStarted(Date dateStarted) { this.dateStarted = dateStarted;  }

    public Long getLongitude() { return longitude; }

    public void setLongitude(Long longitude) { this.longitude = longitude; }

    public Long getLatitude() {
        return latitude;
    }

    public void setLatitude(Long latitude) {
        this.latitude = latitude;
    }

    public byte[] getSwipeKsn() { return swipeKsn; }

    public void setSwipeKsn(byte[] ksnSwipe) {  this.swipeKsn = ksnSwipe;   }

    public byte[] getSwipeTrack1() {  return swipeTrack1;  }

    public void setSwipeTrack1(byte[] swipeTrack1) { this.swipeTrack1 = swipeTrack1;   }

    public byte[] getSwipeTrack2() {
        return swipeTrack2;
    }

    public void setSwipeTrack2(byte[] swipeTrack2) { this.swipeTrack2 = swipeTrack2; }

    public String getState() {  return state;  }

    public void setState(String state) { this.state = state; }

    public int getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(int taxPercentage) { this.taxPercentage = taxPercentage; }

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public String getProcessingState() {
        return processingState;
    }

    public void setProcessingState(String processingState) {
        this.processingState = processingState;
    }

    /**
     * Stores the passed string, which create takes from the transaction's store value.
     */
    public void setTransactionDetail(String store) {
        this.transactionDetail = store;
    }
}
