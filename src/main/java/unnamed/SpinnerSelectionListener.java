package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Writes the selected spinner text into TASUSER while the table is editing.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
   public final NewCustomerController owner;
   public final Spinner spinner;

   public SpinnerSelectionListener(NewCustomerController owner, Spinner spinner) {
      this.owner = owner;
      this.spinner = spinner;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      NewCustomerController table = this.owner;
      ClientDataSet dataSet = table.dataSet;
      // Changes made by the table itself while updating are ignored so they do not mark the row
      // modified.
      if (!table.locked) {
         BrowseMode mode = table.editMode;
         if (mode != null && mode.ordinal() != BrowseMode.BROWSE.ordinal()) {
            table.requestFocusLayout();
            String selected = this.spinner.getSelectedItem().toString();
            // The row is only marked modified and written when the value really changes.
            if (!ColumnRegistry.fieldValueEquals(dataSet, "TASUSER", selected)) {
               NewCustomerController.releaseIfNotEditing(table);
               dataSet.getField("TASUSER").setField(selected);
            }
         }
      }
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
   }
}
