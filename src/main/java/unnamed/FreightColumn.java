package unnamed;

/**
 * Field hook of the customer deposit's returned quantity (kind 1): a typed quantity must be a number,
 * and the line's returned amount (MDLHTCURPRICERETURN) follows it (quantity x unit return price), the
 * amount the deposit screen writes when it saves the line.
 */
public final class FreightColumn extends BaseFormatter {
    public final CustomerDepositQuery query;
    public final int kind;

    public FreightColumn(CustomerDepositQuery query, int kind) {
        this.query = query;
        this.kind = kind;
    }

    @Override
    public boolean validate(String value) {
        if (kind != 1) {
            return super.validate(value);
        }
        double quantity;
        try {
            quantity = value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return false;
        }
        ClientDataSet lines = query.depositLines;
        double unitPrice = lines.getField("MDLHTBASEUPRICERETURN").getDouble();
        lines.getField("MDLHTCURPRICERETURN").setDouble(NumberFormatter.multiply(quantity, unitPrice));
        return true;
    }
}
