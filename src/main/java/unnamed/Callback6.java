package unnamed;

/**
 * Run once the invoice header of an order is filled (CustomerUpdateHook mode 1, kind 2): the
 * invoice takes the order's totals, as the framework's DM_Order.manageInvoice gives them.
 */
public final class Callback6 implements Runnable {
    public final Object target;
    public final int kind;

    public Callback6(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        OrderLineEditor editor = (OrderLineEditor) ((CustomerUpdateHook) this.target).target;
        LookupHelper.copyValue(editor.order, "ORDHTTOTAL", editor.headerTable.getField("INVHTTOTAL"));
        LookupHelper.copyValue(editor.order, "ORDTVATOTAL", editor.headerTable.getField("INVTVATOTAL"));
        LookupHelper.copyValue(editor.order, "ORDTTCTOTAL", editor.headerTable.getField("INVTTCTOTAL"));
    }
}
