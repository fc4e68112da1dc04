/*
 * Three transaction kinds, each pairing a numeric value with a string resource label; toString
 * shows the label resolved through the application context, followed by the value.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.application.Application_ND2;

import kotlin.enums.EnumEntries;

public enum TransactionType {

    BIENS(0, 2132019060),
    SERVICES(1, 2132019062),
    MIXTE(2, 2132019061);

    private final int value;
    private final int labelResId;

    public static final SupplyTypeCompanion Companion = new SupplyTypeCompanion();

	public static EnumEntries<TransactionType> getEntries() {
		return entries;
	}

	private static final EnumEntries<TransactionType> entries = BaseFormatter.entriesOf(values());

    TransactionType(int value, int label) {
        this.value = value;
        this.labelResId = label;
    }

    public final String getLabel(Context context) {
        // Calling getClass on the context and on the result acts as a null check, failing with
        // NullPointerException on null.
        context.getClass();
        String str = context.getString(labelResId);
        str.getClass();
        return str;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public String toString() {
        Context application = Application_ND2.getAppContext();
        // For SERVICES this gives its resolved label followed by " (1)".
        return getLabel(application) + " (" + value + ")";
    }

}
