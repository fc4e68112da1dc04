/*
 * Shows the fiscal archive export form. It has a dropdown of the societies in the session
 * settings, a start and an end date field, and an export button. Two lists are built from
 * settings.societyNames: Pairs of number and name for the item listener, and "number - name"
 * labels for the dropdown. Each date field opens a picker through a click listener wrapping its
 * date callback. The export button uses a LabelClickListener (kind 1).
 */
package fr.fendato.android.nd2;

import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import unnamed.CriteriaListener;
import unnamed.EndDateClickListener;
import unnamed.LabelClickListener;
import unnamed.ExportTypeSelectedListener;
import unnamed.DatePickerListener;
import unnamed.DateSetHandler;
import unnamed.SessionManager;
import unnamed.BaseActivity;

public class Act_ArchiveFiscalExport extends BaseActivity {

    public static final int CONSTANT_ZERO = 0;

    public SessionManager settings;
    public AutoCompleteTextView typeInput;
    public EditText startDateInput;
    public EditText endDateInput;
    public MaterialButton exportButton;

    /**
     * Null until a type is chosen; nothing in this class sets it.
     */
    public Pair selectedType = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        int theme;
        settings = SessionManager.getInstance(this);
        theme = settings.themeResId;
        setTheme(theme);
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        setContentView(R.layout.act_archivage_fiscal_export2);
        typeInput = (AutoCompleteTextView) findViewById(R.id.archFiscalExportTypeActv);
        startDateInput = (EditText) findViewById(R.id.archFiscalExportStartDateEdt);
        endDateInput = (EditText) findViewById(R.id.archFiscalExportEndDateEdt);
        exportButton = (MaterialButton) findViewById(R.id.archFiscalExportMbn);


        ArrayList<Pair> pairs = new ArrayList<>();

        // Both loops walk the same unmodified map, so pairs and strings share the same order.
        // Index i of the dropdown labels therefore describes pairs.get(i). Example: entry 3 →
        // "Shop" yields Pair(3, "Shop") and "3 - Shop".
        for (Integer entry : settings.societyNames.keySet()) {
            pairs.add(Pair.create(entry, settings.societyNames.get(entry)));
        }

        ArrayList<String> strings = new ArrayList<>();
        Iterator<Map.Entry<Integer, String>> iterator = settings.societyNames.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            strings.add(entry.getKey() + " - " + entry.getValue());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, strings);
        typeInput.setAdapter(adapter);
        // The listener gets the pairs list so it can resolve the clicked item to a society number
        // and name.
        typeInput.setOnItemClickListener(new ExportTypeSelectedListener(this, pairs));

        DatePickerListener startDateListener = new DatePickerListener(this, 0);
        DateSetHandler endDateListener = new DateSetHandler(this, 0);
        // The start field wraps DatePickerListener and the end field wraps DateSetHandler, each
        // behind its own click listener.
        startDateInput.setOnClickListener(new CriteriaListener(1, this, startDateListener));
        endDateInput.setOnClickListener(new EndDateClickListener(1, this, endDateListener));
        exportButton.setOnClickListener(new LabelClickListener(this, 1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home finishes the screen and returns true to consume the event; other items fall through
        // to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
