/*
 * Carries the polled state of a tender: its state, the delay before the next poll, merchant and
 * cardholder receipts, authorisation code, refusal reason, references, additional data and a
 * result code. Every field has a plain setter, with no rules linking fields. describe always
 * prints the references, the state and the poll delay. Every other section is added only when its
 * field is non-null, and each receipt contributes its own describe output.
 */
package com.adyen.posregister;

import java.util.Map;

public class StatusTenderResponse
{
    private TenderStates tenderState;

    /**
     * Seconds to wait before the next status request; it is 0 until set, and describe always
     * prints it.
     */
    private long nextPollSeconds;

    private Receipt merchantReceipt;

    private Receipt cardholderReceipt;

    private String authorisationCode;

    private String refusalReason;

    /**
     * Reference to the current tender
     */
    private String tenderReference;

    /**
     * Reference to the current request
     */
    private String requestReference;

    /**
     * Key/value extras; describe lists them under one heading only when the map is non-null, in
     * the map's iteration order.
     */
    private Map<String, String> additionalData;

    /**
     * ResultCode from the tender
     */
    private PosResultCode resultCode;

    /**
     * @return the tenderState
     */
    public TenderStates getTenderState()
    {
        return tenderState;
    }

    /**
     * @param tenderState the tenderState to set
     */
    public void setTenderState(TenderStates tenderState)
    {
        this.tenderState = tenderState;
    }

    /**
     * @return the merchantReceipt
     */
    public Receipt getMerchantReceipt()
    {
        return merchantReceipt;
    }

    /**
     * @param merchantReceipt the merchantReceipt to set
     */
    public void setMerchantReceipt(Receipt merchantReceipt)
    {
        this.merchantReceipt = merchantReceipt;
    }

    /**
     * @return the cardholderReceipt
     */
    public Receipt getCardholderReceipt()
    {
        return cardholderReceipt;
    }

    /**
     * @param cardholderReceipt the cardholderReceipt to set
     */
    public void setCardholderReceipt(Receipt cardholderReceipt)
    {
        this.cardholderReceipt = cardholderReceipt;
    }

    public long getNextPollSeconds()
    {
        return nextPollSeconds;
    }

    public void setNextPollSeconds(long nextPollSeconds)
    {
        this.nextPollSeconds = nextPollSeconds;
    }

    public String getAuthorisationCode()
    {
        return authorisationCode;
    }

    public void setAuthorisationCode(String authorisationCode)
    {
        this.authorisationCode = authorisationCode;
    }

    public String getTenderReference()
    {
        return tenderReference;
    }

    public void setTenderReference(String tenderReference)
    {
        this.tenderReference = tenderReference;
    }

    public String getRequestReference()
    {
        return requestReference;
    }

    public void setRequestReference(String requestReference)
    {
        this.requestReference = requestReference;
    }

    public Map<String, String> getAdditionalData()
    {
        return additionalData;
    }

    public void setAdditionalData(Map<String, String> additionalData)
    {
        this.additionalData = additionalData;
    }

    /**
     * @return the resultCode
     */
    public PosResultCode getResultCode()
    {
        return resultCode;
    }

    /**
     * @param resultCode the resultCode to set
     */
    public void setResultCode(PosResultCode resultCode)
    {
        this.resultCode = resultCode;
    }

    public String describe()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("\n\nStatusTenderResponse\n");
        builder.append("--------------------\n");
        builder.append("Tender Reference               : " + tenderReference + "\n");
        builder.append("Request Reference              : " + requestReference + "\n");
        builder.append("State                          : " + tenderState + "\n");
        // Optional sections are skipped when null instead of printing "null", unlike the
        // references and state above.
        if (authorisationCode != null)
        {
            builder.append("Authorisation Code             : " + authorisationCode + "\n");
        }

        if (merchantReceipt != null)
        {
            // Embeds the receipt's header, content and footer text; only the merchant receipt gets
            // a leading blank line.
            builder.append("\nMerchant Receipt: " + merchantReceipt.describe() + "\n");
        }

        if (cardholderReceipt != null)
        {
            builder.append("Cardholder Receipt: " + cardholderReceipt.describe() + "\n");
        }

        if (additionalData != null)
        {
            builder.append("Additional data                :\n");
            for (final Map.Entry<String, String> entry : additionalData.entrySet())
            {
                // Each entry is indented under the heading as "key=value".
                builder.append("                                 " + entry.getKey() + "=" + entry.getValue() + "\n");
            }
        }

        if (refusalReason != null)
        {
            builder.append("Refusal reason                 : " + refusalReason + "\n");
        }

        if (resultCode != null)
        {
            builder.append("Result code                    : " + resultCode.name() + "\n");
        }

        builder.append("Next Tender Status Poll Seconds: " + nextPollSeconds + "\n");

        return builder.toString();
    }

    public String getRefusalReason()
    {
        return refusalReason;
    }

    public void setRefusalReason(String refusalReason)
    {
        this.refusalReason = refusalReason;
    }

}
