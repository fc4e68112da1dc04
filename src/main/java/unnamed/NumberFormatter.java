package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Decimal arithmetic and number formatting shared by the order engine, the till and the printed
 * documents. Amounts are doubles in the data sets; each operation goes through BigDecimal built
 * from the decimal text of the double, so that 0.1 + 0.2 gives 0.3 and 2.675 rounds to 2.68.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    /** Rounds to the given number of decimals, half up. */
    public static double round(double value, int decimals) {
        return round(value, decimals, RoundingMode.HALF_UP);
    }

    /** Rounds to the given number of decimals with the given mode. */
    public static double round(double value, int decimals, RoundingMode mode) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(decimals, mode).doubleValue();
    }

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    /** Divides with 16 significant digits; dividing by zero throws ArithmeticException. */
    public static double divide(double a, double b) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), MathContext.DECIMAL64).doubleValue();
    }

    /** A returned line's price: the quantity times the unit price. */
    public static double calculatePrice(double quantity, double unitPrice) {
        return multiply(quantity, unitPrice);
    }

    /**
     * The value rounded half up and written with exactly that many decimals and a point, with no
     * grouping ("1234.50"), as the screens, tickets and exports show amounts.
     */
    public static String format(double value, int decimals) {
        return String.format(Locale.US, "%." + Math.max(decimals, 0) + "f", round(value, Math.max(decimals, 0)));
    }

    /** With two decimals. */
    public static String format(double value) {
        return format(value, 2);
    }

    public static String formatDecimal(double value, int decimals) {
        return format(value, decimals);
    }

    public static String formatDecimals(double value, int decimals) {
        return format(value, decimals);
    }

    public static String formatNumber(double value, int decimals) {
        return format(value, decimals);
    }

    public static String formatAmount(double value, int decimals) {
        return format(value, decimals);
    }

    /** A format writing exactly that many decimals (half up) with a point and no grouping. */
    public static NumberFormat ofDecimals(int decimals) {
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setGroupingUsed(false);
        return format;
    }

    /** One int for a USB device: the vendor id in the high 16 bits, the product id in the low ones. */
    public static int toDeviceKey(int vendorId, int productId) {
        return (vendorId << 16) | (productId & 0xFFFF);
    }
}
