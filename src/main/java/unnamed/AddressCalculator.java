package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.R;

/**
 * Two columns of the customer export table ({@link DeliveryExporter}): kind 1 COSDESIGNATION, kind 0 CUSZIPCODECITY.
 * A blank value shows the column's name followed by "not filled in", as the export's other columns do.
 */
public final class AddressCalculator extends BaseFormatter {
    public final int kind;
    public final Object target;

    public AddressCalculator(Object target, int kind) {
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
        return context.getString(this.kind == 1 ? R.string.orders_export_category : R.string.orders_export_zip_city) + " "
                + context.getString(R.string.orders_export_not_filled);
    }
}
