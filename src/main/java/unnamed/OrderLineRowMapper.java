package unnamed;

/**
 * Maps an order line row to an {@link OrderLine}.
 */
public final class OrderLineRowMapper extends CoroutineUtils {

    @Override
    public final Object mapRow(RowReader row){
        // Only article, designation, quantity, free reason, prices and discount are kept on the
        // line.
        OrderLine orderLineEntry = new OrderLine();

        // These reads are done but their values are discarded.
        row.getInt("ODLNOORDERLINE");
        row.getInt("ODLNOORDER");

        orderLineEntry.articleNumber = row.getInt("ODLNOARTICLE");
        orderLineEntry.designation = row.getString("ODLARTDESIGN");

        orderLineEntry.quantity = row.getDouble("ODLQUANTITYORDER");

        orderLineEntry.freeReason = row.getString("ODLWHYFREE");

        orderLineEntry.unitPriceExclTax = row.getDouble("ODLHTCURUPRICE");
        orderLineEntry.unitPriceInclTax = row.getDouble("ODLTTCCURUPRICE");
        orderLineEntry.priceExclTax = row.getDouble("ODLHTCURPRICE");
        orderLineEntry.priceInclTax = row.getDouble("ODLTTCCURPRICE");

        orderLineEntry.discount = row.getDouble("ODLDISCOUNT");

        row.getString("IMAPATH");

        return orderLineEntry;
    }
}
