package unnamed;

/**
 * Display of two calculated columns (kind picks which): 0 the customer sheet's purchase capital
 * (DeliveryExporter, which writes it as "label: amount" when the contact has one), 1 the
 * televente quantity of the second period on the order's article search (OrderArticleSearch), as
 * TelQuantity0Calculator and TelQuantity4Calculator show the other periods.
 */
public final class TelQuantity1Calculator extends BaseFormatter {
    public final int kind;
    public final Object source;

    public TelQuantity1Calculator(Object source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public String format(String value, CursorRecord cursorRecord) {
        String text = value == null ? "" : value;
        switch (this.kind) {
            case 1: {
                OrderArticleSearch orderArticleSearch = (OrderArticleSearch) this.source;
                String type = cursorRecord.findField("TYPE").asString();
                String expDate = cursorRecord.findField("TELEXPDATE1").asString();
                int periodType = SessionManager.getInstance(orderArticleSearch.context).settings.sellTypeOfPeriod;
                // Kept only for TELEVENTE rows; under period type 5 it also needs its expiry date.
                return OrderArticleSearch.formatNumber(orderArticleSearch,
                        type.equals("TELEVENTE") && (periodType != 5 || !expDate.equals("")) ? text : "");
            }
            default:
                return text;
        }
    }
}
