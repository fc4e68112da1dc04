/*
 * Holds the fields a point-of-sale register sends to update an existing tender, identified by
 * merchant account, terminal id and tender reference. Callers fill it through the setters. The
 * amount, modify state, process flag, attendant action result and additional data describe the
 * change. toDisplayString turns the filled-in fields into a multi-line, column-aligned block for
 * logging or display. Card and tenderInfo can be read here but have no setter in this class.
 */
package com.adyen.posregister;

import com.adyen.services.common.Amount;
import com.adyen.services.payment.Card;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class UpdateTenderRequest implements MerchantTerminalInfo
{
    private String merchantAccount;
    private String terminalId;
    private String tenderReference;
    private Amount amount;
    private ModifyStates modifyState;
    /**
     * Primitive boolean, so it reads false until setProcess is called, and toDisplayString never
     * prints null for it.
     */
    private boolean process;
    private AttendantActionResultCodes attendantActionResultCode;
    private Card card;
    private String tenderInfo;
    private Map<String, String> additionalData;

    public String getMerchantAccount()
    {
        return merchantAccount;
    }

    public void setMerchantAccount(String merchantAccount)
    {
        this.merchantAccount = merchantAccount;
    }

    public String getTerminalId()
    {
        return terminalId;
    }

    public void setTerminalId(String terminalId)
    {
        this.terminalId = terminalId;
    }

    public String getTenderReference()
    {
        return tenderReference;
    }

    public void setTenderReference(String tenderReference)
    {
        this.tenderReference = tenderReference;
    }

    public Amount getAmount()
    {
        return amount;
    }

    public void setAmount(Amount amount)
    {
        this.amount = amount;
    }

    public ModifyStates getModifyState()
    {
        return modifyState;
    }

    public void setModifyState(ModifyStates modifyState)
    {
        this.modifyState = modifyState;
    }

    public boolean getProcess()
    {
        return process;
    }

    public void setProcess(boolean process)
    {
        this.process = process;
    }

    public AttendantActionResultCodes getAttendantActionResultCode()
    {
        return attendantActionResultCode;
    }

    public void setAttendantActionResultCode(AttendantActionResultCodes attendantActionResultCode)
    {
        this.attendantActionResultCode = attendantActionResultCode;
    }

    public Card getCard()
    {
        return card;
    }

    public String getTenderInfo()
    {
        return tenderInfo;
    }

    /**
     * Additional providers data in key/value pairs.
     *
     * @return the additionalData
     */
    public Map<String, String> getAdditionalData()
    {
        return additionalData;
    }

    /**
     * Additional providers data in key/value pairs.
     *
     * @param additionalData
     *            the additionalData to set
     */
    public void setAdditionalData(Map<String, String> additionalData)
    {
        this.additionalData = additionalData;
    }

    /**
     * Builds a header, then one "label : value" line per field. Null strings and a null result
     * code print as "null", while a null amount or null additionalData drops its lines entirely.
     */
    public String toDisplayString()
    {
        StringBuilder sb = new StringBuilder();
        String merc = "\n\nUpdateTenderRequest\n" + "-------------------\n";
        sb.append(merc);

        merc = "Merchant Account          : " + merchantAccount + "\n";
        sb.append(merc);
        merc = "TerminalId                : " + terminalId + "\n";
        sb.append(merc);
        merc = "Tender Reference          : " + tenderReference + "\n";
        sb.append(merc);
        if (amount != null)
        {
            // Prints the raw minor-unit value rather than going through Amount's own formatting,
            // so Amount(1250, "EUR") shows as "EUR 1250", not "EUR 12.50".
            merc = "Amount                    : " + amount.getCurrency() + " " + amount.getValue() + "\n";
            sb.append(merc);
        }
        if (additionalData != null)
        {
            // Emits one line per entry in the map's own iteration order, and an empty map adds no
            // lines.
            Iterator<Entry<String, String>> iterator = additionalData.entrySet().iterator();
            while (iterator.hasNext())
            {
                Entry<String, String> element = iterator.next();
                // Each entry renders as "key=K,V", with the value after the comma and no "value="
                // label.
                merc = "Additional Data           : key=" + element.getKey() + "," + element.getValue() + "\n";
                sb.append(merc);
            }
        }
        merc = "AttendantActionResultCode : " + attendantActionResultCode + "\n";
        sb.append(merc);
        // Calls name() on modifyState, so modifyState must be set before this method is called.
        merc = "Modify State              : " + modifyState.name() + "\n";
        sb.append(merc);
        merc = "Process                   : " + process + "\n";
        sb.append(merc);
        return sb.toString();
    }
}
