/*
 * Rebuilds the fourteenth article-criterion filter (slot 13 of three parallel string arrays on the
 * screen) from a multi-selection list. For each selected row it builds three strings: an SQL
 * clause, a comma-joined code list for the text field, and a newline-joined label list for the
 * search summary. It then shows the codes, rebuilds the WHERE clause and applies the filter.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleCriteria14Listener implements ListCallback {
    public final StatisticsFilterFragment screen;

    public ArticleCriteria14Listener(StatisticsFilterFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemsSelected(ArrayList selectedItems) {
        StatisticsFilterFragment s = this.screen;
        // The selection is stored before the loop, and the loop reads from the stored list rather
        // than from the parameter.
        s.customerCriteriaList3 = selectedItems;
        // All three slots are reset first, so an empty selection leaves them empty and clears the
        // text field.
        s.articleCriteriaValues[13] = "";
        s.periodSearchTexts[13] = "";
        s.periodCriteriaSelection[13] = "";
        for (int i = 0; i < s.customerCriteriaList3.size(); i++) {
            StringBuilder clause = new StringBuilder();
            String[] clauses = s.articleCriteriaValues;
            // Each row adds ARTICLE.ARTCRITERIA14 = '<code>', where the code is taken from
            // PARCODEPARAM after withEscapedCode.
            clauses[13] = ColumnHelper.appendWithSuffixToString(ColumnHelper.withEscapedCode((HashMap) s.customerCriteriaList3.get(i)), "PARCODEPARAM", clause.append(clauses[13]).append("ARTICLE.ARTCRITERIA14 = '"), "'");
            StringBuilder code = new StringBuilder();
            String[] codes = s.periodSearchTexts;
            codes[13] = ColumnHelper.appendToString((HashMap) s.customerCriteriaList3.get(i), "PARCODEPARAM", code.append(codes[13]));
            StringBuilder field = new StringBuilder();
            String[] labels = s.periodCriteriaSelection;
            field.append(labels[13]);
            // The label takes the form designation(code), appended to what the slot already holds.
            ColumnHelper.appendWithSuffix((HashMap) s.customerCriteriaList3.get(i), "PARDESIGNATION", field, "(");
            labels[13] = ColumnHelper.appendWithSuffixToString((HashMap) s.customerCriteriaList3.get(i), "PARCODEPARAM", field, ")");
            // Separators go only between items, never after the last one. For example, codes A and
            // B give "...'A' OR ...'B'", "A , B" and "NameA(A)\nNameB(B)".
            if (i < s.customerCriteriaList3.size() - 1) {
                StringBuilder clauseJoin = new StringBuilder();
                String[] joinedClauses = s.articleCriteriaValues;
                joinedClauses[13] = SqlBuilder.concat(joinedClauses[13], " OR ", clauseJoin);
                StringBuilder codeJoin = new StringBuilder();
                String[] joinedCodes = s.periodSearchTexts;
                joinedCodes[13] = SqlBuilder.concat(joinedCodes[13], " , ", codeJoin);
                StringBuilder labelJoin = new StringBuilder();
                String[] joinedLabels = s.periodCriteriaSelection;
                joinedLabels[13] = SqlBuilder.concat(joinedLabels[13], "\n", labelJoin);
            }
        }
        int i = s.articleIdCodes[13];
        ((EditText) s.rootView.findViewById(i)).setText(s.periodSearchTexts[13]);
        // buildWhereClause runs only after all three slots are rebuilt.
        s.buildWhereClause();
        s.applyFilter(SearchCriteriaFragment.SearchField.MFArtCrit14, s.periodCriteriaSelection[13]);
    }
}
