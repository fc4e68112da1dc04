package unnamed;

import android.content.Context;

/**
 * Listener of article data sets; kind picks the owner. Kind 1 (SearchFilters' criteria): once an
 * under-family criterion is saved, the under-families offered follow the family criterion's
 * value, as the framework's DM_Filters does. The other kinds (the till's article search rows,
 * kind 2; a shipment's order lines, kind 0) keep the base hooks: no rule of theirs is evidenced.
 */
public final class ArticleListener extends BaseEditor {
    public final Object owner;
    public final int kind;

    public ArticleListener(Object owner, Context context, int kind) {
        super(context);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onSaved() throws fr.ralrevex.android.fwk.utilitaires.CustomError, fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData {
        super.onSaved();
        if (this.kind != 1) {
            return;
        }
        SearchFilters filters = (SearchFilters) this.owner;
        ClientDataSet criteria = filters.criteriaTable;
        if (!"ARTUNDERFAMILY".equals(criteria.getField("FILCRINAME").asString())) {
            return;
        }
        String familyCode = null;
        int familyPosition = criteria.findFirst(new String[]{"FILCRINAME"}, new String[]{"ARTFAMILYCODE"});
        if (familyPosition != -1) {
            familyCode = criteria.getRecord(familyPosition).findField("FILCRIVALUE").asString();
        }
        filters.reloadUnderFamilies(familyCode);
    }
}
