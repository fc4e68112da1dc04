/*
 * One TextWatcher class serves several targets, and kind chooses how the untyped target is cast
 * and handled. Kind 0 acts in onTextChanged: it copies the text into the selected grid button of
 * an Act_ConfigPad and refreshes its adapter. Kinds 1 and above act in afterTextChanged and move a
 * ClientDataSet out of BROWSE into edit or append mode. beforeTextChanged and the private handlers
 * have empty bodies.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import fr.fendato.android.nd2.Act_ConfigPad;

public final class DispatchingTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public DispatchingTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void handleAfter(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void handleBefore(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void handleChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void handleCountChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void handleEditable(Editable editable) {
    }

    private final void handleSpanChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                return;
            case 1:
                FieldHandler fieldHandler = (FieldHandler) target;
                ClientDataSet clientDataSet = fieldHandler.dataSet;
                // Only a change on an unlocked field, while the data set is browsing, starts
                // editing; dirty marks the field as changed. With an empty record list there is
                // nothing to edit, so a new record is appended instead.
                if (!fieldHandler.locked && clientDataSet.state == EditMode.BROWSE) {
                    fieldHandler.dirty = true;
                    if (clientDataSet.records.size() != 0) {
                        clientDataSet.edit();
                        return;
                    } else {
                        clientDataSet.append();
                        return;
                    }
                }
                return;
            default:
                DataBindingAdapter adapter = (DataBindingAdapter) target;
                // Changes made while the adapter's binding flag is set are ignored. Otherwise a
                // browsing data set is switched into edit mode, and one already in another state
                // is left alone.
                if (!adapter.binding) {
                    ClientDataSet clientDataSet2 = adapter.dataSource;
                    if (clientDataSet2.state == EditMode.BROWSE) {
                        clientDataSet2.edit();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Only kind 0 reacts to each change as it happens; the other kinds are handled in
        // afterTextChanged.
        if (this.kind != 0) {
            return;
        }
        Act_ConfigPad configPad = (Act_ConfigPad) this.target;
        ConfigController selectedGridItem = configPad.selectedGridItem;
        // With no grid item selected, the typed text is dropped. applyConfig runs after setText
        // and before the adapter is notified, so the list redraws with the updated button.
        if (selectedGridItem != null) {
            GridPadButton config = selectedGridItem.getConfig();
            config.setText(charSequence.toString());
            configPad.selectedGridItem.applyConfig();
            configPad.configAdapter.notifyDataSetChanged();
        }
    }
}
