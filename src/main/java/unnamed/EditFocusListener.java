/*
 * On each focus change, gained or lost, writes an edit field's text into the data-set field named
 * by the view's tag, but only while the data set is inserting or editing; on gaining focus it also
 * selects all text.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

public final class EditFocusListener implements View.OnFocusChangeListener {
   public final EditorPanel owner;

   public EditFocusListener(EditorPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      String value = ((EditText)v).getText().toString();
      String fieldName = v.getTag().toString();
      // Empty text is stored as 0.
      if (value.equals("")) {
         value = "0";
      }

      ClientDataSet dataSet = this.owner.dataSet;
      EditMode state = dataSet.state;
      if (state == EditMode.INSERT || state == EditMode.EDIT) {
         dataSet.getField(fieldName).setAsString(value);
      }

      if (hasFocus) {
         ((EditText)v).setSelectAllOnFocus(true);
         ((EditText)v).selectAll();
      }

   }
}
