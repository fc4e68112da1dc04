package unnamed;

import android.content.Context;

import fr.fendato.android.application.Application_ND2;
import fr.fendato.android.nd2.R;

import kotlin.enums.EnumEntries;

/**
 * Periodicity of a customer's statement of account (CUSSTATEMENTPERIODICITY, a text code); value is the stored code. Only "no statement", the code a new customer gets, is named by the code.
 */
public enum StatementPeriod {

    PAS_DE_RELEVE("0", R.string.custart_statement_none);

    private static final EnumEntries<StatementPeriod> entries = BaseFormatter.entriesOf(values());
    private final String value;
    private final int labelResId;

    StatementPeriod(String value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public static EnumEntries<StatementPeriod> getEntries() {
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
