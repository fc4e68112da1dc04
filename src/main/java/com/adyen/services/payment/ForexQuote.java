package com.adyen.services.payment;

import com.adyen.services.common.Amount;

import java.util.Date;

import javax.xml.bind.annotation.XmlElement;

/**
 * Contains all details of a quote of the requested currencies.
 */
public class ForexQuote {
    /**
     * Reference that connects the quote to a transaction.
     */
    private String reference;
    /**
     * The type used to get the quote
     */
    private String type;
    /**
     * The base amount used for the calculation.
     */
    private Amount baseAmount;
    /** 
     * The interbank rate.
     */
    private Amount interbank;
    /** 
     * The sell rate.
     */
    private Amount sell;
    /**
     * The buy rate.
     */
    private Amount buy;
    /** 
     * The merchant account for which the quote was done.
     */
    private String account;
    /**
     * The account type of the parameter account.
     */
    private String accountType;
    /** 
     * The time until which the quote is valid 
     */    
    @XmlElement(nillable = false)
	private Date validTill;
    /**
     * The markup on top of the interbank rate.
     */
    @XmlElement(nillable = false)
    private int basePoints;
    /**
     * Source of the rate
     */
    private String source;

    /**
     * Prints every field. A null Amount shows as "null".
     */
    public String toString() {
        return this.getClass().getSimpleName() +
        "[account=" + account + 
        ",accountType=" + accountType +
        ",reference=" + reference + 
        ",type=" + type + 
        ",baseAmount=" + baseAmount + 
        ",basePoints=" + basePoints +
        ",interbank=" + interbank + 
        ",sell=" + sell + 
        ",buy=" + buy +
        ",validTill=" + validTill +
        ",source=" + source +
        "]";
    }
}
