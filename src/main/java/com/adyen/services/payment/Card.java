/*
 * Holds card number, expiry month and year, and cardholder name, with length limits declared for
 * XML binding. createSummary produces display pairs with the number masked except for its last
 * four characters. toString never prints card data.
 */
package com.adyen.services.payment;

import com.adyen.util.NameValuePair;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import org.adyen.mvesoap.annotations.Restriction;

@XStreamAlias("card")
public class Card implements PaymentDetailsSummary 
{
	private static final char CARD_NR_HIDING_CHARACTER = 'X';
	
	@XmlElement(nillable = false)
	@Restriction(maxLength = 19, minLength = 4)
    private String cardNumber;
    
    @XmlElement(nillable = false)
    @Restriction(maxLength = 2, minLength = 2)
    private String expiryMonth;
    
    @XmlElement(nillable = false)
    @Restriction(maxLength = 4, minLength = 4)
    private String expiryYear;
    
    /**
     * Cardholder name as printed/embossed on the card.
     */
    @XmlElement(nillable = false)
    @Restriction(maxLength = 50, minLength = 1)
    private String cardHolderName;
    
	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public String getExpiryMonth() {
		return expiryMonth;
	}

	public String getExpiryYear() {
		return expiryYear;
	}

	/**
	 * Adds the card number entry only when the number is longer than four characters. For example,
	 * a 15-digit number gives 11 masked characters with a space after positions 4 and 8, then a
	 * space and the last four: "XXXX XXXX XXX 1234". The expiry and holder entries are always
	 * added, and null parts appear as "null".
	 */
	@Override
	public List<NameValuePair> createSummary() {
		List<NameValuePair> summaries = new ArrayList<NameValuePair>();
		if ((this.cardNumber != null) && (this.cardNumber.length() > 4))
		{
			// Only the starting capacity of the builder; it grows as needed when the spaces are
			// appended.
			StringBuilder hiddenCardNumber = new StringBuilder(this.cardNumber.length() - 1);
			for (int i = 0; i < this.cardNumber.length() - 4; i++)
			{
				hiddenCardNumber.append(CARD_NR_HIDING_CHARACTER);
				if (i % 4 == 3)
				{
					hiddenCardNumber.append(' ');
				}
			}
			summaries.add(new NameValuePair("card.card_number",hiddenCardNumber.toString() + " " + getLastFourDigits()));
		}
		summaries.add(new NameValuePair("card.expiry_date",this.expiryMonth + "/" + this.expiryYear));
		summaries.add(new NameValuePair("card.card_holder_name",this.cardHolderName));
		return summaries;
	}
	
	/**
	 * Uses the same length-over-four test as createSummary and returns null otherwise, so the
	 * caller's guard means null never reaches the summary.
	 */
	private String getLastFourDigits()
	{
		String result = null;
		if ((this.cardNumber != null) && (this.cardNumber.length() > 4))
		{
			result = this.cardNumber.substring(this.cardNumber.length() - 4,this.cardNumber.length());
		}
		return result;
	}

	@Override
	public String toString()
	{
		return "Card details can not be printed due to regulations";
	}
}
