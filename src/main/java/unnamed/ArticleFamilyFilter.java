/*
 * Receives the article families picked in a list and rebuilds three strings on the statistics
 * filter screen from each row's PARCODEPARAM and PARDESIGNATION. The first is an SQL condition
 * joining ARTICLE.ARTFAMILYCODE tests with OR. The second is a comma list of codes that is shown
 * in the family field. The third is a newline list of "designation (code)" lines. Once every row
 * is folded in, it rebuilds the screen's where clause and passes the summary to applyFilter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleFamilyFilter implements ListCallback {
   public final StatisticsFilterFragment screen;

   public ArticleFamilyFilter(StatisticsFilterFragment screen) {
      this.screen = screen;
   }

   @Override
   public void onItemsSelected(ArrayList list) {
      // All three strings are cleared before the loop, so an empty selection leaves them empty
      // instead of keeping the previous filter.
      this.screen.articleFamilyList = list;
      this.screen.articleFilterText2 = "";
      this.screen.customerZipFilter = "";
      this.screen.zipSummaryText = "";

      for (int i = 0; i < this.screen.articleFamilyList.size(); ++i) {
         StringBuilder builder = new StringBuilder();
         builder.append(this.screen.articleFilterText2);
         builder.append("ARTICLE.ARTFAMILYCODE = '");
         this.screen.articleFilterText2 = ColumnHelper.appendField(ColumnHelper.withEscapedCode((HashMap) this.screen.articleFamilyList.get(i)), "PARCODEPARAM", builder, "'");
         builder = new StringBuilder();
         builder.append(this.screen.customerZipFilter);
         this.screen.customerZipFilter = ColumnHelper.fieldValue((HashMap) this.screen.articleFamilyList.get(i), "PARCODEPARAM", builder);
         builder = new StringBuilder();
         builder.append(this.screen.zipSummaryText);
         ColumnHelper.appendPrefixed((HashMap) this.screen.articleFamilyList.get(i), "PARDESIGNATION", builder, "(");
         this.screen.zipSummaryText = ColumnHelper.appendField((HashMap) this.screen.articleFamilyList.get(i), "PARCODEPARAM", builder, ")");
         // Separators go only between entries. With three families, rows 0 and 1 are each followed
         // by one and row 2 by none, so no string ends with a dangling OR or comma.
         if (i < this.screen.articleFamilyList.size() - 1) {
            builder = new StringBuilder();
            this.screen.articleFilterText2 = SqlBuilder.appendSeparated(this.screen.articleFilterText2, " OR ", builder);
            builder = new StringBuilder();
            this.screen.customerZipFilter = SqlBuilder.appendSeparated(this.screen.customerZipFilter, " , ", builder);
            builder = new StringBuilder();
            this.screen.zipSummaryText = SqlBuilder.appendSeparated(this.screen.zipSummaryText, "\n", builder);
         }
      }

      this.screen.articleFamilyField.setText(this.screen.customerZipFilter);
      // Runs only after the loop, so buildWhereClause sees the screen's strings in their finished
      // state rather than half built.
      this.screen.buildWhereClause();
      this.screen.applyFilter(SearchCriteriaFragment.SearchField.MFFamilleArticle, this.screen.zipSummaryText);
   }
}
