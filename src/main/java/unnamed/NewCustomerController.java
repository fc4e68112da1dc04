/*
 * Wires the views of a task form to the fields of a ClientDataSet. setupField picks adapters and
 * listeners by field name, those listeners receive this controller, and the static helpers push
 * the edit state and the final status into the data set. The user spinner reads userItems, which
 * the constructor builds once from the session's soft users. requestFocusLayout moves focus onto a
 * dedicated layout so the edit fields lose it.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Controller binding the task form fields to their data sets.
 */
public final class NewCustomerController extends FieldHandler {
    /**
     * Task state
     */
    public final TaskListController taskState;
    /**
     * Spinner with the status
     */
    public Spinner statusSpinner;
    /**
     * Edit mode
     */
    public BrowseMode editMode;
    /**
     * Lose focus task view
     */
    public final LinearLayout focusLayout;
    /**
     * Content frame
     */
    public final FrameLayout contentFrame;
    /**
     * Field initializers run after the superclass constructor, so context must already be set by
     * FieldHandler.
     */
    public final Resources resources = this.context.getResources();
    /**
     * Names of the session's soft users in session order, followed by the choose-category prompt
     * as the last entry; this list backs the TASUSER spinner.
     */
    public final List userItems;
    /**
     * Pending text
     */
    public String pendingText;

    public NewCustomerController(final Context p_context, final ClientDataSet p_table, final View p_layout, final TaskListController p_taskState) {
        super(p_context, p_table, p_layout, null);
        this.taskState = p_taskState;
        final SessionManager v_sessionManager = SessionManager.getInstance(this.context);
        this.userItems = (List)v_sessionManager.softUsers.stream()
                                            .map(v -> ((NamedFlag)v).name)
                                            .collect(Collectors.toList());
        // Because the prompt is appended after the names, it takes the last spinner position: two
        // users give positions 0 and 1 for the names and 2 for the prompt.
        this.userItems.add(this.resources.getString(R.string.text_choose_category));
        this.focusLayout = (LinearLayout)p_layout.findViewWithTag("ll_LoseFocusTask");
        this.contentFrame = p_layout.findViewById(R.id.fl_NewCustomerContent);
    }

    /**
     * Puts the data set into edit mode when the controller edits and the data set is neither inserting nor editing
     */
    public static void releaseIfNotEditing(final NewCustomerController p_this) {
        final ClientDataSet v_clientDataSet = p_this.dataSet;
        final EditMode v_editMode = v_clientDataSet.state;

        // editMode must be set before this runs, because switching on a null enum throws
        // NullPointerException. Only EDIT acts, and edit() is skipped when the data set is already
        // inserting or editing.
        switch (p_this.editMode) {
            case EDIT -> {
                if ((v_editMode != EditMode.INSERT) && (v_editMode != EditMode.EDIT)) {
                    v_clientDataSet.edit();
                }
            }
        }
    }

    /**
     * Copies the final status into the TASDONE field unless browsing
     */
    public static void markTaskDone(final NewCustomerController p_this) {
        // FinalStatus is read on every call, even when the mode then blocks the write. A null
        // editMode is treated like BROWSE and leaves TASDONE unchanged.
        final int v_taskDone = p_this.taskState.statusTable.getField("FinalStatus").getAsInteger();
        final BrowseMode v_browseMode = p_this.editMode;

        if ((v_browseMode != null) && (v_browseMode.ordinal() != BrowseMode.BROWSE.ordinal())) {
            p_this.dataSet.getField("TASDONE").setAsInteger(v_taskDone);
        }
    }

    @Override
    public boolean isSelectableField(final View p_view, final String p_fieldName) {
        // Only TASDONE is selectable; every other field name gives false.
        return "TASDONE".equals(p_fieldName);
    }

