/*
 * Editor step that, for the given record, enters edit mode and copies the ORDNOADDRESS_BO value
 * into ORDNOADDRESS as a string.
 */
package unnamed;

import android.content.Context;

public final class OrderAddressTable extends BaseEditor {
    public OrderAddressTable(Context context) {
        super(context);
    }

    @Override // unnamed.BaseEditor
    public final void defineSchema(CursorRecord cursorRecord) {
        edit();
        cursorRecord.findField("ORDNOADDRESS").setAsString(cursorRecord.findField("ORDNOADDRESS_BO").getAsString());
    }
}
