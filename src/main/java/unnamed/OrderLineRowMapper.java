/*
 * Turns one cursor row for an order line into a new OrderLine, copying the article number,
 * designation, ordered quantity, free-of-charge reason, discount, and the unit and line prices
 * both without and with tax. Each value is read from SafeCursor by column name, so a renamed
 * column must be changed here too.
 */
package unnamed;

/**
 * Maps an order line row to an {@link OrderLine}.
 */
public final class OrderLineRowMapper extends CoroutineUtils {

    @Override
    public final Object mapCursorRow(SafeCursor row){
        OrderLine orderLineEntry = new OrderLine();

        row.getIntValue("ODLNOORDERLINE");
        row.getIntValue("ODLNOORDER");

        orderLineEntry.articleNumber = row.getIntValue("ODLNOARTICLE");
        orderLineEntry.designation = row.getStringValue("ODLARTDESIGN");

        orderLineEntry.quantity = row.getDoubleValue("ODLQUANTITYORDER");

        orderLineEntry.freeReason = row.getStringValue("ODLWHYFREE");

        orderLineEntry.unitPriceExclTax = row.getDoubleValue("ODLHTCURUPRICE");
        orderLineEntry.unitPriceInclTax = row.getDoubleValue("ODLTTCCURUPRICE");
        orderLineEntry.priceExclTax = row.getDoubleValue("ODLHTCURPRICE");
        orderLineEntry.priceInclTax = row.getDoubleValue("ODLTTCCURPRICE");

        orderLineEntry.discount = row.getDoubleValue("ODLDISCOUNT");

        row.getStringValue("IMAPATH");

        return orderLineEntry;
    }
}
