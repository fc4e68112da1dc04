package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleCriteriaListener3 implements ListCallback {
    public final StatisticsFilterFragment owner;

    public ArticleCriteriaListener3(StatisticsFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemsSelected(ArrayList criteriaList) {

        // Only slot 0 of each array is ever filled here, since i1 stays 0.
        StatisticsFilterFragment owner = this.owner;
        owner.articleCriteriaList19 = criteriaList;
        // The three strings are reset first, because each pass appends to them.
        owner.articleCriteriaValues[0] = "";
        owner.periodSearchTexts[0] = "";
        owner.periodCriteriaSelection[0] = "";
        int i1 = 0;
        int i1p = 0;
        // Each row adds an SQL condition, a code for the search box and a "designation (code)"
        // line; example for codes A and B: "ARTICLE.ARTCRITERIA1 = 'A' OR ARTICLE.ARTCRITERIA1 =
        // 'B'", "A , B".
        while (i1p < owner.articleCriteriaList19.size()) {
            StringBuilder sb = new StringBuilder();
            sb.append(owner.articleCriteriaValues[i1]);
            sb.append("ARTICLE.ARTCRITERIA1 = '");
            owner.articleCriteriaValues[i1] = ColumnHelper.appendFieldWithSuffix(ColumnHelper.withEscapedCode((HashMap<String, String>) owner.articleCriteriaList19.get(i1p)), "PARCODEPARAM", sb, "'");
            StringBuilder fv = new StringBuilder();
            fv.append(owner.periodSearchTexts[i1]);
            owner.periodSearchTexts[i1] = ColumnHelper.readField((HashMap<String, String>) owner.articleCriteriaList19.get(i1p), "PARCODEPARAM", fv);
            fv = new StringBuilder();
            fv.append(owner.periodCriteriaSelection[i1]);
            ColumnHelper.appendFieldWithPrefix((HashMap<String, String>) owner.articleCriteriaList19.get(i1p), "PARDESIGNATION", fv, "(");
            owner.periodCriteriaSelection[i1] = ColumnHelper.appendFieldWithSuffix((HashMap<String, String>) owner.articleCriteriaList19.get(i1p), "PARCODEPARAM", fv, ")");
            // Separators go only between items, so the last one has no trailing OR, comma or
            // newline.
            if (i1p < owner.articleCriteriaList19.size() - 1) {
                fv = new StringBuilder();
                owner.articleCriteriaValues[i1] = SqlBuilder.appendSeparator(owner.articleCriteriaValues[i1], " OR ", fv);
                fv = new StringBuilder();
                owner.periodSearchTexts[i1] = SqlBuilder.appendSeparator(owner.periodSearchTexts[i1], " , ", fv);
                fv = new StringBuilder();
                owner.periodCriteriaSelection[i1] = SqlBuilder.appendSeparator(owner.periodCriteriaSelection[i1], "\n", fv);
            }

            i1p++;
        }
        // An empty list leaves all three strings empty and so clears the filter.
        int i = owner.articleIdCodes[i1];
        ((EditText) owner.rootView.findViewById(i)).setText(owner.periodSearchTexts[i1]);
        owner.buildWhereClause();
        owner.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit1, owner.periodCriteriaSelection[i1]);
    }
}
