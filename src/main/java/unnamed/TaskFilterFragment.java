/*
 * Fragment holding the task filter form: spinners for user, priority, nature, status, done and
 * sent state, plus begin date, end date and zip-code fields. On view creation it fills the spinner
 * adapters, restores each last selection from stored preferences, resets out-of-range indexes to 0
 * and wires the filter and clear buttons. The hosting activity must implement ResultCallback,
 * which onAttach enforces. FilterData supplies the nature and status rows and is closed in
 * onDestroy.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.List;
import java.util.stream.Collectors;

public class TaskFilterFragment extends BaseFragment {
    /**
     * Returns the joiner for the next condition: " " while the builder is empty and " AND " once
     * it holds text, so the first condition gets no leading AND.
     */
    public static String separatorFor(StringBuilder builder) {
        if (builder.length() > 0)
            return " AND ";
        return " ";
    }

    /**
     * The hosting activity, cast in onAttach.
     */
    public ResultCallback filterListener;
    public EditText beginDateEdit;
    public EditText endDateEdit;
    public EditText zipCodeEdit;
    public Spinner userSpinner;
    public Spinner prioritySpinner;
    public Spinner natureSpinner;
    public Spinner statusSpinner;
    public Spinner doneSpinner;
    public Spinner sentSpinner;
    public ImageButton filterButton;
    public ImageButton clearButton;
    public ImageButton clearBeginButton;
    public ImageButton clearEndButton;
    /**
     * Set to "" when the stored status index is 0 or the form is cleared; otherwise restored from
     * the last selected status preference.
     */
    public String statusFilter = "";
    /**
     * Row source for the nature and status spinners; created in onViewCreated and closed in
     * onDestroy.
     */
    public FilterData filterData;

    @Override
    public final boolean usesOptionsMenu() {
        return true;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Any failure of the cast, including a host that is not a ResultCallback, is rethrown as
        // ClassCastException naming the activity.
        try {
            this.filterListener = (ResultCallback) this.requireActivity();
        } catch (Exception e) {
            throw new ClassCastException(this.requireActivity() + " must implement TaskFilter");
        }
    }

    /**
     * Dispatches on the clicked button's id: each date button clears only its own field, and the
     * clear-all button resets the whole form. Other ids do nothing.
     */
    public void onClearEditTextFilter(View v) {
        if (v.getId() == R.id.btnclearbegindatefilter) {
            this.beginDateEdit.setText("");
        } else if (v.getId() == R.id.btnclearenddatefilter) {
            this.endDateEdit.setText("");
        } else if (v.getId() == R.id.btncleartaskfilters) {
            this.userSpinner.setSelection(0);
            this.natureSpinner.setSelection(0);
            this.statusSpinner.setSelection(0);
            this.prioritySpinner.setSelection(0);
            // Index 2 is the done spinner's default, the same fallback onViewCreated uses when no
            // preference is stored; every other spinner resets to 0.
            this.doneSpinner.setSelection(2);
            this.sentSpinner.setSelection(0);
            this.beginDateEdit.setText("");
            this.endDateEdit.setText("");
            this.zipCodeEdit.setText("");
            this.statusFilter = "";
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the filter screen opens.
        this.activity.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        return inflater.inflate(R.layout.tasks_filter, container, false);
    }

    @Override
    public final void onDestroy() {
        // Releases the filter data before the superclass teardown runs.
        DatabaseHelper.closeAll(this.filterData);
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the adapters below, which read natureData and statusData from it.
        this.filterData = new FilterData(getContext(), 1);
        View filterLayout = this.rootView.findViewById(R.id.divfilter);
        ArrayAdapter adapter = null;

        this.doneSpinner =
            filterLayout.findViewWithTag("TASDONE");
        this.sentSpinner =
            filterLayout.findViewWithTag("TASSENT");
        this.userSpinner =
            filterLayout.findViewWithTag("TASUSER");
        // Stored selections are applied directly, with defaults of 0 for sent and 2 for done.
        this.sentSpinner.setSelection(
            ZipUtils.getIntPreference(
                this.activity,
                0,
                this.getString(R.string.LastSelectionFilterStEvent)));

        this.doneSpinner.setSelection(
            ZipUtils.getIntPreference(
                this.activity,
                2,
                this.getString(R.string.LastSelectionFilterDone)));

        // Builds the user list with a blank entry first, then each soft user's name, then the
        // "managed by anyone" label last. With three users the list has five entries: index 0 is
        // blank and index 4 is the catch-all.
        List options = (List) SessionManager.getInstance(this.activity).softUsers.stream().map(
            v -> ((NamedFlag) v).name).collect(Collectors.toList());
        options.add(0, "");
        options.add(this.getString(R.string.TasksManagedByAnyone));
        adapter = new ArrayAdapter<>(
            this.activity,
            R.layout.spinner_item,
            options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.userSpinner.setAdapter(adapter);
        int whichButton = ZipUtils.getIntPreference(
            this.activity,
            0,
            this.getString(R.string.LastSelectionFilterUser)
        );
        // A stored index past the end, e.g. 6 when only 5 entries exist, falls back to the blank
        // entry 0.
        if (whichButton >= adapter.getCount()) {
            whichButton = 0;
        }
        this.userSpinner.setSelection(whichButton);

        this.prioritySpinner =
            filterLayout.findViewWithTag("TASPRIORITY");
        String[] priorityEntries = resources.getStringArray(R.array.PriorityEntries);
        // Priority values are shifted up one slot so that index 0 is an empty choice; three
        // resource entries give four slots.
        String[] priorityEntryValues = new String[priorityEntries.length + 1];
        System.arraycopy(priorityEntries, 0, priorityEntryValues, 1, priorityEntries.length);
        priorityEntryValues[0] = "";
        adapter = new ArrayAdapter<>(
            this.activity,
            R.layout.spinner_item,
            priorityEntryValues);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.prioritySpinner.setAdapter(adapter);
        whichButton =
            ZipUtils.getIntPreference(
                this.activity,
                0,
                this.getString(R.string.LastSelectionFilterPriority));
        if (whichButton >= adapter.getCount()) {
            whichButton = 0;
        }
        this.prioritySpinner.setSelection(whichButton);

        this.natureSpinner = filterLayout.findViewWithTag("TaskDesignationNature");
        BaseListAdapter taskDesignation = new RecordListAdapter(
                this.activity,
                R.layout.spinner_item_index,
                2131624387,
                this.filterData.natureData,
            null,
            0
        );
        this.natureSpinner.setAdapter(taskDesignation);
        this.natureSpinner.setOnItemSelectedListener(
            new NatureItemSelectedListener(this));
        this.statusSpinner = filterLayout.findViewWithTag("TaskDesignationStatus");
        BaseListAdapter taskDesignation2 = new RecordListAdapter(
                this.activity,
                2131624390,
                2131624389,
                this.filterData.statusData,
            null,
            1
        );
        this.statusSpinner.setAdapter(taskDesignation2);
        this.statusSpinner.setOnItemSelectedListener(
            new StatusItemSelectedListener(this, 1));
        // The status index is bounded like the others. Index 0 clears statusFilter, and any other
        // index restores the saved status text along with the selection.
        int lcSelectedFilterStatus = ZipUtils.getIntPreference(
                this.activity,
                0,
                this.getString(R.string.LcSelectedFilterStatus)
        );
        if (lcSelectedFilterStatus >= taskDesignation2.getCount()) {
            lcSelectedFilterStatus = 0;
        }
        this.statusSpinner.setSelection(lcSelectedFilterStatus);
        if (lcSelectedFilterStatus == 0) {
            this.statusFilter = "";
        } else {
            this.statusFilter = ZipUtils.getStringPreference(
                this.activity,
                this.getString(R.string.LastSelectedStatus),
                ""
            );
        }
        // The nature is selected once the status spinner and filter are set: its listener selects
        // the status again (Android calls it after the layout, Robolectric within setSelection).
        int intPreference = ZipUtils
                .getIntPreference(this.activity, 0, this.getString(R.string.LcSelectedFilterTaskNature));
        // The nature index is reset to 0 if it is not below the adapter count.
        if (intPreference >= taskDesignation.getCount()) {
            intPreference = 0;
        }
        this.natureSpinner.setSelection(intPreference);

        // Each date field is assigned before setupDatePicker, which tells begin from end by
        // comparing against these fields.
        this.beginDateEdit = filterLayout.findViewWithTag("TASBEGINDATE");
        this.setupDatePicker(this.beginDateEdit);

        this.endDateEdit = filterLayout.findViewWithTag("TASENDDATE");
        this.setupDatePicker(this.endDateEdit);

        this.zipCodeEdit = filterLayout.findViewWithTag("TASZIPCODE");
        this.zipCodeEdit.setText(ZipUtils.getStringPreference(
            this.activity,
            this.getString(R.string.LastSelectedZipCode),
            ""
        ));

        this.filterButton = filterLayout.findViewById(R.id.btnfilterresults);
        this.clearButton = filterLayout.findViewById(R.id.btncleartaskfilters);
        this.clearBeginButton = filterLayout.findViewById(R.id.btnclearbegindatefilter);
        this.clearEndButton = filterLayout.findViewById(R.id.btnclearenddatefilter);
        // The three clear buttons carry the ids that onClearEditTextFilter checks and share one
        // listener type; the filter button gets its own.
        this.filterButton.setOnClickListener(new DialogClickListener8(this, 6));
        this.clearButton.setOnClickListener(new TaggedClickListener(this, 4));
        this.clearBeginButton.setOnClickListener(
            new TaggedClickListener(this, 4));
        this.clearEndButton.setOnClickListener(
            new TaggedClickListener(this, 4));

    }

    /**
     * Looks up the sent spinner's selected text in the task_filter_sent array and returns its
     * position, or 0 when no entry equals it. For example, selecting the third array entry returns
     * 2.
     */
    public final int getPriorityIndex() {
        String[] priorityEntryValues = this.resources.getStringArray(R.array.task_filter_sent);
        String priority = this.sentSpinner.getSelectedItem().toString();
        for (int index = 0; index < priorityEntryValues.length; ++index) {
            if (priorityEntryValues[index].equals(priority)) {
                return index;
            }
        }
        return 0;
    }

    public final void setupDatePicker(EditText editText) {
        // Matching is by identity against the fields: the begin or end field restores its saved
        // date text, while any other EditText keeps its text.
        if (editText == this.endDateEdit) {
            editText.setText(ZipUtils.getStringPreference(
                this.activity,
                this.getString(R.string.LastSelectedEndDate),
                ""
            ));
        } else if (editText == this.beginDateEdit) {
            editText.setText(ZipUtils.getStringPreference(
                this.activity,
                this.getString(R.string.LastSelectedBeginDate),
                ""
            ));
        }
        // Every field passed in, matched or not, opens a date picker on click.
        editText.setOnClickListener(new DatePickerListener(editText));

    }
}
