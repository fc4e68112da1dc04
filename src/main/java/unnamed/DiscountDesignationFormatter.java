/*
 * Builds the text shown for a cursor row. A positive ODLDISCOUNT replaces the incoming text with a
 * computed amount. Otherwise that text is kept, with null becoming empty.
 */
package unnamed;

public final class DiscountDesignationFormatter extends BaseFormatter {

    @Override
    public final String format(String cur, CursorRecord sd) {
        if (cur == null) {
            cur = "";
        }

        FieldValue fOdlDiscount = sd.findField("ODLDISCOUNT");
        if (fOdlDiscount.asDouble() > 0.0d) {
            FieldValue fQty = sd.findField("ODLQUANTITYORDER");
            double qty = fQty.asDouble();
            FieldValue fPrice = sd.findField("price");
            double price = fPrice.asDouble();
            // Example: price 2.5 and quantity 4 give 10.0 before formatting.
            double newPrice = price * qty;
            return NumberFormatter.format(newPrice, 2);
        }

        return cur;
    }

    public DiscountDesignationFormatter() {
        super(0);
    }
}
