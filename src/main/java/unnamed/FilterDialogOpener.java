/*
 * Click handler for one criterion row of a filter list. After making the clicked row current, it
 * reads that row's criterion name and operator and opens the picker dialog the criterion needs.
 * Each picker gets a callback holding this opener and the operator. Criteria outside the four
 * handled names do nothing.
 */
package unnamed;

import fr.fendato.android.dialogs.Dialog_SearchNoArt;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.view.View;

import fr.fendato.android.nd2.R;

import java.util.LinkedHashMap;

public final class FilterDialogOpener implements View.OnClickListener {
   public final FilterSpinnerAdapter owner;
   public final View row;

   public FilterDialogOpener(FilterSpinnerAdapter adapter, View view) {
      this.owner = adapter;
      this.row = view;
   }

   @Override
   public void onClick(View view) {
      DataBindingAdapter adapter = this.owner;
      // The clicked row's criterion becomes the current one of the data set first.
      Object position = this.row.getTag(R.id.recycler_bind_item_position_key);
      // With no position tag the cursor is left where it was, so the criterion of whichever row
      // was current last is read.
      if (position != null) {
         adapter.getItem((Integer) position);
      }
      ClientDataSet dataSource = adapter.dataSource;
      String criterionName = dataSource.getField("FILCRINAME").asString();
      // Each picker's callback receives this operator, rather than rereading the data set when a
      // value comes back.
      FilterOperator operator = FilterOperator.from(dataSource.getField("FILCRIOPERATOR").asString());
      switch (criterionName) {
         case "ARTNOARTICLE": {
            // The article number picker is the framework's, as its criteria adapter opens it.
            Dialog_SearchNoArt dialog = Dialog_SearchNoArt.newInstance(adapter.context, Dialog_SearchNoArt.class);
            CompositeCallback callback = new CompositeCallback(this, operator, false);
            dialog.setOnSelectArticleListener(callback::onValueSelected);
            dialog.show(adapter.context);
            return;
         }
         case "ARTCOUNTRYORIGIN": {
            // Columns the picker searches on: the code must match exactly, while the designation
            // may match on a substring. LinkedHashMap keeps this column order.
            LinkedHashMap columns = new LinkedHashMap();
            columns.put("PARCODEPARAM", SearchType.EQUAL);
            columns.put("PARDESIGNATION", SearchType.CONTAIN);
            SearchResultDialog dialog = SearchResultDialog.newInstanceWithDefaults(adapter.context, "COUNTRY", columns, "Pays");
            // Selections come back through listHelper, which here pairs this opener with the
            // operator.
            dialog.listHelper = new ValuePair(this, operator);
            dialog.showDialog(adapter.context);
            return;
         }
         case "ARTSIZE": {
            LinkedHashMap columns = new LinkedHashMap();
            columns.put("UNVCODE", SearchType.EQUAL);
            columns.put("UNVDESIGNATION", SearchType.CONTAIN);
            SearchResultDialog dialog = SearchResultDialog.newInstance(adapter.context, "UNITEVENTE", columns, 2131624337, "Selection Unité Vente", null, true);
            // Unlike the other pickers, this helper gets the opener and operator through fields
            // after construction.
            DrawableHelper helper = new DrawableHelper();
            helper.extra = this;
            helper.target = operator;
            dialog.listHelper = helper;
            dialog.showDialog(adapter.context);
            return;
         }
         case "ARTPRESENTATION": {
            LinkedHashMap columns = new LinkedHashMap();
            columns.put("PARCODEPARAM", SearchType.EQUAL);
            columns.put("PARDESIGNATION", SearchType.CONTAIN);
            SearchResultDialog dialog = SearchResultDialog.newInstanceWithDefaults(adapter.context, "ARTPRESENTATION", columns, "Selection Millésime");
            dialog.listHelper = new NameResolver(5, this, operator);
            dialog.showDialog(adapter.context);
            return;
         }
         default:
            return;
      }
   }
}
