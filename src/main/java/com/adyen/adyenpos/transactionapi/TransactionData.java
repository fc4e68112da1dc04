/*
 * Holds one payment transaction: the fields of a library TransactionRequest plus the results
 * filled in later through setters, such as tender state, codes, card details and signature.
 * fromRequest is the only factory shown. It copies tender options, amounts, shopper, recurring,
 * terminal, sale and store fields, and it builds an additionalData map with a timestamp, a fixed
 * verification flag, and the locale and location when present. describe, also used by toString,
 * renders a multi-line text dump. Its first block always prints the references and identifiers,
 * even as "null". Amounts, options and result fields appear only when set.
 */
package com.adyen.adyenpos.transactionapi;

import android.location.Location;

import com.adyen.library.ProcessingState;
import com.adyen.library.TransactionRequest;
import com.adyen.library.util.TenderOptions;
import com.adyen.library.util.Util;
import com.adyen.posregister.AttendantActionResultCodes;
import com.adyen.posregister.CreateTenderRequest;
import com.adyen.posregister.ModifyStates;
import com.adyen.posregister.PosResultCode;
import com.adyen.posregister.TenderStates;
import com.adyen.services.common.Amount;
import com.adyen.services.payment.Recurring;
import com.adyen.util.Text;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionData {

    /**
     * Never blank after fromRequest with a request, since a blank request reference is replaced by
     * a UTC timestamp.
     */
    private String merchantReference;
    private String requestReference;
    private String tenderReference;
    private String shopperReference;
    private Date creationDate;
    private Date updateDate;
    private String shopperEmail;
    /**
     * Copied as-is from the request, so it may be null; describe prints it unconditionally.
     */
    private CreateTenderRequest.TransactionTypes transactionType;
    private Amount amount;
    private Amount adjustedAmount;
    /**
     * Stays null unless the request carries both a non-zero gratuity value and a non-blank
     * gratuity currency.
     */
    private Amount gratuityAmount;
    private Amount authorisedAmount;
    private ModifyStates modifyState;
    private boolean processed;
    /**
     * Built by fromRequest as a fresh list holding only the option values the switch recognises.
     */
    private List<TenderOptions> tenderOptions;
    /**
     * Filled only through its setter; describe lists its entries under "additional data from
     * terminal".
     */
    private Map<String, String> terminalAdditionalData;
    /**
     * fromRequest stores a fresh HashMap here, so describe prints its entries in hash order, not
     * in insertion order.
     */
    private Map<String, String> additionalData;
    private Long startTime;
    private Long endTime;
    private int attemptCount;
    /**
     * Set by fromRequest only when the request names a recurring contract.
     */
    private Recurring recurring;
    private byte[] binaryPayload;
    private byte[] binaryAuthData;
    private byte[] binaryExtraData;

    /**
     * describe shows only its byte length, never the content.
     */
    private byte[] signatureData;
    private String authCode;
    private String refusalReason;
    private String errorCode;
    private String errorMessage;
    private String pspReference;
    //extra tenderReposnseInfo
    private String applicationId;
    private String applicationPreferredName;
    private String cardSummary;
    private String expiryMonth;
    private String expiryYear;
    private String cardHolderName;
    private String cardMaskedNumber;
    private String transactionDescription;
    private String issuerCountry;
    private String tenderName;
    private String terminalReference;
    private TenderStates finalTenderState;
    private String receiptLabel;
    private ProcessingState processingState;
    private AttendantActionResultCodes attendantActionResult;

    private PosResultCode posResultCode;

    private String terminalId;
    private String saleId;

    private String customerId;
    private String store;

    /**
     * creates a transaction data from a library request
     */
    public static TransactionData fromRequest(TransactionRequest transactionRequest) {
        // A null request returns an instance with every field at its default, including null
        // tenderOptions and additionalData.
        TransactionData transactionData = new TransactionData();
        if (transactionRequest != null) {
            // Each incoming option is mapped onto the same constant; a value matched by none of
            // the listed cases has no default branch and is dropped.
            List<TenderOptions> tenderOptions = new ArrayList<TenderOptions>();
            if (transactionRequest.getTenderOptions() != null) {
                for (TenderOptions tenderOption : transactionRequest.getTenderOptions()) {
                    switch (tenderOption) {
                        case AskGratuity:
                            tenderOptions.add(TenderOptions.AskGratuity);
                            break;
                        case KeyedEntry:
                            tenderOptions.add(TenderOptions.KeyedEntry);
                            break;
                        case BypassPin:
                            tenderOptions.add(TenderOptions.BypassPin);
                            break;
                        case GetAdditionalData:
                            tenderOptions.add(TenderOptions.GetAdditionalData);
                            break;
                        case ReceiptHandler:
                            tenderOptions.add(TenderOptions.ReceiptHandler);
                            break;
                        case AllowPartialAuthorisation:
                            tenderOptions.add(TenderOptions.AllowPartialAuthorisation);
                            break;
                        case NoCTLS:
                            tenderOptions.add(TenderOptions.NoCTLS);
                            break;
                    }
                }
            }

            Map<String, String> addtionalData = new HashMap<String, String>();

            // Always present: a UTC timestamp from Util and the fixed paymentverificationdata
            // entry, so the map is never empty for a non-null request.
            addtionalData.put("timestamp", Util.getCurrentUtcTimestamp());
            addtionalData.put("paymentverificationdata", "populate");
            String locale = transactionRequest.getShopperLocale();
            if (!Text.isBlank(locale)) {
                addtionalData.put("shopper.locale", locale);
            }
            // Format 0 is Location.FORMAT_DEGREES, giving decimal degrees in the default locale; a
            // locale with a comma decimal separator yields e.g. "52,37", which the replace turns
            // into "52.37". Location.convert throws for NaN or values outside -180..180, which
            // would end fromRequest with an exception.
            String lat = Location.convert(transactionRequest.getLatitude(), 0);
            String lon = Location.convert(transactionRequest.getLongitude(), 0);
            if (!Text.isBlank(lat)) {
                addtionalData.put("location.latitude", lat.replace(',','.'));
            }
            if (!Text.isBlank(lon)) {
                addtionalData.put("location.longitude", lon.replace(',','.'));
            }
            // A blank reference falls back to the current UTC timestamp, so each transaction still
            // gets a reference.
            transactionData.merchantReference = (Text.isBlank(transactionRequest.getMerchantReference()) ? Util.getCurrentUtcTimestamp() : transactionRequest.getMerchantReference());
            // Built even for a zero value, so describe always prints an amount for a request-based
            // instance.
            transactionData.amount = new Amount(transactionRequest.getAmountValue(), transactionRequest.getAmountCurrency());

            // For example, value 150 with currency "EUR" yields Amount(150, "EUR"), while value 0
            // or a blank currency leaves the field null and describe omits it.
            if(transactionRequest.getGratuityAmountValue() != 0L && !Text.isBlank(transactionRequest.getGratuityAmountCurrency())) {
                transactionData.gratuityAmount = new Amount(transactionRequest.getGratuityAmountValue(), transactionRequest.getGratuityAmountCurrency());
            }

            transactionData.setModifyState(transactionRequest.getModifyState());
            transactionData.setTransactionType(transactionRequest.getTransactionType());
            transactionData.setTenderOptions(tenderOptions);
            transactionData.setAdditionalData(addtionalData);
            transactionData.setShopperEmail(transactionRequest.getShopperEmail());
            transactionData.setShopperReference(transactionRequest.getShopperReference());
            // The contract is copied into a new Recurring whose detail name is set explicitly
            // before it is attached.
            if (!Text.isBlank(transactionRequest.getRecurringContract())) {
                Recurring recurring = new Recurring();
                recurring.setContract(transactionRequest.getRecurringContract());
                recurring.setRecurringDetailName("");

                transactionData.setRecurring(recurring);
            }


            transactionData.setTerminalId(transactionRequest.getTerminalId());
            transactionData.setSaleId(transactionRequest.getSaleId());
            transactionData.setStore(transactionRequest.getStore());
        }

        // Always returns a new instance, never null, even when the request was null.
        return transactionData;
    }


    public String getTenderReference() {
        return tenderReference;
    }

    public void setTenderReference(String tenderReference) {
        this.tenderReference = tenderReference;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public String getRequestReference() {
        return requestReference;
    }

    public void setRequestReference(String requestReference) {
        this.requestReference = requestReference;
    }

    public String getShopperReference() {
        return shopperReference;
    }

    public void setShopperReference(String shopperReference) {
        this.shopperReference = shopperReference;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public String getShopperEmail() {
        return shopperEmail;
    }

    public void setShopperEmail(String shopperEmail) {
        this.shopperEmail = shopperEmail;
    }

    public CreateTenderRequest.TransactionTypes getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(CreateTenderRequest.TransactionTypes transactionType) {
        this.transactionType = transactionType;
    }

    public Amount getAdjustedAmount() {
        return adjustedAmount;
    }

    public void setAdjustedAmount(Amount adjustedAmount) {
        this.adjustedAmount = adjustedAmount;
    }

    public Amount getGratuityAmount() {
        return gratuityAmount;
    }

    public void setGratuityAmount(Amount gratuityAmount) {
        this.gratuityAmount = gratuityAmount;
    }

    public Amount getAuthorisedAmount() {
        return authorisedAmount;
    }

    public void setAuthorisedAmount(Amount authorisedAmount) {
        this.authorisedAmount = authorisedAmount;
    }

    public ModifyStates getModifyState() {
        return modifyState;
    }

    /**
     * describe prints this value by name() when it is not null.
     */
    public void setModifyState(ModifyStates modifyState) {
        this.modifyState = modifyState;
    }

    public boolean isProcessed() {
        return processed;
    }

    public String getAuthCode() { return authCode; }

    public void setAuthCode(String authCode) { this.authCode = authCode; }

    public void setRefusalReason(String refusalReason) { this.refusalReason = refusalReason; }

    public String getErrorCode() { return errorCode; }

    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }

    public String getErrorMessage() { return errorMessage; }

    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }

    public byte[] getBinaryPayload() {
        return binaryPayload;
    }

    public byte[] getBinaryAuthData() {
        return binaryAuthData;
    }

    public byte[] getBinaryExtraData() {
        return binaryExtraData;
    }

    public Amount getAmount() {
        return amount;
    }

    public Recurring getRecurring() { return recurring; }

    public void setRecurring(Recurring recurring) { this.recurring = recurring; }

    public List<TenderOptions> getTenderOptions() {
        return tenderOptions;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here and in
     * describe.
     */
    public void setTenderOptions(List<TenderOptions> tenderOptions) {
        this.tenderOptions = tenderOptions;
    }

    public Map<String, String> getTerminalAdditionalData() {
        return terminalAdditionalData;
    }

    public void setTerminalAdditionalData(Map<String, String> terminalAdditionalData) {
        this.terminalAdditionalData = terminalAdditionalData;
    }

    public Map<String, String> getAdditionalData() {
        return additionalData;
    }

    /**
     * Stores the caller's map reference; fromRequest passes the map it built, so callers adding
     * entries through getAdditionalData change what describe prints.
     */
    public void setAdditionalData(Map<String, String> additionalData) {
        this.additionalData = additionalData;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public byte[] getSignatureData() {
        return signatureData;
    }

    /**
     * describe later prints only the array's length, e.g. a 2048-byte signature shows as "2048
     * bytes".
     */
    public void setSignatureData(byte[] signatureData) {
        this.signatureData = signatureData;
    }

    public String getPspReference() { return pspReference; }

    /**
     * The value appears twice in describe: always in the header block, and again as
     * transactionReferenceNumber when not blank.
     */
    public void setPspReference(String pspReference) { this.pspReference = pspReference; }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationPreferredName(String applicationPreferredName) {
        this.applicationPreferredName = applicationPreferredName;
    }

    public String getCardSummary() {
        return cardSummary;
    }

    public void setCardSummary(String cardSummary) {
        this.cardSummary = cardSummary;
    }

    public String getExpiryMonth() { return expiryMonth; }

    public void setExpiryMonth(String expiryMonth) { this.expiryMonth = expiryMonth; }

    public String getExpiryYear() { return expiryYear; }

    public void setExpiryYear(String expiryYear) { this.expiryYear = expiryYear; }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardMaskedNumber(String cardMaskedNumber) { this.cardMaskedNumber = cardMaskedNumber; }

    public void setTransactionDescription(String transactionDescription) { this.transactionDescription = transactionDescription; }

    public String getIssuerCountry() { return issuerCountry; }

    public void setIssuerCountry(String issuerCountry) { this.issuerCountry = issuerCountry; }

    public String getTenderName() { return tenderName; }

    public void setTenderName(String tenderName) { this.tenderName = tenderName; }

    public String getTerminalReference() { return terminalReference; }

    public void setTerminalReference(String terminalReference) { this.terminalReference = terminalReference; }

    /**
     * Extra lines the terminal asks to print on the cardholder receipt ("|"-separated, or Base64).
     */
    public String getReceiptLabel() { return receiptLabel; }

    public TenderStates getFinalTenderState() { return finalTenderState; }

    public void setFinalTenderState(TenderStates finalTenderState) { this.finalTenderState = finalTenderState; }

    public ProcessingState getProcessingState() { return processingState; }

    public void setProcessingState(ProcessingState processingState) { this.processingState = processingState; }

    public PosResultCode getPosResultCode() { return posResultCode; }

    public void setPosResultCode(PosResultCode posResultCode) { this.posResultCode = posResultCode; }

    public String describe() {
        // The first block always prints the references, email, type and store, showing "null" when
        // one is unset. Amounts, recurring, each tender option and both additional-data maps
        // follow only when non-null. The processed flag is always printed. The result section
        // lists only non-null or non-blank fields.
        StringBuilder builder = new StringBuilder();

        builder.append("Transaction Data\n");
        builder.append("----------------\n");
        builder.append("merchantReference            : " + merchantReference + "\n");
        builder.append("tenderReference              : " + tenderReference + "\n");
        builder.append("requestReference             : " + requestReference + "\n");
        builder.append("shopperReference             : " + shopperReference + "\n");
        builder.append("pspReference                 : " + pspReference + "\n");
        builder.append("shopperEmail                 : " + shopperEmail + "\n");
        builder.append("transactionType              : " + transactionType + "\n");
        builder.append("store                        : " + store + "\n");

        if (amount != null) {
            builder.append("amount                       : " + amount + "\n");
        }
        if (authorisedAmount != null) {
            builder.append("authorisedAmount           : " + authorisedAmount + "\n");
        }
        if (adjustedAmount != null) {
            builder.append("adjustedAmount               : " + adjustedAmount + "\n");
        }
        if (gratuityAmount != null) {
            builder.append("gratuityAmount               : " + gratuityAmount + "\n");
        }
        if (recurring != null) {
            builder.append("recurringContract            : " + recurring + "\n");
        }
        if (tenderOptions != null) {
            for (TenderOptions option : tenderOptions) {
                builder.append("tenderOption                 : " + option + "\n");
            }
        }
        if (terminalAdditionalData != null) {
            for (Map.Entry<String, String> entry : terminalAdditionalData.entrySet()) {
                // Values pass through Util.abbreviateLongText so long entries do not flood the
                // dump; keys are printed in full.
                builder.append("additional data from terminal: " + entry.getKey() + "=" + Util.abbreviateLongText(entry.getValue()) + "\n");
            }
        }
        if (additionalData != null) {
            for (Map.Entry<String, String> entry : additionalData.entrySet()) {
                builder.append("additional data              : " + entry.getKey() + "=" + Util.abbreviateLongText(entry.getValue()) + "\n");
            }
        }

        builder.append("\n");

        if (modifyState != null) {
            builder.append("modifyState                  : " + modifyState.name() + "\n");
        }
        if (attendantActionResult != null) {
            builder.append("attendantActionResult        : " + getAttendantActionResult() + "\n");
        }

        // Printed for every instance because a boolean has no unset state.
        builder.append("process                      : " + (processed ? "true" : "false") + "\n");
        builder.append("\n");

        if (finalTenderState != null) {
            builder.append("finalTenderState             : " + finalTenderState + "\n");
        }
        if (processingState != null) {
            builder.append("processingState             : " + processingState + "\n");
        }
        if (posResultCode != null) {
            builder.append("posResultCode                : " + posResultCode + "\n");
        }
        if (!Text.isBlank(authCode)) {
            builder.append("authCode                     : " + authCode + "\n");
        }
        if (!Text.isBlank(refusalReason)) {
            builder.append("refusalReason                : " + refusalReason + "\n");
        }
        if (!Text.isBlank(pspReference)) {
            builder.append("transactionReferenceNumber   : " + pspReference + "\n");
        }
        if (!Text.isBlank(applicationId)) {
            builder.append("AID                          : " + applicationId + "\n");
        }
        if (!Text.isBlank(applicationPreferredName)) {
            builder.append("applicationPreferredName     : " + applicationPreferredName + "\n");
        }
        if (!Text.isBlank(cardSummary)) {
            builder.append("cardSummary                  : " + cardSummary + "\n");
        }
        if (!Text.isBlank(expiryMonth)) {
            builder.append("expiryMonth                  : " + expiryMonth + "\n");
        }
        if (!Text.isBlank(expiryYear)) {
            builder.append("expiryYear                   : " + expiryYear + "\n");
        }
        if (!Text.isBlank(cardHolderName)) {
            builder.append("cardHolderName               : " + cardHolderName + "\n");
        }
        if (signatureData != null) {
            // The dump carries only the size of the signature, not its bytes.
            builder.append("signatureData                : " + signatureData.length + " bytes" + "\n");
        }
        // errorMessage is printed only alongside a non-blank errorCode, so a message set without a
        // code is left out.
        if (!Text.isBlank(errorCode)) {
            builder.append("errorCode                    : " + errorCode + "\n");
            builder.append("errorMessage                 : " + errorMessage + "\n");
        }

        builder.append("----------------" + "\n");

        return builder.toString();
    }

    @Override
    public String toString() {
        // Delegating here means string concatenation or logging of this object prints the full
        // describe() dump.
        return describe();
    }

    public AttendantActionResultCodes getAttendantActionResult() {
        // describe prints this only when it is not null.
        return attendantActionResult;
    }

    public void setAttendantActionResult(AttendantActionResultCodes attendantActionResult) {
        this.attendantActionResult = attendantActionResult;
    }

    public String getTerminalId() {
        return terminalId;
    }

    /**
     * fromRequest copies this value from the request unchanged, null included.
     */
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * describe prints the store in its always-shown header, so an unset store appears as "null".
     */
    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }
}
