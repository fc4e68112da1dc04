/*
 * Focus handler for an EditText bound to one field of a list adapter's table. Gaining focus
 * records the view as the adapter's focused view and selects all of its text. Losing focus, unless
 * the adapter is updating, writes changed text back to the current record once validate accepts
 * it.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

public final class SelectAllFocusHandler extends BaseFocusHandler {
    public final BaseListAdapter host;
    public final EditText editText;
    public final String fieldKey;

    public SelectAllFocusHandler(BaseListAdapter host, View view, EditText editText, String fieldKey) {
        super(host, view, 0);
        this.host = host;
        this.editText = editText;
        this.fieldKey = fieldKey;
    }

    @Override
    public final void onFocusChange(View view, View prevFocus, boolean hasFocus) {
        BaseListAdapter adapter2 = this.host;
        EditText editText2 = this.editText;
        if (hasFocus) {
            adapter2.focusedView = view;
            editText2.setSelectAllOnFocus(true);
            editText2.selectAll();
            return;
        } else if (!adapter2.updating) {
            String fieldName = this.fieldKey;
            String storedValue = adapter2.getFieldValue(fieldName, adapter2.table.getRecordAt(adapter2.table.currentIndex));
            String inputValue = String.valueOf(editText2.getText());
            if (!inputValue.equals(storedValue) && adapter2.validate(view, fieldName, inputValue, storedValue)) {
                // The table is moved out of BROWSE before the field is set; a table that is
                // already editing is left as it is.
                if (adapter2.table.state == EditMode.BROWSE) {
                    adapter2.table.edit();
                }
                adapter2.table.getField(fieldName).setValue(inputValue);
                adapter2.storeValue(fieldName, inputValue);
                return;
            }
            return;
        } else {
            return;
        }
    }
}
