package unnamed;

import android.view.View;
import android.widget.AdapterView;

import fr.fendato.android.dialogs.CustomListAdapter;
import fr.fendato.android.dialogs.DialogPref_DefaultSort;

import java.util.List;

/**
 * Item clicks of the default-sort dialog's lists by kind (the library's listener notification R8 had
 * merged here is in ItemClickDispatcherLibraryParts).
 */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final Object target;
    public final int kind;

    public ItemClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {

            case 0: {
                // Case 0 toggles the sort direction of the clicked field.
                DialogPref_DefaultSort d = (DialogPref_DefaultSort) target;
                CustomListAdapter _usedFlds = (CustomListAdapter) parent.getAdapter();
                List _usedFields = _usedFlds.items;
                String fld = ((String) _usedFields.get(position));
                //pour savoir si le champ est en ASC ou DESC, je le récupère et je compare les 4 derniers char à " ASC"
                int sz = fld.length();
                // Entries end with " ASC" (two leading spaces) or " DESC", so both suffixes plus
                // the space before them are 5 characters; names shorter than that throw.
                String order = fld.substring(sz - 4);
                String newFld = fld.substring(0, sz - 5);
                // je n'ai plus qu'à inverser le sens
                if (order.equals(" ASC")) {
                    _usedFields.set(position, newFld + " DESC");
                } else {
                    // Two spaces before ASC keep the suffix at 5 characters, matching the
                    // substring cut above.
                    _usedFields.set(position, newFld + "  ASC");
                }
                d.availableAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
