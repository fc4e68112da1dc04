package com.adyen.services.payment;

import com.adyen.services.common.Amount;
import com.adyen.services.common.Name;

import java.util.Map;

import org.adyen.mvesoap.annotations.HideInWSDL;

/**
 * Abstract super class for all payment requests. Contains the data needed to execute the request.
 */
public abstract class AbstractPaymentRequest implements AcquirerAccountSelectorData {
    /**
     * The merchant account.
     */
    private String merchantAccount;
    /**
     * The amount to be paid.
     */
    private Amount amount;
    /**
     * The DCC quote.
     */
    private ForexQuote dccQuote;
    /**
     * The merchant reference (also known as merchant order number or merchant transaction ID).
     */
    private String merchantReference;
    /**
     * The shopper's IP address
     */
    private String shopperIP;
    /**
     * The shopper interaction.
     */
    private String shopperInteraction;
    /**
     * The shopper's reference.
     */
    private String shopperReference;
      /**
     * The shopper's name
     */
    @HideInWSDL
    private Name shopperName;
    /**
     * The shopper's Locale
     */
    @HideInWSDL
    private String shopperLocale;
    /**
     * Additional providers data in key/value pairs.
     */
    private Map<String,String> additionalData;

    
    public String getShopperIP() {
		return shopperIP;
	}

	public String getMerchantAccount() {
		return merchantAccount;
	}

	public Amount getAmount() {
		return amount;
	}

	public String getMerchantReference() {
		return merchantReference;
	}

	public String getShopperInteraction() {
		return shopperInteraction;
	}

	public String getShopperReference() {
		return shopperReference;
	}

	public ForexQuote getDccQuote() {
		return dccQuote;
	}

	public Map<String, String> getAdditionalData() {
		return additionalData;
	}

	/**
	 * The subclass name comes first, so each subclass is labelled in logs. The DCC quote and
	 * additional data are not printed.
	 */
	public String toString() {
        return this.getClass().getSimpleName() +
               "[merchantAccount=" + merchantAccount +
               ",merchantReference=" + merchantReference +
               ",shopperReference=" + shopperReference +
               ",amount=" + amount +
               ",shopperLocale=" + shopperLocale +
               ",shopperName=" + shopperName +
               ",shopperInteraction=" + shopperInteraction +
               ",shopperIP=" + shopperIP +
               "]";

    }
}
