package com.fenvevo.merchant.util;

import android.os.Build;
import androidx.annotation.NonNull;

import com.fenvevo.merchant.Models.OrderModel;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

/**
 * Utility and helper methods for operations involving money/currencies formatting exclusively for comparison/display to the user.
 */
public class LocalMoneyFormatUtils {

    public static final String ISO_CODE_USD = "USD"; // US Dollar
    public static final String ISO_CODE_EURO = "EUR"; // Euro
    public static final String ISO_CODE_GBP = "GBP"; // Pound sterling
    public static final String ISO_CODE_BRL = "BRL"; // Brazil real
    public static final String ISO_CODE_CLP = "CLP"; // Chile has no minor currency
    public static final String ISO_CODE_BGN = "BGN"; // Bulgaria Leva
    public static final String ISO_CODE_CZK = "CZK"; // Czech Koruna
    public static final String ISO_CODE_DKK = "DKK"; // Danish Kroner
    public static final String ISO_CODE_HUF = "HUF"; // Hungary Forints
    public static final String ISO_CODE_NOK = "NOK"; // Norway Krone
    public static final String ISO_CODE_PLN = "PLN"; // Poland Zloty
    public static final String ISO_CODE_RON = "RON"; // Romania Leu
    public static final String ISO_CODE_SEK = "SEK"; // Sweden Krona

    private static final int DECIMAL_PLACES = 2;
    private static final int NO_DECIMAL_PLACES = 0;

    /**
     * Public, unsynchronized cache keyed by the exact code string, so "eur" and "EUR" get separate
     * entries.
     */
    public static final HashMap<String, NumberFormat> sCurrencyMap;

    static {
        sCurrencyMap = new HashMap<String, NumberFormat>();
    }

    /**
     * Returns the NumberFormat for the specified currency ISO code, or the cached one if it was created before
     *
     * @param currencyCode
     * @return NumberFormat
     */
    public static NumberFormat getNF(final @NonNull String currencyCode) {
        if (currencyCode.isEmpty()) {
            throw new IllegalArgumentException("Currency code can not be empty");
        }

        // caching, so we do not always create a new object for reuse
        NumberFormat formatAndCache = sCurrencyMap.get(currencyCode);
        if (formatAndCache == null) {

            // The locale is read only on first use of each code; a later change of the default
            // locale does not reach formats that are already cached.
            Locale locale = Locale.getDefault();

            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // on API 18 use a locale with the language only
                locale = new Locale(locale.getLanguage());
            }

            formatAndCache = NumberFormat.getCurrencyInstance(locale);

            // Only CLP gets 0 decimals; every other currency gets 2, whatever its ISO minor unit
            // is.
            final int decimalPlaces = currencyCode.equalsIgnoreCase(ISO_CODE_CLP) ? 0 : 2;
            formatAndCache.setMinimumFractionDigits(decimalPlaces);
            formatAndCache.setMaximumFractionDigits(decimalPlaces);

            // Currency.getInstance throws IllegalArgumentException for an unknown code, and
            // nothing is cached in that case.
            formatAndCache.setCurrency(Currency.getInstance(currencyCode));

            sCurrencyMap.put(currencyCode, formatAndCache);
        }

