package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.R;

/**
 * Two columns of the customer export table ({@link DeliveryExporter}): kind 1 CUSFIDELITYPOINTS, kind 0 CUSPHONE.
 * A blank value shows the column's name followed by "not filled in", as the export's other columns do.
 */
public final class FidelityCalculator extends BaseFormatter {
    public final int kind;
    public final Object target;

    public FidelityCalculator(Object target, int kind) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public String format(String text, CursorRecord cursorRecord) {
        Context context = ((DeliveryExporter) this.target).context;
        String value = text == null ? "" : text;
        if (!StringUtils3.isBlank(value)) {
            return value;
        }
        return context.getString(this.kind == 1 ? R.string.orders_export_points : R.string.orders_export_phone) + " "
                + context.getString(R.string.orders_export_not_filled);
    }
}
