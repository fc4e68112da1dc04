/*
 * On click, opens a search dialog for parameter records using the field's current text. It builds
 * a caption from label, a colon separator and that text. It searches PARCODEPARAM by equality and
 * PARDESIGNATION by containment, then gives the dialog a ParamBinder made from the activity and
 * target.
 */
package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.view.View;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_NewCustomer;

import java.util.HashMap;

public final class TextIconListener implements View.OnClickListener {
    public final Act_NewCustomer activity;
    public final EditText input;
    public final String label;
    public final String title;
    public final String target;

    public TextIconListener(final Act_NewCustomer act_NewCustomer, final EditText editText, final String label, final String s, final String s2) {
        this.activity = act_NewCustomer;
        this.input = editText;
        this.label = label;
        this.title = s;
        this.target = s2;
    }

    @Override
    public final void onClick(final View view) {
        // The text is read at click time, so edits made after the listener was attached are
        // included.
        final String s = this.input.getText().toString();
        final String concatThree = ColumnRegistry.concat3(this.label, ": ", s);
        final HashMap<String, SearchType> hashMap = new HashMap<>();
        // The code column must match the text exactly, while the designation column only needs to
        // contain it.
        hashMap.put("PARCODEPARAM", SearchType.EQUAL);
        hashMap.put("PARDESIGNATION", SearchType.CONTAIN);
        final Act_NewCustomer activity = this.activity;
        final SearchResultDialog dialog = SearchResultDialog.newInstanceWithDefaults(activity, title, hashMap, concatThree);
        // Set before show so the dialog already has its list helper when it is displayed.
        dialog.listHelper = new ParamBinder(activity, target);
        dialog.show(activity);
    }
}
