/*
 * Reacts to edits in a tagged EditText of an order line editor, by field id. Typing in the main
 * search field switches the editor into assortment mode. Typing in the head or detail search
 * fields switches it out and asks the OrderLineDialog held by the callback to validate and save in
 * REFRESH mode.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class SearchTextWatcher implements TextWatcher {
    public final EditText editText;
    public final OrderLineEditor owner;
    public final CallbackHolder listener;

    public SearchTextWatcher(EditText editText, OrderLineEditor orderLineEditor, CallbackHolder callbackHolder) {
        this.editText = editText;
        this.owner = orderLineEditor;
        this.listener = callbackHolder;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        EditText _editText = this.editText;
        // Untagged fields and any other ids are ignored, so only tagged search fields react.
        if (_editText.getTag() != null) {
            int id = _editText.getId();
            OrderLineEditor orderLineEditor = this.owner;
            if (id == R.id.search_edit) {
                orderLineEditor.assortmentMode = true;
                return;
            }
            if (id == R.id.search_head_edit || id == R.id.search_detail_edit) {
                orderLineEditor.assortmentMode = false;
                ((OrderLineDialog) this.listener.target).validateAndSave(SaveMode.REFRESH);
                return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
