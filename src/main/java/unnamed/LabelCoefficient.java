package unnamed;

import android.content.Context;

import fr.fendato.android.application.Application_ND2;
import fr.fendato.android.nd2.R;

import kotlin.enums.EnumEntries;

/**
 * Rounding of a customer's label price coefficient (CUSROUNDLABELCOEF, a text code); value is the stored code. Only "none", the code a new customer gets, is named by the code.
 */
public enum LabelCoefficient {

    AUCUN("0", R.string.custart_label_coef_none);

    private static final EnumEntries<LabelCoefficient> entries = BaseFormatter.entriesOf(values());
    private final String value;
    private final int labelResId;

    LabelCoefficient(String value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public static EnumEntries<LabelCoefficient> getEntries() {
        return entries;
    }

    public final String getValue() {
        return value;
    }

    public final String getLabel(Context context) {
        return context.getString(labelResId);
    }

    @Override
    public String toString() {
        return SqlBuilder.concat(getLabel(Application_ND2.getAppContext()), " (", value, ")");
    }
}
