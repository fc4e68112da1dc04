package unnamed;

import android.database.Cursor;

/**
 * Formatter of the order's carriage scale (ORDSCALEPORTCODE): "designation (code)" from SCALEPORT,
 * as the customer form shows CUSSCALEPORTCODE; an empty code shows nothing.
 */
public final class ScalePortListener extends BaseFormatter {
    public final OrderLineEditor owner;
    public final int kind;

    public ScalePortListener(OrderLineEditor owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public String format(String value, CursorRecord record) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        String label = "";
        Cursor cursor = DatabaseProvider.getDatabase(this.owner.context)
                .rawQuery("SELECT SCPCODE, SCPDESIGNATION FROM SCALEPORT WHERE SCPCODE = ?", new String[]{value});
        try {
            if (cursor.moveToFirst()) {
                label = cursor.getString(1);
            }
        } finally {
            cursor.close();
        }
        return MessageFormatter.concat(label, " (", value, ")");
    }
}
