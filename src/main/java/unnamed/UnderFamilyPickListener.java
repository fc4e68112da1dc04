package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import fr.fendato.android.nd2.Frag_StaticStoreSearch;

/**
 * The till statistics search's picker of article under-families: keeps the chosen rows, builds the OR-joined
 * condition on ARTICLE.ARTUNDERFAMILY and shows the chosen codes, as the family picker does.
 */
public final class UnderFamilyPickListener implements ListCallback {
    public final Frag_StaticStoreSearch fragment;

    public UnderFamilyPickListener(Frag_StaticStoreSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemsSelected(ArrayList items) {
        Frag_StaticStoreSearch fragment = this.fragment;
        fragment.underFamilyItems = items;
        StringBuilder criteria = new StringBuilder();
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            Object code = ((HashMap) items.get(i)).get("PARCODEPARAM");
            if (i > 0) {
                criteria.append(" OR ");
                codes.append(" , ");
            }
            criteria.append("ARTICLE.ARTUNDERFAMILY = '").append(String.valueOf(code).replace("'", "''")).append("'");
            codes.append(code);
        }
        fragment.underFamilyCriteria = criteria.toString();
        fragment.underFamilyField.setText(codes.toString());
        fragment.dateClause = "";
        fragment.comparedDateClause = "";
    }
}
