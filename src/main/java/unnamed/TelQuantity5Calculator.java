package unnamed;

/**
 * Column formatter shared by several data sets; kind tells them apart. Kind 3 is the order entry
 * catalogue's TELQUANTITY5 column: the sales quantity of the sixth period, shown on TELEVENTE rows
 * only and, under period type 5, only when that period has an expedition date. Other kinds show
 * the value as it is.
 */
public final class TelQuantity5Calculator extends BaseFormatter {
    public final int kind;
    public final Object source;

    public TelQuantity5Calculator(Object source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public String format(String value, CursorRecord cursorRecord) {
        switch (this.kind) {
            case 3: {
                OrderArticleSearch orderArticleSearch = (OrderArticleSearch) this.source;
                String text = value == null ? "" : value;
                String type = cursorRecord.findField("TYPE").asString();
                String expDate = cursorRecord.findField("TELEXPDATE5").asString();
                int periodType = SessionManager.getInstance(orderArticleSearch.context).settings.sellTypeOfPeriod;
                return OrderArticleSearch.formatNumber(orderArticleSearch,
                        type.equals("TELEVENTE") && (periodType != 5 || !expDate.equals("")) ? text : "");
            }
            default:
                return super.format(value, cursorRecord);
        }
    }
}
