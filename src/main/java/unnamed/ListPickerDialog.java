/*
 * Shows a searchable multiple-choice list over the rows of one database table and returns the
 * checked rows. create sets the fields; onCreateDialog then loads every row through loadRows,
 * checks the rows matching items, and builds a search field above the list. Each edit of the
 * search text rebuilds shownRows through matches and showRows, while item clicks keep checkedRows
 * up to date, so checks survive filtering. OK hands the checked rows, in table order, to listener.
 * columns must hold at least one entry before the dialog is created, because the first key is the
 * code used for ordering and matching.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Multiple-choice picker over the rows of a code table (customer and article criteria, families,
 * countries, tours...). The first column of columns is the code, the others are shown after it;
 * the typed text keeps the rows where a column marked EQUAL is the text or one marked CONTAIN holds
 * it. The rows already in items start checked; OK hands the checked rows (column -> value maps) to
 * the listener.
 */
public class ListPickerDialog extends BaseDialogFragment {
    /**
     * Also used as the fragment tag in show(Context).
     */
    public String tableName;
    /**
     * Keys are column names in select and display order; each value is a SearchType that chooses
     * between exact and substring matching.
     */
    public LinkedHashMap columns;
    public int layoutRes;
    public String title;
    /**
     * Rows chosen before, as maps keyed by column name; only their code is compared, and null
     * leaves every row unchecked.
     */
    public ArrayList items;
    public ListCallback listener;

    /**
     * All loaded rows, in table order.
     */
    public final ArrayList<HashMap> rows = new ArrayList<>();
    /**
     * The rows passing the current filter, index-aligned with the list positions.
     */
    public final ArrayList<HashMap> shownRows = new ArrayList<>();
    /**
     * Rows are compared with HashMap equality, so two rows with identical values count as one for
     * contains and remove.
     */
    public final ArrayList<HashMap> checkedRows = new ArrayList<>();

    public ListPickerDialog() {
    }

    public static ListPickerDialog create(Context context, String tableName, LinkedHashMap columns, ArrayList items, String title) {
        ListPickerDialog dialog = (ListPickerDialog) BaseDialogFragment.newInstance(context, ListPickerDialog.class, null);
        dialog.tableName = tableName;
        dialog.columns = columns;
        dialog.layoutRes = 2131624372;
        dialog.title = title;
        dialog.items = items;
        return dialog;
    }

    public final int[] getDialogSize() {
        return null;
    }

    public void show(Context context) {
        // The context must be a FragmentActivity, otherwise the cast throws.
        show(((FragmentActivity) context).getSupportFragmentManager(), this.tableName);
    }

    public final String codeColumn() {
        // The first key in insertion order; an empty map makes next() throw
        // NoSuchElementException.
        return (String) this.columns.keySet().iterator().next();
    }

    public final void loadRows(Context context) {
        this.rows.clear();
        StringBuilder select = new StringBuilder("SELECT ");
        Iterator names = this.columns.keySet().iterator();
        while (names.hasNext()) {
            select.append((String) names.next());
            if (names.hasNext()) select.append(", ");
        }
        // For columns {CODE, LABEL} on table T this builds "SELECT CODE, LABEL FROM T ORDER BY
        // CODE"; the names are appended as they are.
        select.append(" FROM ").append(this.tableName).append(" ORDER BY ").append(codeColumn());
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(select.toString(), null);
        try {
            while (cursor.moveToNext()) {
                HashMap row = new HashMap();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every value is read as a string, keyed by the cursor's column name.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                this.rows.add(row);
            }
        } finally {
            cursor.close();
        }
        // The rows chosen before are checked again, matched on their code.
        this.checkedRows.clear();
        // An item whose code equals several rows checks each of them; a null code matches nothing.
        if (this.items != null) {
            for (Object item : this.items) {
                Object code = ((Map) item).get(codeColumn());
                for (HashMap row : this.rows) {
                    if (code != null && code.equals(row.get(codeColumn()))) this.checkedRows.add(row);
                }
            }
        }
    }

    public final boolean matches(HashMap row, String text) {
        // A null or empty text keeps every row.
        if (text == null || text.isEmpty()) return true;
        String lower = text.toLowerCase();
        for (Object entry : this.columns.entrySet()) {
            Map.Entry column = (Map.Entry) entry;
            Object value = row.get(column.getKey());
            if (value == null) continue;
            String s = value.toString().toLowerCase();
            // A row is kept as soon as one column matches, for example text "ab" matches "CAB"
            // under CONTAIN but not under EQUAL.
            if (column.getValue() == SearchType.EQUAL ? s.equals(lower) : s.contains(lower)) return true;
        }
        return false;
    }

    public final String rowText(HashMap row) {
        StringBuilder text = new StringBuilder();
        for (Object name : this.columns.keySet()) {
            Object value = row.get(name);
            // The separator is added only after some text, so {"01", null, "Paris"} gives "01 -  -
            // Paris", while a leading null emits no separator.
            if (text.length() > 0) text.append(" - ");
            text.append(value == null ? "" : value.toString());
        }
        return text.toString();
    }

    public final void showRows(ListView listView, ArrayAdapter<String> adapter, String text) {
        this.shownRows.clear();
        adapter.clear();
        for (HashMap row : this.rows) {
            if (matches(row, text)) {
                this.shownRows.add(row);
                adapter.add(rowText(row));
            }
        }
        adapter.notifyDataSetChanged();
        // Check marks are set again by position, because after refiltering each position can refer
        // to a different row.
        for (int i = 0; i < this.shownRows.size(); i++) {
            listView.setItemChecked(i, this.checkedRows.contains(this.shownRows.get(i)));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        loadRows(context);
        final ListView listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions index shownRows, which showRows keeps aligned with the adapter.
            HashMap row = this.shownRows.get(position);
            if (listView.isItemChecked(position)) {
                if (!this.checkedRows.contains(row)) this.checkedRows.add(row);
            } else {
                this.checkedRows.remove(row);
            }
        });
        EditText searchField = new EditText(context);
        searchField.setSingleLine(true);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke refilters the full rows list from scratch.
                showRows(listView, adapter, s.toString());
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(searchField);
        layout.addView(listView);
        // The empty text fills the list with every row at first.
        showRows(listView, adapter, "");
        return new AlertDialog.Builder(context)
                .setTitle(this.title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The checked rows are handed on in table order.
                    ArrayList selection = new ArrayList();
                    // Walking rows rather than checkedRows also drops the duplicates that loadRows
                    // can add.
                    for (HashMap row : this.rows) {
                        if (this.checkedRows.contains(row)) selection.add(row);
                    }
                    // Without a listener, OK only closes the dialog.
                    if (this.listener != null) this.listener.onItemsSelected(selection);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
