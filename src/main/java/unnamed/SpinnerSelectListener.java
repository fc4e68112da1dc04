package unnamed;

import android.view.View;
import android.widget.AdapterView;

import fr.fendato.android.nd2.Act_MailSettings;
import fr.fendato.android.nd2.Act_OrderEntry;

/**
 * Kind 1: the order type spinner of the order entry, which writes the chosen type code into ORDTYPE
 * as the depot spinner writes ORDDEPOT (OrderDepotSelectListener). Any other kind: the font size
 * spinner of the mail settings: position 0 is size 1 (the editor's sizes run from 1 to 7),
 * applied to the focused editor.
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final Object target;
    public final int kind;

    public SpinnerSelectListener(Act_MailSettings activity, int kind) {
        this.target = activity;
        this.kind = kind;
    }

    public SpinnerSelectListener(Act_OrderEntry activity, int kind) {
        this.target = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        switch (kind) {
            case 1: {
                Act_OrderEntry orderEntry = (Act_OrderEntry) target;
                Pair2 selectedType = (Pair2) orderEntry.spinnerThree.getSelectedItem();
                if (selectedType != null) {
                    String typeCode = (String) selectedType.first;
                    if (!typeCode.isEmpty() && !ColumnRegistry.valueMatches(orderEntry.orderData.order, "ORDTYPE", typeCode)) {
                        orderEntry.orderData.order.edit();
                        orderEntry.orderData.order.fieldByName("ORDTYPE").setValue(typeCode);
                        orderEntry.orderData.order.save(true);
                        orderEntry.centerMenu.adapter.refreshAsync();
                    }
                }
                return;
            }
            default:
                ((Act_MailSettings) target).focusedEditor.setFontSize(i + 1);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
