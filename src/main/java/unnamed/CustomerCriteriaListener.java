/*
 * Rebuilds slot 14 of three of the owner fragment's string arrays from a list of picked items,
 * then refreshes the filter. Each item adds an equality term on CUSTOMER_JOIN_ORDERS.CUSCRITERIA15
 * to customerCriteriaValues and its PARCODEPARAM code to periodSearchValues. It also adds a
 * "designation(code)" label to periodCriteriaValues. Entries are joined with " OR ", " , " and a
 * newline. The code list is shown in the field found through criteriaViewIds1[14], and then the
 * where clause is rebuilt and the filter applied.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CustomerCriteriaListener implements ListCallback {
    public final StatisticsFilterFragment owner;

    public CustomerCriteriaListener(StatisticsFilterFragment statisticsFilterFragment) {
        this.owner = statisticsFilterFragment;
    }

    @Override
    public final void onItemsSelected(ArrayList items) {
        StatisticsFilterFragment statisticsFilterFragment = this.owner;
        // The picked list is kept on the owner, and the loop below iterates it from there.
        statisticsFilterFragment.articleCriteriaList15 = items;
        String[] whereValues = statisticsFilterFragment.customerCriteriaValues;
        // All three slots start empty because each iteration appends to the slot's current text;
        // an empty list leaves them "" and blanks the field.
        whereValues[14] = "";
        String[] codeValues = statisticsFilterFragment.periodSearchValues;
        codeValues[14] = "";
        String[] labelValues = statisticsFilterFragment.periodCriteriaValues;
        labelValues[14] = "";
        for (int i = 0; i < statisticsFilterFragment.articleCriteriaList15.size(); i++) {
            StringBuilder whereBuilder = new StringBuilder();
            String[] whereParts = statisticsFilterFragment.customerCriteriaValues;
            whereBuilder.append(whereParts[14]);
            whereBuilder.append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA15");
            whereBuilder.append(" = '");
            // The code is placed inside quotes with any quote in it doubled, so it stays one SQL
            // literal.
            whereParts[14] = ColumnHelper.appendValueWithSuffix(ColumnHelper.withEscapedCode((HashMap) statisticsFilterFragment.articleCriteriaList15.get(i)), "PARCODEPARAM", whereBuilder, "'");
            StringBuilder codeBuilder = new StringBuilder();
            String[] codeParts = statisticsFilterFragment.periodSearchValues;
            codeBuilder.append(codeParts[14]);
            codeParts[14] = ColumnHelper.appendValueToString((HashMap) statisticsFilterFragment.articleCriteriaList15.get(i), "PARCODEPARAM", codeBuilder);
            StringBuilder labelBuilder = new StringBuilder();
            String[] labelParts = statisticsFilterFragment.periodCriteriaValues;
            labelBuilder.append(labelParts[14]);
            ColumnHelper.appendValue((HashMap) statisticsFilterFragment.articleCriteriaList15.get(i), "PARDESIGNATION", labelBuilder, "(");
            labelParts[14] = ColumnHelper.appendValueWithSuffix((HashMap) statisticsFilterFragment.articleCriteriaList15.get(i), "PARCODEPARAM", labelBuilder, ")");
            // No separator follows the last entry. Codes X, Y and Z give "X , Y , Z" and three
            // terms joined by two " OR ".
            if (i < statisticsFilterFragment.articleCriteriaList15.size() - 1) {
                StringBuilder whereSeparator = new StringBuilder();
                String[] whereJoined = statisticsFilterFragment.customerCriteriaValues;
                whereJoined[14] = SqlBuilder.appendSeparator(whereJoined[14], " OR ", whereSeparator);
                StringBuilder codeSeparator = new StringBuilder();
                String[] codeJoined = statisticsFilterFragment.periodSearchValues;
                codeJoined[14] = SqlBuilder.appendSeparator(codeJoined[14], " , ", codeSeparator);
                StringBuilder labelSeparator = new StringBuilder();
                String[] labelJoined = statisticsFilterFragment.periodCriteriaValues;
                labelJoined[14] = SqlBuilder.appendSeparator(labelJoined[14], "\n", labelSeparator);
            }
        }
        ((EditText) statisticsFilterFragment.rootView.findViewById(statisticsFilterFragment.criteriaViewIds1[14])).setText(statisticsFilterFragment.periodSearchValues[14]);
        // Called only after the three slots are complete; applyFilter then gets the label text for
        // MFCusCrit15.
        statisticsFilterFragment.buildWhereClause();
        statisticsFilterFragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit15, statisticsFilterFragment.periodCriteriaValues[14]);
    }
}
