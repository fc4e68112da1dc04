/*
 * Lists five commercial relationship kinds, each pairing the code string stored for a customer
 * with a string resource for its label. getLabel resolves that label through a Context, and
 * toString joins it with the code using the application context, so toString needs that context to
 * be set.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.application.Application_ND2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CommercialRelationshipType {

    B2B("B2B",2132018660),
    B2C("B2C",2132018662),
    B2G("B2G",2132018664),
    B2E("B2E",2132018663),
    B2BI("B2Bi",2132018661);

    private static final EnumEntries<CommercialRelationshipType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * CustomerFieldFormatter calls CommercialRelationshipLookup.fromValue statically, so this
     * instance is not needed for lookups.
     */
    public static final CommercialRelationshipLookup Companion= new CommercialRelationshipLookup();
    private final String value;
    private final int labelResId;

    CommercialRelationshipType(String value, int labelResId){
        this.value = value;
        this.labelResId = labelResId;
    }

    public static EnumEntries<CommercialRelationshipType> getEntries(){
        return $ENTRIES;
    }

    public final String getLabel(Context context){
        return context.getString(labelResId);
    }

    public final String getValue(){
        return value;
    }

    @Override
    public String toString(){
        // Builds "label (code)". For B2BI the code shown is "B2Bi", not the constant's name.
        return SqlBuilder.concat(this.getLabel(Application_ND2.getAppContext()), " (", value, ")");
    }
}
