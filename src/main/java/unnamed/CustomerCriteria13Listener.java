/*
 * Applies a multi-selection for the thirteenth customer criterion to a statistics filter form.
 * From the selected rows it rebuilds three strings in slot 12 of the form's arrays: an SQL
 * condition that ORs equality tests on CUSTOMER_JOIN_ORDERS.CUSCRITERIA13, a comma-separated code
 * list shown in the criterion's text field, and a newline-separated label list. The form then
 * rebuilds its where clause and applies the filter with the labels.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public final class CustomerCriteria13Listener implements ListCallback {
   public final StatisticsFilterFragment form;

   public CustomerCriteria13Listener(StatisticsFilterFragment form) {
      this.form = form;
   }

   @Override
   public final void onItemsSelected(ArrayList selection) {
      StatisticsFilterFragment owner = this.form;
      owner.articleCriteriaList13 = selection;
      // Slot 12 of each array belongs to criterion 13; clearing all three first means an empty
      // selection leaves them as empty strings.
      owner.customerCriteriaValues[12] = "";
      owner.periodSearchValues[12] = "";
      owner.periodCriteriaValues[12] = "";
      int i = 0;

      while (i < owner.articleCriteriaList13.size()) {
         StringBuilder whereBuilder = new StringBuilder();
         String[] whereValues = owner.customerCriteriaValues;
         // Each row adds CUSCRITERIA13 = 'code', the code taken from PARCODEPARAM after
         // withEscapedCode; codes A and B give ... = 'A' OR ... = 'B'.
         StringBuilder whereClause = whereBuilder.append(whereValues[12]).append("CUSTOMER_JOIN_ORDERS.CUSCRITERIA13 = '");
         whereValues[12] = ColumnHelper.appendValueWithSuffix(ColumnHelper.withEscapedCode((HashMap)owner.articleCriteriaList13.get(i)), "PARCODEPARAM", whereClause, "'");
         StringBuilder codeBuilder = new StringBuilder();
         String[] codeValues = owner.periodSearchValues;
         codeBuilder = codeBuilder.append(codeValues[12]);
         // The plain code list takes the unmodified PARCODEPARAM value.
         codeValues[12] = ColumnHelper.appendValue((HashMap)owner.articleCriteriaList13.get(i), "PARCODEPARAM", codeBuilder);
         StringBuilder labelBuilder = new StringBuilder();
         String[] labelValues = owner.periodCriteriaValues;
         labelBuilder.append(labelValues[12]);
         // Label entries read designation(code): PARDESIGNATION and "(" first, then the code and
         // ")" on the next line.
         ColumnHelper.appendValueThenText((HashMap)owner.articleCriteriaList13.get(i), "PARDESIGNATION", labelBuilder, "(");
         labelValues[12] = ColumnHelper.appendValueWithSuffix((HashMap)owner.articleCriteriaList13.get(i), "PARCODEPARAM", labelBuilder, ")");
         // Separators go only between entries, so the last one gets no trailing OR, comma or
         // newline.
         if (i < owner.articleCriteriaList13.size() - 1) {
            StringBuilder orBuilder = new StringBuilder();
            whereValues[12] = SqlBuilder.concat(whereValues[12], " OR ", orBuilder);
            StringBuilder commaBuilder = new StringBuilder();
            codeValues[12] = SqlBuilder.concat(codeValues[12], " , ", commaBuilder);
            StringBuilder lineBuilder = new StringBuilder();
            labelValues[12] = SqlBuilder.concat(labelValues[12], "\n", lineBuilder);
         }

         ++i;
      }

      int viewId = owner.criteriaViewIds1[12];
      // The code list is shown in the criterion's field before the form rebuilds its clause and
      // filters.
      EditText criteriaField = (EditText)owner.rootView.findViewById(viewId);
      criteriaField.setText(owner.periodSearchValues[12]);
      owner.buildWhereClause();
      owner.applyFilter(SearchCriteriaFragment.SearchField.MFCusCrit13, owner.periodCriteriaValues[12]);
   }
}
