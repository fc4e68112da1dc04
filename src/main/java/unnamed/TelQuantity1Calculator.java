package unnamed;

/**
 * Display of two calculated columns (kind picks which): 0 the customer sheet's purchase capital
 * (DeliveryExporter, which writes it as "label: amount" when the contact has one), 1 the
 * televente quantity of the second period on the order's article search (OrderArticleSearch), as
 * TelQuantity0Calculator and TelQuantity4Calculator show the other periods.
 */
public final class TelQuantity1Calculator extends BaseFormatter {
    public final int kind;
    public final Object value;

    public TelQuantity1Calculator(Object obj, int i) {
        super(0);
        this.kind = i;
        this.value = obj;
    }

    @Override
    public String format(String str, CursorRecord cursorRecord) {
        String f = str == null ? "" : str;
        switch (this.kind) {
            case 1: {
                OrderArticleSearch orderArticleSearch = (OrderArticleSearch) this.value;
                String type = cursorRecord.findField("TYPE").asString();
                String expDate = cursorRecord.findField("TELEXPDATE1").asString();
                int i = SessionManager.getInstance(orderArticleSearch.context).settings.sellTypeOfPeriod;
                // Kept only for TELEVENTE rows; under period type 5 it also needs its expiry date.
                return OrderArticleSearch.formatNumber(orderArticleSearch,
                        type.equals("TELEVENTE") && (i != 5 || !expDate.equals("")) ? f : "");
            }
            default:
                return f;
        }
    }
}
