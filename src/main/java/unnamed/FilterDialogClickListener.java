/*
 * On a click, builds a title from the label and the field's current text. It then opens a
 * SearchResultDialog over the designation source and hands the pick to a FilterResultListener
 * bound to column, paramName and paramValue. The two host constructors only take the context and
 * the session from their dialogs.
 */
package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

/**
 * Opens a search dialog titled from the label and, if present, the typed text. Serves the order
 * dialog's delivery tab and the delivery address dialog (country and zone pickers).
 */
public final class FilterDialogClickListener implements View.OnClickListener {
   public final EditText input;
   public final Context context;
   public final OrderLineEditor session;
   public final ClientDataSet column;
   public final String designation;
   public final String label;
   public final String paramName;
   public final String paramValue;

   public FilterDialogClickListener(OrderDeliveryDialog host, EditText input, String label, String designation, ClientDataSet column, String paramName, String paramValue) {
      this(host.dialogContext, host.orderSession, input, label, designation, column, paramName, paramValue);
   }

   public FilterDialogClickListener(AddressDialog host, EditText input, String label, String designation, ClientDataSet column, String paramName, String paramValue) {
      this(host.context, host.editor, input, label, designation, column, paramName, paramValue);
   }

   public FilterDialogClickListener(Context context, OrderLineEditor session, EditText input, String label, String designation, ClientDataSet column, String paramName, String paramValue) {
      this.context = context;
      this.session = session;
      this.input = input;
      this.label = label;
      this.designation = designation;
      this.column = column;
      this.paramName = paramName;
      this.paramValue = paramValue;
   }

   @Override
   public final void onClick(View view) {
      Context context = this.context;
      String text = this.input.getText().toString();
      // With blank text the title is only the label and a colon, such as "Country: ".
      String title = SqlBuilder.concat(this.label, ": ");
      String designation = this.designation;
      if (!StringUtils3.isBlank(text)) {
         // With text, the designation that the session looks up for that text follows the colon,
         // and the raw text is added in parentheses.
         title = SqlBuilder.appendAndBuild(text, ")", ColumnRegistry.newBuilder(title).append(this.session.getDesignation(designation, text)).append(" ("));
      }

      // The raw map sets the match mode per search field: PARCODEPARAM must match exactly, and
      // PARDESIGNATION matches by containment.
      HashMap params = new HashMap();
      params.put("PARCODEPARAM", SearchType.EQUAL);
      params.put("PARDESIGNATION", SearchType.CONTAIN);
      SearchResultDialog dialog = SearchResultDialog.newInstanceWithDefaults(context, designation, params, title);
      // The listener is set after the dialog is built and before it is shown, so the chosen row
      // reaches the column and the parameter pair.
      dialog.listHelper = new FilterResultListener(this.column, this.paramName, this.paramValue);
      dialog.show(context);
   }
}
