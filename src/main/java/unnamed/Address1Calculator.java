package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.R;

/**
 * Two columns of the customer export table ({@link DeliveryExporter}): kind 1 CUSADDRESS1, kind 0 CUSPORTABLEPHONE.
 * A blank value shows the column's name followed by "not filled in", as the export's other columns do.
 */
public final class Address1Calculator extends BaseFormatter {
    public final int kind;
    public final Object target;

    public Address1Calculator(Object target, int kind) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public String format(String rawValue, CursorRecord cursorRecord) {
        Context context = ((DeliveryExporter) this.target).context;
        String value = rawValue == null ? "" : rawValue;
        if (!StringUtils3.isBlank(value)) {
            return value;
        }
        return context.getString(this.kind == 1 ? R.string.orders_export_address : R.string.orders_export_mobile) + " "
                + context.getString(R.string.orders_export_not_filled);
    }
}
