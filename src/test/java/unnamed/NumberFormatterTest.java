package unnamed;

import static org.junit.Assert.assertEquals;

import java.math.RoundingMode;

import org.junit.Test;

/** The decimal rules that the order engine's prices, discounts and totals rest on. */
public class NumberFormatterTest {

    @Test
    public void roundsTheDecimalValueNotItsBinaryApproximation() {
        // 2.675 is 2.67499999... as a double: half up on the decimal text gives 2.68.
        assertEquals(2.68, NumberFormatter.round(2.675, 2, RoundingMode.HALF_UP), 0);
        assertEquals(1.01, NumberFormatter.round(1.005, 2), 0);
        // Half up moves away from zero for negative amounts (credit notes).
        assertEquals(-1.01, NumberFormatter.round(-1.005, 2, RoundingMode.HALF_UP), 0);
        assertEquals(1.0, NumberFormatter.round(1.005, 2, RoundingMode.DOWN), 0);
        assertEquals(12.3457, NumberFormatter.round(12.34565, 4, RoundingMode.HALF_UP), 0);
    }

    @Test
    public void arithmeticIsExactOnDecimalAmounts() {
        assertEquals(0.3, NumberFormatter.add(0.1, 0.2), 0);
        assertEquals(0.1, NumberFormatter.subtract(0.3, 0.2), 0);
        assertEquals(3.63, NumberFormatter.multiply(1.21, 3), 0);
        assertEquals(0.2, NumberFormatter.divide(20, 100), 0);
        // A 10 % discount on 19.99, as the order totals compute it: 19.99 - round(19.99 * 0.9).
        double total = 19.99;
        double discount = NumberFormatter.subtract(total, NumberFormatter.round(
                NumberFormatter.multiply(total, NumberFormatter.subtract(1.0, NumberFormatter.divide(10, 100))), 2, RoundingMode.HALF_UP));
        assertEquals(2.0, discount, 0);
    }

    @Test(expected = ArithmeticException.class)
    public void dividingByZeroFails() {
        NumberFormatter.divide(1, 0);
    }

    @Test
    public void formatsWithExactlyTheDecimalsAPointAndNoGrouping() {
        assertEquals("1234.50", NumberFormatter.format(1234.5, 2));
        assertEquals("0.01", NumberFormatter.format(0.005, 2));
        assertEquals("-2.68", NumberFormatter.format(-2.675, 2));
        assertEquals("3", NumberFormatter.format(2.5, 0));
        assertEquals("1234567.89", NumberFormatter.ofDecimals(2).format(1234567.885));
        assertEquals("7.000", NumberFormatter.ofDecimals(3).format(7));
    }
}
