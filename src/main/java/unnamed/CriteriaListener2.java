/*
 * Rebuilds filter slot 7 of a StatisticsFilterFragment from a list selection. The chosen entries
 * replace articleCriteriaList8, and three parallel string slots are rebuilt from them: a SQL
 * condition, a code list and a label list. The fragment then refreshes the input field named by
 * criteriaViewIds1[7], rebuilds its where clause and applies the filter.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CriteriaListener2 implements ListCallback {
   public final StatisticsFilterFragment fragment;

   public CriteriaListener2(StatisticsFilterFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onItemsSelected(ArrayList selection) {
      StatisticsFilterFragment fragment = this.fragment;
      fragment.articleCriteriaList8 = selection;
      // The three slots are reset before the loop because each pass appends to their current
      // value; an empty selection leaves all three as empty strings and clears the field.
      fragment.customerCriteriaValues[7] = "";
      fragment.periodSearchValues[7] = "";
      fragment.periodCriteriaValues[7] = "";

      for(int i = 0; i < fragment.articleCriteriaList8.size(); i++) {
         StringBuilder conditionBuilder = new StringBuilder();
         String[] customerValues = fragment.customerCriteriaValues;
         // For each entry, the condition slot gains a CUSTOMER_JOIN_ORDERS.CUSCRITERIA8 comparison
         // on the PARCODEPARAM value passed through withEscapedCode. The search slot gains the raw
         // code, and the label slot gains PARDESIGNATION followed by the code in parentheses.
         StringBuilder condition = conditionBuilder.append(customerValues[7]).append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA8 = '");
         customerValues[7] = ColumnHelper.joinValueSuffixed(ColumnHelper.withEscapedCode((HashMap)fragment.articleCriteriaList8.get(i)), "PARCODEPARAM", condition, "'");
         StringBuilder codesBuilder = new StringBuilder();
         String[] searchValues = fragment.periodSearchValues;
         StringBuilder codes = codesBuilder.append(searchValues[7]);
         searchValues[7] = ColumnHelper.appendValueToString((HashMap)fragment.articleCriteriaList8.get(i), "PARCODEPARAM", codes);
         StringBuilder labels = new StringBuilder();
         String[] criteriaValues = fragment.periodCriteriaValues;
         labels.append(criteriaValues[7]);
         ColumnHelper.appendValue((HashMap)fragment.articleCriteriaList8.get(i), "PARDESIGNATION", labels, "(");
         criteriaValues[7] = ColumnHelper.joinValueSuffixed((HashMap)fragment.articleCriteriaList8.get(i), "PARCODEPARAM", labels, ")");
         // Separators go only between entries: with two selections the conditions are joined by "
         // OR ", the codes by " , " and the labels by a line break, with none after the last.
         if (i < fragment.articleCriteriaList8.size() - 1) {
            StringBuilder orBuilder = new StringBuilder();
            String[] customerConditions = fragment.customerCriteriaValues;
            customerConditions[7] = SqlBuilder.concatInto(customerConditions[7], " OR ", orBuilder);
            StringBuilder commaBuilder = new StringBuilder();
            String[] searchCodes = fragment.periodSearchValues;
            searchCodes[7] = SqlBuilder.concatInto(searchCodes[7], " , ", commaBuilder);
            StringBuilder lineBuilder = new StringBuilder();
            String[] criteriaLabels = fragment.periodCriteriaValues;
            criteriaLabels[7] = SqlBuilder.concatInto(criteriaLabels[7], "\n", lineBuilder);
         }
      }

      int viewId = fragment.criteriaViewIds1[7];
      ((EditText)fragment.rootView.findViewById(viewId)).setText(fragment.periodSearchValues[7]);
      // Runs only after slot 7 is fully rebuilt; the field shows the joined codes, while
      // applyFilter receives the labels.
      fragment.buildWhereClause();
      fragment.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit8, fragment.periodCriteriaValues[7]);
   }
}
