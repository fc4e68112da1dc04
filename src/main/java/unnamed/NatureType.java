/*
 * Invoice nature codes. Each constant pairs a stored integer with a string resource for its label.
 * toString reads the label through the application context and adds the code in brackets.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;

import fr.fendato.android.application.Application_ND2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NatureType {
    VIDE(0, R.string.NatureFactureVide),
    APPLICATION_TVA(1, R.string.NatureFactureTVAApplicabe),
    LIVRAISON_UE(2, R.string.NatureFactureIntraCommunautaire),
    EXPORT_HORS_UE(3, R.string.NatureFactureExportationHorsCommunaute),
    EXONERATION(4, R.string.NatureFactureExonere);

    /**
     * Built once from values(), in declaration order, and returned by getEntries.
     */
    private static final EnumEntries<NatureType> ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int value;
    private final int labelResId;

    NatureType(int value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public final String getLabel(Context context) {
        return context.getString(this.labelResId);
    }

    /**
     * The codes 0 to 4 follow declaration order, so each one equals the constant's ordinal.
     */
    public final int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        Context context = Application_ND2.getAppContext();
        // For example, VIDE shows as its label text followed by " (0)".
        return getLabel(context) + " (" + this.value + ")";
    }

    public static EnumEntries<NatureType> getEntries() {
        return ENTRIES;
    }
}
