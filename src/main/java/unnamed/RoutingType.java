package unnamed;

import android.content.Context;

import fr.fendato.android.application.Application_ND2;
import fr.fendato.android.nd2.R;

import kotlin.enums.EnumEntries;

/**
 * Kind of e-invoicing routing address of a customer (CUSEIROUTINGTYPE, an integer code); value is the
 * stored code. Only "no address", the code a new customer gets, is named by the code.
 */
public enum RoutingType {

    PAS_DADRESSE(0, R.string.custart_routing_no_address);

    private static final EnumEntries<RoutingType> entries = BaseFormatter.entriesOf(values());
    private final int value;
    private final int labelResId;

    RoutingType(int value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public static EnumEntries<RoutingType> getEntries() {
        return entries;
    }

    public final int getValue() {
        return value;
    }

    public final String getLabel(Context context) {
        return context.getString(labelResId);
    }

    @Override
    public String toString() {
        return SqlBuilder.concat(getLabel(Application_ND2.getAppContext()), " (", String.valueOf(value), ")");
    }
}
