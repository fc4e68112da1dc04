package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

/**
 * Opens a search dialog titled from the label and, if present, the typed text.
 */
public final class FilterDialogClickListener implements View.OnClickListener {
   public final EditText input;
   public final FilterDialogHost host;
   public final ListColumn column;
   public final String designation;
   public final String label;
   public final String paramName;
   public final String paramValue;

   public FilterDialogClickListener(FilterDialogHost host, EditText input, String label, String designation, ListColumn column, String paramName, String paramValue) {
      this.host = host;
      this.input = input;
      this.label = label;
      this.designation = designation;
      this.column = column;
      this.paramName = paramName;
      this.paramValue = paramValue;
   }

   @Override
   public final void onClick(View view) {
      FilterDialogHost host = this.host;
      Context context = host.dialogContext;
      String text = this.input.getText().toString();
      String title = SqlBuilder.concat(this.label, ": ");
      String designation = this.designation;
      // Blank input leaves the title as "label: "; otherwise it becomes "label: formatted (raw)".
      if (!StringChecks.isBlank(text)) {
         title = SqlBuilder.appendAndBuild(text, ")", StringBuilderFactory.create(title).append(host.orderSession.formatValue(designation, text)).append(" ("));
      }

      HashMap params = new HashMap();
      // Codes must match exactly, while designations match on a contained substring.
      params.put("PARCODEPARAM", MatchOperator.EQUAL);
      params.put("PARDESIGNATION", MatchOperator.CONTAIN);
      SearchDialog dialog = SearchDialog.newInstanceWithDefaults(context, designation, params, title);
      // Results go back through this listener to the given column and parameter.
      dialog.listHelper = new FilterResultListener(this.column, this.paramName, this.paramValue);
      dialog.show(context);
   }
}
