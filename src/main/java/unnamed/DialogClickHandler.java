/*
 * Handles two buttons on the new-customer screen. Kind 0 opens a town search prefilled from the
 * postal code and city fields. Any other kind opens a multi-choice dialog of delivery days, whose
 * boxes are pre-ticked from day abbreviations found in the delivery record's DELDAYS text.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.view.View;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_NewCustomer;

import java.util.ArrayList;
import java.util.HashMap;

public final class DialogClickHandler implements View.OnClickListener {
    public final int kind;
    public final Act_NewCustomer activity;

    public DialogClickHandler(Act_NewCustomer act_NewCustomer, int kind) {
        this.kind = kind;
        this.activity = act_NewCustomer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = Act_NewCustomer.FLAG_NONE;
                Act_NewCustomer act_NewCustomer = this.activity;
                String postalCode = ((EditText) act_NewCustomer.findViewById(2131427922)).getText().toString();
                String cityLabel = ((EditText) act_NewCustomer.findViewById(2131427939)).getText().toString();
                // Only a non-empty postal code is combined with the city label; an empty one
                // leaves the label as typed.
                if (!postalCode.equals("")) {
                    cityLabel = MessageFormatter.concat(cityLabel, " (", postalCode, ")");
                }
                // Search columns with their match rules: the postal code must match exactly, while
                // the town name matches by containment.
                HashMap map = new HashMap();
                map.put("COMCODEPOSTAL", SearchType.EQUAL);
                map.put("COMNOM", SearchType.CONTAIN);
                SearchResultDialog searchResultDialog = SearchResultDialog.newInstance(act_NewCustomer, "COMMUNE", map, 2131624325, cityLabel, null, true);
                // The raw postal code is set as the query, and an ActionCallback of kind 3 is
                // attached as the list helper.
                searchResultDialog.query = postalCode;
                searchResultDialog.listHelper = new ActionCallback(act_NewCustomer, 3);
                searchResultDialog.show(act_NewCustomer);
                return;
            default:
                int i2 = Act_NewCustomer.FLAG_NONE;
                ArrayList arrayList = new ArrayList();
                Act_NewCustomer act_NewCustomer2 = this.activity;
                // DELDAYS is scanned for day abbreviations, Lun through Dim becoming 1 to 7. Each
                // check is a substring test, so the order and separators in the text do not
                // matter; e.g. "Lun;Jeu" gives [1, 4].
                String deliveryDays = act_NewCustomer2.session.deliveryTable.fieldByName("DELDAYS").asString();
                if (deliveryDays.contains("Lun")) {
                    arrayList.add(1);
                }
                if (deliveryDays.contains("Mar")) {
                    arrayList.add(2);
                }
                if (deliveryDays.contains("Mer")) {
                    arrayList.add(3);
                }
                if (deliveryDays.contains("Jeu")) {
                    arrayList.add(4);
                }
                if (deliveryDays.contains("Ven")) {
                    arrayList.add(5);
                }
                if (deliveryDays.contains("Sam")) {
                    arrayList.add(6);
                }
                if (deliveryDays.contains("Dim")) {
                    arrayList.add(7);
                }
                MultiChoiceDialogBuilder dialogBuilder = new MultiChoiceDialogBuilder(act_NewCustomer2);
                int[] dayValues = act_NewCustomer2.getResources().getIntArray(2130903053);
                String[] stringArray = act_NewCustomer2.getResources().getStringArray(2130903052);
                // Each value from the integer array resource is ticked when its number is in the
                // parsed list, so those values must use the same 1-to-7 numbering for any box to
                // be pre-checked.
                boolean[] checked = new boolean[dayValues.length];
                for (int i3 = 0; i3 < dayValues.length; i3++) {
                    checked[i3] = arrayList.contains(Integer.valueOf(dayValues[i3]));
                }
                dialogBuilder.setTitle(2132018480);
                dialogBuilder.setNegativeButton(android.R.string.cancel, null);
                // The confirm listener receives the same checked array that is passed to the item
                // list below.
                dialogBuilder.setPositiveButton(android.R.string.ok, new MultiChoiceConfirmListener(dialogBuilder, checked));
                dialogBuilder.setMultiChoiceItems(stringArray, checked, new MultiChoiceItemListener(0));
                dialogBuilder.callback = new NonLetteredCallback(act_NewCustomer2, 0);
                dialogBuilder.show();
                return;
        }
    }
}
