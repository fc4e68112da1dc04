/*
 * Enumerates six customer tax categories, each pairing a numeric code from 0 to 5 with a string
 * resource for its label. getLabel resolves that label through a caller's Context, while toString
 * uses the application context to show the label and code together.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;

import fr.fendato.android.application.Application_ND2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CustomerTaxType {
    PARTICULIER(0, R.string.customer_tax_part),
    DEBITANT(1, R.string.customer_tax_deb),
    AGREE(2, R.string.customer_tax_agree),
    AUTRE(3, R.string.customer_tax_other),
    EXONERE(4, R.string.customer_tax_exo),
    SELON_TAXE(5, R.string.customer_tax_tax);

    private static final EnumEntries<CustomerTaxType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Numeric code kept apart from ordinal() and returned by getValue; the constants list codes 0
     * to 5 in declaration order, so the two agree.
     */
    private final int value;
    private final int labelResId;

    CustomerTaxType(int value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public static EnumEntries<CustomerTaxType> getEntries() {
        return $ENTRIES;
    }

    /**
     * The resource is resolved on each call, so the text comes from whatever context is passed in.
     */
    public final String getLabel(Context context) {
        return context.getString(labelResId);
    }

    public final int getValue() {
        return value;
    }

    /**
     * Shown as "label (code)", for example the EXONERE label followed by " (4)"; the label is read
     * through the application context, so it needs an available context.
     */
    @Override
    public String toString() {
        Context appContext = Application_ND2.getAppContext();
        StringBuilder sb = new StringBuilder();
        sb.append(getLabel(appContext));
        sb.append(" (");
        sb.append(this.value);
        sb.append(')');
        return sb.toString();
    }

}
