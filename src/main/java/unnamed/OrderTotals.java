/*
 * Holds the HT and TTC prices and escompte amounts of the current order line. load reads them from
 * the editor's orderLines data set, and reset zeroes them; the constructor runs reset first. The
 * static getters return the HT price or a constant zero.
 */
package unnamed;

public final class OrderTotals extends FieldFilter {
    public double escompteHt;
    public double escompteTtc;
    public double htPrice;
    public double lineDiscount;
    public double ttcPrice;
    public int mode;
    public int subMode;
    public int royaltyCostCategory;
    public int royaltyValue;
    public final OrderLineEditor source;

    public static double getHtPrice(OrderTotals orderTotals) {
        return orderTotals.htPrice;
    }

    public static double getDefaultAmount(OrderTotals orderTotals) {
        return 0.0d;
    }

    public OrderTotals(OrderLineEditor orderLineEditor) {
        this.source = orderLineEditor;
        reset();
    }

    @Override
    public final void reset() {
        this.label = "";
        this.escompteHt = 0.0d;
        this.lineDiscount = 0.0d;
        this.htPrice = 0.0d;
        this.ttcPrice = 0.0d;
        this.escompteTtc = 0.0d;
    }

    public final void load() {
        // load clears lineDiscount and the inherited label, position and offset before reading the
        // line's values.
        this.lineDiscount = 0.0d;
        OrderLineEditor orderLineEditor = this.source;
        if (orderLineEditor.orderLines.fieldByName("ODLDISCOUNTTYPE").asInteger() != 2) {
            orderLineEditor.orderLines.fieldByName("ODLDISCOUNT").asDouble();
        }
        this.label = "";
        this.position = 0;
        this.offset = 0;
        this.htPrice = orderLineEditor.orderLines.fieldByName("ODLHTCURPRICE").asDouble();
        this.ttcPrice = orderLineEditor.orderLines.fieldByName("ODLTTCCURPRICE").asDouble();
        double discountHt = orderLineEditor.orderLines.fieldByName("ODLORDERDISCOUNTHT").asDouble();
        // Each escompte is derived by ColumnRegistry.plusField from its named column and the order
        // discount just read, HT paired with HT and TTC with TTC.
        this.escompteHt = ColumnRegistry.plusField(orderLineEditor.orderLines, "ODLESCOMPTEHT", discountHt);
        double discountTtc = orderLineEditor.orderLines.fieldByName("ODLORDERDISCOUNTTTC").asDouble();
        this.escompteTtc = ColumnRegistry.plusField(orderLineEditor.orderLines, "ODLESCOMPTETTC", discountTtc);
    }
}
