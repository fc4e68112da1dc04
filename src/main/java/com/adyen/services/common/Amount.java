package com.adyen.services.common;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import javax.xml.bind.annotation.XmlElement;

import org.adyen.mvesoap.annotations.Restriction;

/**
 * Money as a whole count of the currency's smallest unit, with a currency code. Zero amounts
 * compare and hash equal whatever their currency.
 */
@XStreamAlias("Amount")
public class Amount implements Comparable<Object>{
    /**
     * The amount, represented by a long and expressed in the smallest unit
     * of the currency. The number of digits in the smallest unit depends on
     * the currency code.
     */
    @XStreamAsAttribute
    @XmlElement(nillable = false)
    private long value;

    /**
     * Three-letter ISO currency code.
     */
    @XStreamAsAttribute
    @XmlElement(nillable = false)
    @Restriction(maxLength = 3, minLength = 3)
    private String currency;

    @Override
    public int compareTo(Object other) {
    	return this.compareAmounts((Amount) other);
    }
    
    /**
     * Default Amount constructor
     */
    public Amount() {
    	;
    }

    /**
     * Amount constructor with arguments.
     * @param value of amount.
     * @param currency of amount.
     */
    public Amount(long value, String currency) {
    	this.value = value;
    	this.currency = currency;	
    }

    /**
     * Get three-letter ISO currency code.
     *
     * @return Three-letter ISO currency code
     */
    public String getCurrency() {
        return this.currency;
    }

    /**
     * Set three-letter ISO currency code.
     *
     * @param currency Three-letter ISO currency code
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Get amount value, expressed in the smallest unit of the currency.
     *
     * @return Amount value
     */
    public long getValue() {
        return this.value;
    }

    /**
     * Set amount value, expressed in the smallest unit of the currency.
     *
     * @param value Amount value
     */
    public void setValue(long value) {
        this.value = value;
    }

    /**
     * Returns the formatted value prefixed with the currency code.
     */
    public String toString() {
        return this.format4(true);
    }

    /**
     * Returns the formatted value, prefixed with the currency code if sign is true.
     */
    public String format4(boolean sign) {
    	return this.format3(sign, false);
    }

    public String format3(boolean sign, boolean absIfZero) {
    	return this.format2(sign, absIfZero, (Locale) null);
    }

    /**
     * The number of fraction digits comes from the currency code. When absIfZero is true the sign
     * is always dropped, whatever the value.
     */
    public String format2(boolean sign, boolean absIfZero, Locale loc) {
        int digits = currencyDigits(this.currency);
        long val = this.value;
        if (absIfZero)
        {
        	val = Math.abs(val);
        }
        String st = formatValue(val, digits, loc);
        if (sign)
            return new StringBuilder().append(this.currency).append(" ").append(st).toString();
        else
            return st;
    }

    /**
     * Splits the value into whole and fraction parts. For example 12345 with 2 digits gives
     * "123.45", and -5 gives "-0.05". With a locale the whole part gets grouping and the locale's
     * decimal separator.
     */
    public static String formatValue(long value,int digits, Locale loc)
    {
        String st = null;
        if (digits > 0) {
            String sign = "";
            if (value < 0) {
                sign = "-";
            }
            long pvalue = Math.abs(value);
            long d = 1;
            // 10^digits. This overflows long once digits is above 18.
            for (int i = 0; i < digits; i++) {
                d *= 10;
            }
            if (loc != null)
            {
	            DecimalFormatSymbols fs = DecimalFormatSymbols.getInstance(loc);
	            char sep = fs.getDecimalSeparator();
	            String high = NumberFormat.getInstance(loc).format(pvalue / d);
	            st = String.format("%s%s%s%0" + digits + "d", sign, high, sep, pvalue % d);
            }
            else
        	{
                st = String.format("%s%d.%0" + digits + "d", sign, pvalue / d, pvalue % d);
        	}
        } else {
        	if (loc != null)
        	{
        		st = NumberFormat.getInstance(loc).format(value);
        	}
        	else
        	{
        		st = String.valueOf(value);
        	}
        }
        return st;
    }
    
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit value into an int, as Long.hashCode does.
        result = prime * result + (int) (value ^ (value >>> 32));
    	// The currency is left out for zero so that the hash stays consistent with equals, which
    	// treats all zero amounts as equal.
    	if (0 != value)
    	{
    		result = prime * result + ((currency == null) ? 0 : currency.hashCode());
    	}
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Amount other = (Amount) obj;
        if (value != other.value) {
        	return false;
        }
    	if (0 == value)
		{
    		return true;
		}
        if (currency == null) {
        	return (other.currency == null);
        }
        return currency.equals(other.currency);
    }

    /**
     * Returns 0 for an unknown or null code, because the exception from Currency.getInstance is
     * swallowed. A result of -1 (no minor unit) is also mapped to 0.
     */
    private static int currencyDigits(String currencyCode)
    {
    	// Fixed number of fraction digits for these currencies
    	if ("ISK".equals(currencyCode))
    	{
    		return(2);
    	}
    	if ("CLP".equals(currencyCode))
    	{
    		return(2);
    	}
    	if ("MXP".equals(currencyCode))
    	{
    		return(2);
    	}
    	if ("IDR".equals(currencyCode))
    	{
    		return(0);
    	}
    	if ("VND".equals(currencyCode))
    	{
    		return(0);
    	}
    	Currency curr = null;
    	try {
    		curr = Currency.getInstance(currencyCode);
    	}
    	catch (Exception e) {;}

    	int duration = 0;
    	if (curr != null) {
    		duration = curr.getDefaultFractionDigits();
    		if (duration == -1) {
    			duration = 0;
    		}
    	}

    	return(duration);
    }

    /**
     * Compares by value first, then by currency. Two zero amounts are equal
     * regardless of their currency.
     *
     * @param b   Specifies other Amount.
     * @return a negative number, zero or a positive number
     */
    public int compareAmounts (Amount b)
    {
        if ((0 == this.value) && (0 == b.value))
        {
            return(0);
        }
        if (this.value != b.value)
        {
        	if (this.value < b.value)
        	{
        		return(-1);
        	}
        	else
        	{
        		return(+1);
        	}
        }
        // Reached only when the values are equal and non-zero. Throws NullPointerException if
        // either currency is null.
        return (this.currency.compareTo(b.currency));
   }
        
}