    @Override
    public void setupField(final View p_rowView, final View p_itemView, final String p_fieldName) {
        // Finishes structuring the view fields with the tables information
        if (p_rowView instanceof Spinner) {
            final Spinner v_spinnerView = (Spinner)p_rowView;
            int spinnerId;

            // Maps the field name to an index for the switch below. Names not listed get -1, which
            // matches no case, so those spinners get neither an adapter nor a listener.
            switch (p_fieldName) {
                case "TASUSER" ->
                        spinnerId = 0;

                case "TASPRIORITY" ->
                        spinnerId = 1;

                case "TaskDesignationNature" ->
                        spinnerId = 2;

                case "TaskDesignationStatus" ->
                        spinnerId = 3;

                default ->
                        spinnerId = -1;
            }

            final Context v_context = this.context;
            final TaskListController v_state = this.taskState;

            switch (spinnerId) {
                case 0 -> {
                    final List v_users = this.userItems;
                    final ArrayAdapter<?> v_adapter = new ArrayAdapter<>(v_context, R.layout.anycolor_spinner_item, v_users);
                    v_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    v_spinnerView.setAdapter(v_adapter);
                    v_spinnerView.setOnItemSelectedListener(new SpinnerSelectionListener(this, v_spinnerView));
                }

                case 1 -> {
                    final String[] v_items = this.resources.getStringArray(R.array.sp_ItemsPriority);
                    final ArrayAdapter<?> v_adapter = new ArrayAdapter<>(v_context, R.layout.anycolor_spinner_item, v_items);
                    v_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    v_spinnerView.setAdapter(v_adapter);
                    v_spinnerView.setOnItemSelectedListener(new SpinnerSelectionListener4(this, v_spinnerView));
                }

                case 2 -> {
                    final ParColorHandler v_natureAdapter = new ParColorHandler(v_context, 2131624388, 2131624387, v_state.natureTable, null);
                    v_spinnerView.setAdapter(v_natureAdapter);
                    v_spinnerView.setOnItemSelectedListener(new ControllerItemSelectedListener(this, 0));
                }

                case 3 -> {
                    // Stays null until a TaskDesignationStatus spinner has been set up.
                    this.statusSpinner = v_spinnerView;
                    final ViewHolderBinder v_statusAdapter = new ViewHolderBinder(v_context, 2131624390, 2131624389, v_state.statusTable, null, 0);
                    v_spinnerView.setAdapter(v_statusAdapter);
                    v_spinnerView.setOnItemSelectedListener(new IndexedSelectionListener(this, 1));
                }

            }
        } else if (p_rowView instanceof EditText) {
            // If an EditText, sets listeners for when clicked
            if (("TASBEGINDATE".equals(p_fieldName)) || ("TASENDDATE".equals(p_fieldName))) {
                final EditText dateView = (EditText)p_rowView;
                // Begin and end dates are set through a click listener, which receives the view,
                // the field name and the constant 1.
                dateView.setOnClickListener(new LookupListener(this, dateView, p_fieldName, 1));
            } else if (("TASSUBJECT".equals(p_fieldName)) || ("TASTEXT".equals(p_fieldName))) {
                final EditText v_editText = (EditText)p_rowView;
                v_editText.setOnFocusChangeListener(new FieldFocusListener(this, p_fieldName));

                // The tag under key 33554432 records that a FieldTextWatcher was added, so calling
                // setupField again on the same view doesn't stack a second watcher. The focus
                // listener needs no such guard because setting it replaces the previous one.
                if (v_editText.getTag(33554432) == null) {
                    v_editText.addTextChangedListener(new FieldTextWatcher(this, p_fieldName));
                    v_editText.setTag(33554432, Boolean.TRUE);
                }
            }
        } else if (p_rowView instanceof TextView) {
            // EditText extends TextView, so this branch only sees non-editable text views. Testing
            // TextView first would send every EditText here.
            final TextView v_textView = (TextView)p_rowView;

            if ("TASBEGINHOUR".equals(p_fieldName)) {
                v_textView.setOnClickListener(new ClickHandler(2, this, v_textView));
            }
        }
    }

    /**
     * Does nothing: this form keeps no per-field view state to refresh.
     */
    @Override
    public void updateFieldState(final View p_rowView, final String p_fieldName) {
    }

    /**
     * Focusable-in-touch-mode is set first because requestFocus fails in touch mode for a view
     * without it. Taking focus here clears it from whichever field held it.
     */
    public void requestFocusLayout() {
        final View focusLayout = this.focusLayout;
        focusLayout.setFocusableInTouchMode(true);
        focusLayout.requestFocus();
    }
}
