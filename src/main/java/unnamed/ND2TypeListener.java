package unnamed;

import android.content.res.Resources;

/**
 * Formatter of the order's document kind (ORDND2TYPE): the document's name as the till's header
 * titles it (order type label for an order, ticket, invoice, pending ticket); an unknown kind
 * shows as stored.
 */
public final class ND2TypeListener extends BaseFormatter {
    public final OrderLineEditor owner;
    public final int kind;

    public ND2TypeListener(OrderLineEditor owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public String format(String value, CursorRecord record) {
        if (value == null) {
            return "";
        }
        Resources res = this.owner.context.getResources();
        if (res.getString(2132017851).equals(value)) {
            return ZipUtils.getOrderTypeLabel(this.owner.context, record.getField("ORDTYPE").getValue());
        }
        if (res.getString(2132017852).equals(value)) {
            return res.getString(2132017774);
        }
        if (res.getString(2132017853).equals(value)) {
            return res.getString(2132017776);
        }
        if (res.getString(2132017854).equals(value)) {
            return res.getString(2132017775);
        }
        return value;
    }
}
