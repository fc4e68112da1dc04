/*
 * Carries what is needed to start a tender on one terminal: the merchant account and terminal id,
 * exposed through MerchantTerminalInfo, plus the transaction type, the amount and an optional
 * gratuity, a reference, shopper details, recurring settings, free-form additional data and a
 * store. Callers fill it through setters, and nothing is validated here, so any field may be null.
 * describe renders the fields as an aligned text block. It prints "not available" for a missing
 * amount or gratuity and skips options and additional data when they are null.
 */
package com.adyen.posregister;

import com.adyen.library.util.TenderOptions;
import com.adyen.services.common.Amount;
import com.adyen.services.payment.Recurring;

import java.util.List;
import java.util.Map;

/**
 * Create a tender request, addressed to a terminal of a merchant account.
 */
public class CreateTenderRequest implements MerchantTerminalInfo
{
    /**
     * Kind of tender requested; it is null until set, and describe then prints "null".
     */
    private TransactionTypes transactionType;

    private String merchantAccount;

    /**
     * Main amount; describe reads its currency and value only when it is non-null.
     */
    private Amount amount;

    /**
     * Optional tip kept as a separate Amount, so its currency and value print on their own line.
     */
    private Amount gratuityAmount;

    private String reference;

    private String terminalId;

    /**
     * Tender options; this class has no setter for them, and describe prints one line per option
     * only when the list is non-null.
     */
    private List<TenderOptions> options;

    private String shopperEmail;

    private String shopperReference;

    private Recurring recurring;

    /**
     * Free-form key/value pairs; describe prints one "key=value" line per entry, in the map's own
     * iteration order.
     */
    private Map<String, String> additionalData;

    private String store;

    /**
     * The four kinds of tender a request can ask for; describe prints the constant name, e.g.
     * REFUND.
     */
    public enum TransactionTypes
    {
        GOODS_SERVICES,
        GOODS_SERVICES_WITH_CASHBACK,
        CASH,
        REFUND
    }

    @Override
    public String getMerchantAccount()
    {
        return merchantAccount;
    }

    public void setMerchantAccount(String merchantAccount)
    {
        this.merchantAccount = merchantAccount;
    }

    public Amount getAmount()
    {
        return amount;
    }

    public void setAmount(Amount amount)
    {
        this.amount = amount;
    }

    public Amount getGratuityAmount()
    {
        return gratuityAmount;
    }

    /**
     * The parameter is named amount but fills gratuityAmount, leaving the main amount untouched.
     */
    public void setGratuityAmount(Amount amount)
    {
        this.gratuityAmount = amount;
    }

    public String getReference()
    {
        return reference;
    }

    public void setReference(String reference)
    {
        this.reference = reference;
    }

    @Override
    public String getTerminalId()
    {
        return terminalId;
    }

    public void setTerminalId(String terminalId)
    {
        this.terminalId = terminalId;
    }

    public TransactionTypes getTransactionType()
    {
        return transactionType;
    }

    public void setTransactionType(TransactionTypes transactionType)
    {
        this.transactionType = transactionType;
    }

    /**
     * @return the shopperEmail
     */
    public String getShopperEmail()
    {
        return shopperEmail;
    }

    /**
     * @param shopperEmail the shopperEmail to set
     */
    public void setShopperEmail(String shopperEmail)
    {
        this.shopperEmail = shopperEmail;
    }

    /**
     * @return the shopperReference
     */
    public String getShopperReference()
    {
        return shopperReference;
    }

    /**
     * @param shopperReference the shopperReference to set
     */
    public void setShopperReference(String shopperReference)
    {
        this.shopperReference = shopperReference;
    }

    /**
     * @return the recurring
     */
    public Recurring getRecurring()
    {
        return recurring;
    }

    /**
     * @param recurring the recurring to set
     */
    public void setRecurring(Recurring recurring)
    {
        this.recurring = recurring;
    }

    /**
     * @return the additionalData
     */
    public Map<String, String> getAdditionalData()
    {
        return additionalData;
    }

    /**
     * @param additionalData the additionalData to set
     */
    public void setAdditionalData(Map<String, String> additionalData)
    {
        this.additionalData = additionalData;
    }


    public String getStore()
    {
        return store;
    }

    public void setStore(String store)
    {
        this.store = store;
    }

    /**
     * Builds a multi-line, colon-aligned summary; null string fields appear as "null" through
     * string concatenation instead of failing.
     */
    public String describe()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("\n\nCreateTenderRequest\n");
        builder.append("-------------------\n");
        builder.append("Merchant Account : " + merchantAccount + "\n");
        builder.append("TerminalId       : " + terminalId + "\n");
        builder.append("Reference        : " + reference + "\n");
        builder.append("Shopper Reference: " + shopperReference + "\n");
        builder.append("Transaction Type : " + transactionType + "\n");
        // Amount is an object, so it is null-checked before its currency and value are read; e.g.
        // currency EUR and value 1000 print "Amount           : EUR 1000".
        if (amount != null)
        {
            builder.append("Amount           : " + amount.getCurrency() + " " + amount.getValue() + "\n");
        }
        else
        {
            builder.append("Amount           : not available\n");
        }
        if (gratuityAmount != null)
        {
            builder.append("Gratuity Amount  : " + gratuityAmount.getCurrency() + " " + gratuityAmount.getValue() + "\n");
        }
        else
        {
            builder.append("Gratuity Amount  : not available\n");
        }
        builder.append("Shopper Email    : " + shopperEmail + "\n");
        builder.append("Recurring        : " + recurring + "\n");
        // Options and additional data add lines only when present, so the block length varies with
        // the request.
        if (options != null)
        {
            for (final TenderOptions o : options)
            {
                builder.append("Option           : " + o + "\n");
            }
        }

        if (additionalData != null)
        {
            for (final Map.Entry<String, String> entry : additionalData.entrySet())
            {
                builder.append("additional data  : " + entry.getKey() + "=" + entry.getValue() + "\n");
            }
        }
        // Store is printed last, with a shorter label than the aligned fields above.
        builder.append("Store    : " + store + "\n");

        return builder.toString();
    }

}