        return formatAndCache;
    }

    /**
     * Rounds the amount to the local decimal place property for the current currency. e.g. this would round 1.997 to 2.00 for USD, but would round 16.456456 to 16 for CLP. (Because USD has 2 decimal places, but CLP has 0 decimal places)
     *
     * @param amount amount being rounded
     * @return rounded amount
     */
    public static double roundAmount(final double amount) {
        return roundAmount(amount, getDecimalPlaces());
    }

    public static int getDecimalPlaces() {
        // Depends on the current order currency, which must not be empty.
        return getNF(OrderModel.Instance().getCurrency()).getMinimumFractionDigits();
    }

    /**
     * Rounds an amount to a specified number of decimal places. e.g. roundAmount(126.874, 2) returns 126.87 while roundAmount(126.874, 0) returns 127.
     *
     * @param amount amount being rounded
     * @param decimalPlaces No decimal places to round to
     * @return rounded amount
     */
    public static double roundAmount(final double amount, final int decimalPlaces) {
        // find factor which we'll use to scale the value
        final double factor = MathUtils.getFactor(decimalPlaces);

        // Example, suppose input amount is 28.153367 and we'll round to 2 decimal places:
        // ------------
        // 100x larger factor is: 100.00
        // hence, scaled up number = 2815.3367;
        // hence, rounded number = Math.round(scaled up) = 2815.00;
        // remember we're rounding to 2 decimals so this yields 28.15!
        // ------------
        return Math.round(amount * factor) / factor;
    }

    /**
     * Obtains the currency symbol associated with the ISO currency code, regardless of what the current locale is
     *
     * @param currencyCode
     * @return the currency symbol, or the currency code if there is none
     */
    public static String getCurrencySymbol(final @NonNull String currencyCode) {
        final String symbol = getNF(currencyCode).getCurrency().getSymbol();

        return (symbol != null) ? symbol : currencyCode;
    }

    /**
     * formats the value according to the currency format for the specified currency
     *
     * @param amount amount as double to be formatted in the locale's currency
     * @param currencyCode ISO currency code
     * @return formated currency value as string
     */
    public static String formatAmount(final double amount, final @NonNull String currencyCode) {
        // Post-processing applies to the locale's output, so results differ by device locale.
        String result = getNF(currencyCode).format(amount);

        // Replace ":" with ","
        if (result.contains(":")) {
            result = result.replace(":", ",");
        }

        // Replace the generic currency sign or the ISO code with a fallback symbol
        if (result.contains("\u00A4") || result.contains(currencyCode)) {
            final String fcs = getFallbackCurrencySymbol(currencyCode, amount);
            if (result.contains("\u00A4")) {
                result = result.replace("\u00A4", fcs);
            }
            else {
                result = result.replace(currencyCode, fcs);
            }
        }

        if (currencyCode.equalsIgnoreCase(ISO_CODE_BRL)) {
            result = result.replace("BR$", "R$");
        }

        return result;
    }

    /**
     * Maps an ISO code to a currency symbol, used when the formatted amount has no proper currency symbol
     *
     * @param iso ISO code of the currency
     * @param amount the amount, used to choose between singular and plural
     * @return the currency symbol, or the ISO code if none is known
     */
    private static String getFallbackCurrencySymbol(final String iso, final double amount) {
        String ret;
        switch (iso) {
            case LocalMoneyFormatUtils.ISO_CODE_EURO:
                ret = "€";
                break;
            case LocalMoneyFormatUtils.ISO_CODE_USD:
                ret = "$";
                break;
            case LocalMoneyFormatUtils.ISO_CODE_BRL:
                ret = "R$";
                break;
            case LocalMoneyFormatUtils.ISO_CODE_CLP:
                ret = "$";
                break;
            case LocalMoneyFormatUtils.ISO_CODE_BGN:
                ret = "лв.";
                break;
            case LocalMoneyFormatUtils.ISO_CODE_CZK:
                ret = "Kč";
                break;
            case LocalMoneyFormatUtils.ISO_CODE_DKK:
                ret = "kr.";
                break;
            case LocalMoneyFormatUtils.ISO_CODE_GBP:
                ret = "£";
                break;
            case LocalMoneyFormatUtils.ISO_CODE_HUF:
                ret = "Ft";
                break;
            case LocalMoneyFormatUtils.ISO_CODE_NOK:
                ret = "kr";
                break;
            case LocalMoneyFormatUtils.ISO_CODE_PLN:
                ret = "zł";
                break;
            case LocalMoneyFormatUtils.ISO_CODE_RON:
                // The singular form is used for any amount of 1 or less, including 0 and
                // negatives.
                ret = amount > 1 ? "Lei" : "Leu";
                break;
            case LocalMoneyFormatUtils.ISO_CODE_SEK:
                ret = "kr";
                break;
            default:
                ret = iso;
        }
        return ret;
    }

    /**
     * Formats the amount for local currency, prefixed with a minus sign
     *
     * @param amount
     * @param currencyCode
     * @return formatted message
     */
    public static String formatAsNegativeAmount(final double amount, final String currencyCode) {
        // U+2212 is the Unicode minus sign, followed by a space. Pass a positive amount, or the
        // output carries two signs.
        return String.format("\u2212 %s", LocalMoneyFormatUtils.formatAmount(amount, currencyCode));
    }

}
