/*
 * Binds one task record held in a ClientDataSet to the widgets of a task dialog view, and wires
 * listeners that write user changes back into the record's fields. ManageWidgetOnCreateRow sends
 * each widget, by type and field name, to a helper for the recipient, priority, nature and status
 * spinners, the date and hour pickers, the subject and text fields, or the done checkbox. Most
 * writers call manageCDSState first, which switches on the mode given to setModeOpenDialogTasks,
 * so that setter must run before any listener fires. Choosing a nature picks a matching status
 * from DM_Tasks, and choosing a status copies its FinalStatus into TASDONE, so nature, status and
 * done stay linked.
 */
package fr.fendato.android.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import fr.ralrevex.android.fwk.adapters.AdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestor_ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_Tasks;
import fr.fendato.android.dialogs.DialogTasks;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class Adapter_Task extends AdapterAncestor_ClientDataSet {

    /**
     * Both tags serve as field names in the spinner dispatch below and as the tag given to
     * ListAdapterAncestor_ClientDataSet for the nature and status lists.
     */
    private final String TAG_NATURE = "TaskDesignationNature";
    private final String TAG_STATUS = "TaskDesignationStatus";
    private Resources _myRes;
    private DM_Tasks _myDm_tasks;
    /**
     * Set only when the status spinner is built; manageStatusFromNature checks for null before
     * selecting in it.
     */
    private Spinner _mySpinnerStatus;
    /**
     * Last status code chosen in the status spinner, null until one is chosen;
     * manageStatusFromNature relocates on it when the nature has an empty Type.
     */
    private String _myStatusCode;
    private FrameLayout _myHeaderColorContainer;
    private DialogTasks.ModeOpenDialogTasks _myModeOpenDialogTasks;
    /**
     * Recipient choices: the shared login list copied, plus one extra entry for all users.
     */
    ArrayList<String> _myArrayDestinataire;

    private LinearLayout _myLl_LoseFocus;

    public Adapter_Task(Context pContext, ClientDataSet pCDS_Data,
                        View pViewContent, DM_Tasks pDmTasks) {
        super(pContext, pCDS_Data, pViewContent);

        _myRes = _myContext.getResources();

        _myDm_tasks = pDmTasks;

        _myArrayDestinataire = (ArrayList<String>) ContextND2.getInstance(_myContext).myListOfLoginUsers.clone(); // on ne modife pas l'array d'origine, sinon c'est persistent

        // Appended after the copy, so the all-users entry is always the last item of the recipient
        // spinner.
        _myArrayDestinataire.add(_myRes.getString(R.string.Task_DesAll));

        // Looked up by tag, so the content view must hold a view tagged ll_LoseFocusTask, or
        // LoseFocus fails with a null reference.
        _myLl_LoseFocus = (LinearLayout) pViewContent.findViewWithTag("ll_LoseFocusTask");
        _myHeaderColorContainer = (FrameLayout) pViewContent.findViewById(R.id.DTask_ColorContainer);
    }

    /**
     * Left empty: all wiring for this adapter happens per row in ManageWidgetOnCreateRow.
     */
    @Override
    public void ManageWidgetOnFirstBuildAdapter(View pWidget, String pFieldName) {
    }

    @Override
    protected void ManageWidgetOnCreateRow(View pWidget, View pRow, String pFieldName) {
        // The base binding runs first, and the listeners are added after it.
        super.ManageWidgetOnCreateRow(pWidget, pRow, pFieldName);

        // CheckBox and EditText are tested before TextView because both are TextView subclasses
        // and would otherwise land in the TextView branch.
        if (pWidget instanceof CheckBox) {
            if ("TASDONE".equals(pFieldName)) {
                manageCheckBox(pWidget, pRow);
            }
        } else if (pWidget instanceof Spinner) {
            Spinner lSpinner = (Spinner) pWidget;
            switch (pFieldName) {
                case "TASUSER":
                    manageSpinnerDestinataire(lSpinner);
                    break;
                case "TASPRIORITY":
                    manageSpinnerPriority(lSpinner);
                    break;
                case TAG_STATUS:
                    manageSpinnerStatus(lSpinner);
                    break;
                case TAG_NATURE:
                    manageSpinnerNature(lSpinner);
                    break;
                default:
                    break;
            }
        } else if (pWidget instanceof EditText) {
            if ("TASBEGINDATE".equals(pFieldName) || "TASENDDATE".equals(pFieldName)) {
                manageDateFields(pWidget, pRow, pFieldName);
            } else if ("TASSUBJECT".equals(pFieldName) || "TASTEXT".equals(pFieldName)) {
                manageObjectAndText(pWidget, pFieldName);
            }
        } else if (pWidget instanceof TextView) {
            // Only TASBEGINHOUR is handled among plain TextViews; any other TextView gets no
            // listener.
            final TextView lTv = (TextView) pWidget;

            if ("TASBEGINHOUR".equals(pFieldName)) {
                lTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View pView) {
                        LoseFocus();

                        // The calendar starts at the current time; if the text parses as HH:mm,
                        // for example "09:30", the picker opens at 9 and 30, otherwise the parse
                        // error is logged and it opens at the current hour and minute.
                        final Calendar lCalendar = Calendar.getInstance();
                        final SimpleDateFormat lDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        try {
                            lCalendar.setTime(lDateFormat.parse(lTv.getText().toString()));
                        } catch (ParseException e) {
                            Utils.printStackTrace(e);
                        }
                        // A 24-hour picker; the record is written only from its callback, never
                        // when the dialog is merely opened.
                        TimePickerDialog lTimePickerDialog = new TimePickerDialog(_myContext, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                lCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                lCalendar.set(Calendar.MINUTE, minute);

                                String lValueCds = _myClientDataSet.fieldByName("TASBEGINHOUR").asString();
                                String lTime = lDateFormat.format(lCalendar.getTime());

                                // Re-choosing the time already stored, for example "09:30" over
                                // "09:30", writes nothing and triggers no refresh.
                                if (!lValueCds.equals(lTime)) {
                                    ClientDataSet.CDS_State lState = _myClientDataSet.getState();
                                    // Unlike the other writers, this path enters edit state
                                    // whatever the open mode is, as long as the record is not
                                    // already inserting or editing.
                                    if (lState != ClientDataSet.CDS_State.INSERT && lState != ClientDataSet.CDS_State.EDIT) {
                                        _myClientDataSet.Edit();
                                    }

                                    _myClientDataSet.fieldByName("TASBEGINHOUR").set_StringValue(lTime);

                                    // The hour TextView itself is not set here; the activity's
                                    // dialog 0 is shown again with the refresh extra set to true.
                                    final Bundle lArgs = new Bundle();
                                    lArgs.putBoolean(_myRes.getString(R.string.Extra_DialogTasks_RefreshDialog), true);
                                    ((Activity) _myContext).showDialog(0, lArgs);
                                }
                            }
                        }, lCalendar.get(Calendar.HOUR_OF_DAY), lCalendar.get(Calendar.MINUTE), true);
                        lTimePickerDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Copies FinalStatus from the current row of myCDS_TaskStatus, so that dataset must already
     * sit on the chosen status; both callers position it before calling.
     */
    private void manageCheckBoxTaskDone() {

        int lFinalStatus = _myDm_tasks.myCDS_TaskStatus.fieldByName("FinalStatus").asInteger();
        _myClientDataSet.fieldByName("TASDONE").set_IntegerValue(lFinalStatus);

    }

    /**
     * Derives the status from the current nature row. With a non-empty Type it scans the status
     * rows from the first and takes the first one with the same Type, writing its code and done
     * flag. If no row matches, it restores the previous cursor. With an empty Type it skips the
     * scan and reselects the spinner on _myStatusCode instead.
     */
    private void manageStatusFromNature() {

        // Parcours de CDS statusparnature

        String lNature = _myDm_tasks.myCDS_TaskNature.fieldByName("Type").asString();

        // Called before the scan, so the scan walks the status set as left by this call.
        _myDm_tasks.activateCDSStatus(lNature);
        boolean pFind = false;

        if (!lNature.equals("")) {

            // stocker -> se positionner sur premier trouvé

            int lPos = _myDm_tasks.myCDS_TaskStatus.getPosition();
            _myDm_tasks.myCDS_TaskStatus.first();
            while (!_myDm_tasks.myCDS_TaskStatus.isAfterLast) {

                String lNatureStatus = _myDm_tasks.myCDS_TaskStatus.fieldByName("Type").asString();

                if (lNatureStatus.equals(lNature)) {
                    // Only the record field changes in this branch; the status spinner selection
                    // is not moved.
                    String lCodeStatus = _myDm_tasks.myCDS_TaskStatus.fieldByName("CodeSpinnerStatus").asString();
                    _myClientDataSet.fieldByName("TASSTATUSCODE").set_StringValue(lCodeStatus);

                    manageCheckBoxTaskDone();
                    pFind = true;
                    break;
                }

                if (pFind) {
                    break;
                }
                _myDm_tasks.myCDS_TaskStatus.nextRow();
            }

            if (!pFind) {
                _myDm_tasks.myCDS_TaskStatus.moveTo(lPos);
            }

            // Returns whether a match was found or not, so the spinner reselection below runs only
            // when the nature Type is empty.
            return;
        }

        if (!pFind) {
            // getPosition is read after locate, so the spinner selects the located row when it is
            // found, or the first item when it is not.
            boolean lIsLocated = _myDm_tasks.myCDS_TaskStatus.locate(new String[]{"CodeSpinnerStatus"}, new String[]{_myStatusCode});
            if (_mySpinnerStatus != null) {
                _mySpinnerStatus.setSelection(lIsLocated ? _myDm_tasks.myCDS_TaskStatus.getPosition() : 0);
            }
        }

    }


    /**
     * Must be called before any listener can fire, since manageCDSState switches on this value and
     * a null mode would throw.
     */
    public void setModeOpenDialogTasks(DialogTasks.ModeOpenDialogTasks pModeOpenDialogTasks) {
        _myModeOpenDialogTasks = pModeOpenDialogTasks;
    }

    /**
     * Only EDIT mode puts the record into edit state, and only when it is not already inserting or
     * editing; every other mode leaves the state as it is.
     */
    private void manageCDSState() {

        ClientDataSet.CDS_State lState = _myClientDataSet.getState();
        switch (_myModeOpenDialogTasks) {
            case EDIT:
                if (lState != ClientDataSet.CDS_State.INSERT
                        && lState != ClientDataSet.CDS_State.EDIT) {
                    _myClientDataSet.Edit();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The spinner shows priority labels, but TASPRIORITY stores the integer key, found by a
     * reverse lookup through myMapPriority.
     */
    private void manageSpinnerPriority(Spinner pSpinner) {
        final Spinner pSpinnerToClick = pSpinner;
        pSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When isInConnectedOrDisconnected returns true, the selection is ignored and the
                // record is left untouched; the other spinner and date listeners use the same
                // guard.
                if (!isInConnectedOrDisconnected()) {
                    LoseFocus();

                    // position lue
                    String lPriority = pSpinnerToClick.getSelectedItem().toString();

                    if (!lPriority.equals(_myClientDataSet.fieldByName("TASPRIORITY").asString())) {

                        manageCDSState();

                        Map<Integer, String> lMapPriority = ContextND2.getInstance(_myContext).myMapPriority;
                        // With a map such as {2: "Normal"}, selecting "Normal" stores 2; if no
                        // label matches, the field keeps its value although manageCDSState has
                        // already run.
                        for (Object key : lMapPriority.keySet()) {
                            String lKey = key.toString();
                            String lValue = lMapPriority.get(key);

                            if (lValue.equals(lPriority)) {
                                int lValue2 = Integer.parseInt(lKey);
                                _myClientDataSet.fieldByName("TASPRIORITY").set_IntegerValue(lValue2);
                                // Stops at the first key whose label matches, so duplicate labels
                                // resolve to whichever key the map's iteration yields first.
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The selected login string is stored as is in TASUSER, and the all-users entry is stored as
     * its localized text.
     */
    private void manageSpinnerDestinataire(Spinner pSpinner) {
        final Spinner pSpinnerToClick = pSpinner;
        ArrayAdapter<String> lAdapter = new ArrayAdapter(_myContext, R.layout.simple_spinner_item, _myArrayDestinataire);
        lAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        pSpinner.setAdapter(lAdapter);

        pSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isInConnectedOrDisconnected()) {

                    LoseFocus();
                    String lDest = pSpinnerToClick.getSelectedItem().toString();
                    if (!lDest.equals(_myClientDataSet.fieldByName("TASUSER").asString())) {
                        manageCDSState();
                        _myClientDataSet.fieldByName("TASUSER").set_StringValue(lDest);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Spinner positions map one to one onto myCDS_TaskNature rows, so a selected position is used
     * directly as a dataset row.
     */
    private void manageSpinnerNature(Spinner pSpinner) {

        ListAdapterAncestor_ClientDataSet lAdapter = new ListAdapterAncestor_ClientDataSet(_myContext, R.layout.tv_spinner_item, R.layout.rowlv_spinnertask_nature,
                _myDm_tasks.myCDS_TaskNature, TAG_NATURE) {
            @Override
            protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
                // Each nature row shows its PARCOLOR integer, turned into a hex string and parsed
                // back into a color for the frame.
                if (pWidget instanceof FrameLayout && "PARCOLOR".equals(pFieldName)) {
                    FrameLayout lFrameColor = (FrameLayout) pWidget;
                    int lColor = pRowCDS.fieldByName(pFieldName).asInteger();
                    String lHexColor = Utilitaires.getHexColor(lColor);
                    lFrameColor.setBackgroundColor(Color.parseColor(lHexColor));
                }
            }
        };

        pSpinner.setAdapter(lAdapter);
        pSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pPosition, long id) {
                if (!isInConnectedOrDisconnected()) {

                    LoseFocus();

                    // The cursor moves before any field is read, because both the code read here
                    // and manageStatusFromNature read the current nature row.
                    _myDm_tasks.myCDS_TaskNature.moveTo(pPosition);
                    String lNature = _myDm_tasks.myCDS_TaskNature.fieldByName("CodeSpinnerNature").asString();

                    if (!lNature.equals(_myClientDataSet.fieldByName("TASTYPE").asString())) {

                        manageCDSState();

                        _myClientDataSet.fieldByName("TASTYPE").set_StringValue(lNature);
                        // The order matters: TASTYPE is written first, then the status is derived
                        // from the same nature row, then the header takes that row's color.
                        manageStatusFromNature();

                        int lColor = _myDm_tasks.myCDS_TaskNature.fieldByName("PARCOLOR").asInteger();
                        String lHexColor = Utilitaires.getHexColor(lColor);
                        _myHeaderColorContainer.setBackgroundColor(Color.parseColor(lHexColor));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The spinner is kept in a field so that manageStatusFromNature can later change its
     * selection.
     */
    private void manageSpinnerStatus(Spinner pSpinner) {
        _mySpinnerStatus = pSpinner;

        ListAdapterAncestor_ClientDataSet lAdapter = new ListAdapterAncestor_ClientDataSet(_myContext, R.layout.tv_spinner_item, R.layout.rowlv_spinnertask_status,
                _myDm_tasks.myCDS_TaskStatus, TAG_STATUS) {
            // Left empty: status rows get only the base binding, with no color handling.
            @Override
            protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
            }
        };

        pSpinner.setAdapter(lAdapter);
        pSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pPosition, long id) {
                if (!isInConnectedOrDisconnected()) {

                    LoseFocus();

                    _myDm_tasks.myCDS_TaskStatus.moveTo(pPosition);
                    // Updated on every allowed selection, even when the code equals the stored
                    // one, so a later empty-Type nature change relocates on it.
                    _myStatusCode = _myDm_tasks.myCDS_TaskStatus.fieldByName("CodeSpinnerStatus").asString();

                    if (!_myStatusCode.equals(_myClientDataSet.fieldByName("TASSTATUSCODE").asString())) {
                        manageCDSState();
                        _myClientDataSet.fieldByName("TASSTATUSCODE").set_StringValue(_myStatusCode);
                        // The cursor is already on the selected status after moveTo, so TASDONE
                        // takes that row's FinalStatus.
                        manageCheckBoxTaskDone();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Opens a date picker on a click, seeded from the field's text, and stores the chosen date as
     * a string in the field.
     */
    private void manageDateFields(View pWidget, View pRow, String pFieldName) {
        final String pFieldNameToUse = pFieldName;
        final EditText lEditText = (EditText) pWidget;
        lEditText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View pView) {
                LoseFocus();
                String lDateContent = lEditText.getText().toString();
                // lDate holds day, month and year; the month is treated as 1-based, so a month of
                // 3 opens the picker at index 2.
                int[] lDate = Utils.getDayMonthYear(lDateContent);

                CustomDialogDatePicker lDialogCal = new CustomDialogDatePicker(_myContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @SuppressLint("SimpleDateFormat")
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                Calendar lNewDate = Calendar.getInstance();

                                // set keeps the current time of day, but only the date part
                                // survives the formatting below.
                                lNewDate.set(year, monthOfYear, dayOfMonth);
                                // The field is stored as a string in the display format from
                                // ContextND2, not as a date value.
                                SimpleDateFormat lDateFormat = new SimpleDateFormat(ContextND2.getInstance(_myContext).myDisplayFormatDateForJava);
                                final String lStrNewDate = lDateFormat.format(lNewDate.getTime());

                                // The guard is checked when a date is set, not when the picker
                                // opens; picking the date already stored changes nothing.
                                if (!isInConnectedOrDisconnected() && !_myClientDataSet.fieldByName(pFieldNameToUse).asString().equals(lStrNewDate)) {
                                    // Attribution valeur sans focus
                                    manageCDSState();
                                    _myClientDataSet.fieldByName(pFieldNameToUse).set_StringValue(lStrNewDate);
                                    // The EditText is set after the dataset so the new date shows
                                    // at once.
                                    lEditText.setText(lStrNewDate);

                                }
                            }
                        }, lDate[2], lDate[1] - 1, lDate[0]
                );

                lDialogCal.show();
            }
        });
    }

    /**
     * The text reaches the record only through the focus listener; the text watcher just switches
     * the record into edit state.
     */
    private void manageObjectAndText(View pWidget, String pFieldName) {
        final EditText lEditText = (EditText) pWidget;
        final String pFieldNameToUse = pFieldName;

        lEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View pView, boolean pHasFocus) {
                EditText lTV = (EditText) pView;
                String lNewValue = lTV.getText().toString();
                // Runs on gaining and on losing focus alike, with no state check and no
                // isInConnectedOrDisconnected guard.
                _myClientDataSet.fieldByName(pFieldNameToUse).set_StringValue(lNewValue);
            }
        });

        // the tag marks that the text watcher is already attached
        if (lEditText.getTag(0x2000000) == null) {
            lEditText.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Only the state changes here; the new text itself is copied into the field on the
                // next focus change.
                public void afterTextChanged(Editable s) {
                    if (!isInConnectedOrDisconnected() && !_myClientDataSet.fieldByName(pFieldNameToUse).asString().equals(s.toString())) { // on vient de setter la valeur, on ne détecte pas le changement
                        manageCDSState();
                    }
                }
            });
            // The tag is set after adding the watcher, so a later call for the same EditText does
            // not add a second one.
            lEditText.setTag(0x2000000, true);
        }
    }

    /**
     * A click toggles the stored TASDONE between 0 and 1 from the stored value, not from the
     * widget. For example, stored 0 and box now checked: true differs from false, so 1 is stored.
     */
    private void manageCheckBox(View pWidget, View pRow) {
        final CheckBox lCheckBox = (CheckBox) pWidget;

        lCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                LoseFocus();

                CheckBox lCheckBox = (CheckBox) pView;
                if (lCheckBox.isChecked() != _myClientDataSet.fieldByName("TASDONE").asBool()) { // else on vient de mettre la valeur !
                    manageCDSState();
                    boolean lIsChecked = _myClientDataSet.fieldByName("TASDONE").asBool();
                    if (lIsChecked) {
                        _myClientDataSet.fieldByName("TASDONE").set_IntegerValue(0);
                    } else {
                        _myClientDataSet.fieldByName("TASDONE").set_IntegerValue(1);
                    }
                }
            }
        });
    }

    /**
     * Moving focus to the hidden layout makes any focused text field lose focus, which fires its
     * focus listener and copies its pending text into the record before the calling listener
     * writes.
     */
    private void LoseFocus() {
        _myLl_LoseFocus.setFocusableInTouchMode(true);
        _myLl_LoseFocus.requestFocus();
    }
}
