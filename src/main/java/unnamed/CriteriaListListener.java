/*
 * Rebuilds the eighth article criterion of a statistics filter from a list selection. For each
 * selected item it extends three strings kept in slot 7 of the fragment's arrays: a SQL condition
 * on ARTICLE.ARTCRITERIA8 joined with OR, a comma list shown in the criterion's input field, and a
 * line-separated label. The strings are cleared first and filled in selection order. Once all
 * three are built, it refreshes the fragment's where clause and applies the filter with the label.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CriteriaListListener implements ListCallback {
    public final StatisticsFilterFragment owner;

    public CriteriaListListener(StatisticsFilterFragment fragment) {
        this.owner = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onItemsSelected(ArrayList result) {
        StatisticsFilterFragment fragment = this.owner;
        // Stores the new selection on the fragment; the loop below reads the items back from
        // there.
        fragment.selectedCriteria = result;

        // Slot 7 is the eighth criterion, matching ARTCRITERIA8 and MFArtCrit8. Clearing the three
        // strings first makes a new selection replace the previous one instead of adding to it.
        fragment.articleCriteriaValues[7] = "";
        fragment.periodSearchTexts[7] = "";

        fragment.periodCriteriaSelection[7] = "";

        for (int index = 0; index < fragment.selectedCriteria.size(); index++) {
            // SQL WHERE condition
            StringBuilder criteriaValue = new StringBuilder();
            String[] criteriaValues = fragment.articleCriteriaValues;
            criteriaValue.append(criteriaValues[7]);
            // Each item adds one equality test on ARTICLE.ARTCRITERIA8, built from its
            // PARCODEPARAM entry and closed with a single quote.
            criteriaValue.append("ARTICLE.ARTCRITERIA8 = '");
            criteriaValues[7] = ColumnHelper.joinValueSuffixed(
                    ColumnHelper.withEscapedCode((HashMap) fragment.selectedCriteria.get(index)),
                    "PARCODEPARAM",
                    criteriaValue,
                    "\'");

            // UI search text displayed in the input field
            StringBuilder uiText = new StringBuilder();
            String[] searchTexts = fragment.periodSearchTexts;
            uiText.append(searchTexts[7]);
            searchTexts[7] = ColumnHelper.joinValue(
                    (HashMap) fragment.selectedCriteria.get(index),
                    "PARCODEPARAM",
                    uiText);

            StringBuilder fullText = new StringBuilder();
            String[] criteriaSelections = fragment.periodCriteriaSelection;
            fullText.append(criteriaSelections[7]);
            // The label entry for an item is built from its PARDESIGNATION with "(" and then its
            // PARCODEPARAM with ")".
            ColumnHelper.appendValueSuffixed(
                    (HashMap) fragment.selectedCriteria.get(index),
                    "PARDESIGNATION",
                    fullText,
                    "("
            );
            criteriaSelections[7] = ColumnHelper.joinValueSuffixed(
                    (HashMap) fragment.selectedCriteria.get(index),
                    "PARCODEPARAM",
                    fullText,
                    ")");

            // Separators go only between items. With two selections, the condition gets one OR,
            // the input text one comma and the label one line break.
            if (index < fragment.selectedCriteria.size() - 1) {
                StringBuilder orCriteriaValue = new StringBuilder();
                String[] criteriaValues2 = fragment.articleCriteriaValues;
                criteriaValues2[7] = SqlBuilder.concat(criteriaValues2[7], " OR ", orCriteriaValue);

                StringBuilder orUiValue = new StringBuilder();
                String[] uiValues2 = fragment.periodSearchTexts;
                uiValues2[7] = SqlBuilder.concat(uiValues2[7], " , ", orUiValue);

                StringBuilder newLine = new StringBuilder();
                String[] criteriaSelections2 = fragment.periodCriteriaSelection;
                criteriaSelections2[7] = SqlBuilder.concat(criteriaSelections2[7], "\n", newLine);
            }
        }

        // articleIdCodes[7] holds the view id of the eighth criterion's input. An empty selection
        // leaves all three strings empty, so the input is cleared.
        int resId = fragment.articleIdCodes[7];
        ((EditText) fragment.rootView.findViewById(resId)).setText(fragment.periodSearchTexts[7]);

        // The where clause is rebuilt from the updated arrays before the filter is applied with
        // the label text.
        fragment.buildWhereClause();
        fragment.applyFilter(
                SearchCriteriaFragment.SearchField.MFArtCrit8,
                fragment.periodCriteriaSelection[7]);
    }
}
