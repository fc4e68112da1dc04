/*
 * Builds a multi-choice alert dialog where the user picks which customer columns a search looks
 * in, and passes the chosen column keys to a listener when OK is pressed. The keys come from a
 * string array resource, and the boxes start checked from the set passed in. An empty choice is
 * refused: a toast is shown and a new dialog opens with the same listener.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import fr.fendato.android.ND2.R;

import java.util.HashSet;
import java.util.Set;

public class Dialog_CustSearch_ChoixColumns extends AlertDialog.Builder {

  /**
   * Receives the chosen column keys, and only when at least one box is checked.
   */
  public interface OnValidateSearchColumns {
    public void onSearchColumnsValidated(Set<String> pSearchColumns);
  }

  private OnValidateSearchColumns _myListener;

  public Dialog_CustSearch_ChoixColumns(final Context pContext, Set<String> pSelectedSearchColumns) {
    super(pContext);

    final String[] lSearchColumns = pContext.getResources().getStringArray(R.array.ArrayOfCustSearchColumns);
    final String[] lSearchColumnsLabel = {
        pContext.getString(R.string.lab_num_client),
        pContext.getString(R.string.lab_designation),
        pContext.getString(R.string.lab_cus_city),
        pContext.getString(R.string.lab_adress1),
        pContext.getString(R.string.lab_adress2),
        pContext.getString(R.string.lab_code)
      };

    final boolean[] lSearchColumnsSelection = new boolean[lSearchColumns.length];

    for (int i = 0; i < lSearchColumns.length; i++) {
      // Index 1 is checked when any of the six grouped columns is in the incoming set, so a set
      // holding only CUSPHONE ticks it. Every other index is checked only if its own key is
      // present.
      if (i != 1) {
        lSearchColumnsSelection[i] = pSelectedSearchColumns.contains(lSearchColumns[i]);
      }
      // The "designation" entry groups several customer columns
      else if ((pSelectedSearchColumns.contains("CUSNAME"))
            || (pSelectedSearchColumns.contains("CUSFIRSTNAME"))
            || (pSelectedSearchColumns.contains("CUSSOCIALREASON"))
            || (pSelectedSearchColumns.contains("CUSCUSTOMERCODE"))
            || (pSelectedSearchColumns.contains("CUSPHONE"))
            || (pSelectedSearchColumns.contains("CUSPORTABLEPHONE"))) {
        lSearchColumnsSelection[i] = true;
      }
    }

    setTitle(R.string.dlg_title_custsearch_choixcolumns);
    setNegativeButton(android.R.string.cancel, null);
    setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Only the key at each checked index is added, so for index 1 the array's own key goes in,
        // not the six grouped column names.
        Set<String> lSearchColumnsSet = new HashSet<String>();

        for (int i = 0; i < lSearchColumns.length; i++) {
          if (lSearchColumnsSelection[i]) {
            lSearchColumnsSet.add(lSearchColumns[i]);
          }
        }

        // The new dialog starts from the empty set, so every box is unchecked, and it keeps the
        // current listener so a later valid choice still reaches the caller.
        if (lSearchColumnsSet.isEmpty()) {
          Toast.makeText(pContext, R.string.dlg_custsearch_choixcolumns_emptyselection, Toast.LENGTH_LONG).show();
          Dialog_CustSearch_ChoixColumns lDialog = new Dialog_CustSearch_ChoixColumns(pContext, lSearchColumnsSet);
          lDialog.setOnValidateSearchColmuns(_myListener);
          lDialog.show();
        }
        else if (_myListener != null){
          _myListener.onSearchColumnsValidated(lSearchColumnsSet);
        }
      }
    });

    // The empty callback is enough because the dialog writes each tick back into
    // lSearchColumnsSelection itself, which is how the OK handler sees the user's choice.
    setMultiChoiceItems(lSearchColumnsLabel, lSearchColumnsSelection, new DialogInterface.OnMultiChoiceClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which, boolean isChecked) {

      }
    });
  }

  public void setOnValidateSearchColmuns(OnValidateSearchColumns pListener) {
    _myListener = pListener;
  }
}
