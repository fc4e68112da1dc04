/*
 * Handles clicks for several unrelated screens, with kind picking the branch. Branches 0 to 5 do
 * small UI actions: show the next image, close a search dialog, reset a two-way payment choice,
 * confirm a line deletion, redo in the mail editor, or open a document dialog for adding. Branch 6
 * builds a SQL where clause from the task filter's controls. It saves every control's state and
 * that clause to preferences, then passes the result to the fragment's filterListener.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import fr.fendato.android.nd2.Act_MailSettings;

import java.time.LocalDate;
import java.util.Iterator;
import java.util.Map;
import androidx.appcompat.app.AlertDialog;

/**
 * One click listener shared by several screens; kind picks the action and target must be of the
 * type that branch casts to (the toolbar's collapse click R8 had merged here is in
 * DialogClickListener8LibraryParts).
 */
public final class DialogClickListener8 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener8(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        // Stays 0 unless the done spinner's label is found at a later index in the resource array.
        int doneIndex = 0;
        Object target = this.target;
        switch (i) {
            case 0:
                ((ImagePreviewDialog) target).showNextImage();
                return;
            case 1:
                ((SearchDialog2) target).dismiss();
                return;
            case 2:
                PaymentModeSelector paymentModeSelector = (PaymentModeSelector) target;
                // Checks the first choice and unchecks the second, so the pair goes back to its
                // default.
                paymentModeSelector.firstChoice.setChecked(true);
                paymentModeSelector.secondChoice.setChecked(false);
                return;
            case 3:
                // The comment line's dialog (sub-total, beginning/end text, free comment).
                OrderTotalsDialog lineDialog = (OrderTotalsDialog) target;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(lineDialog.context);
                String designation = lineDialog.data.getField("ODLARTDESIGN").asString();
                alertDialogBuilder.setMessage(designation);
                alertDialogBuilder.setTitle(2132020072);
                // Yes deletes the line and closes its dialog, as OrderTotalsDialog.confirmDelete does.
                alertDialogBuilder.setPositiveButton(2132018328, (dialog, which) -> {
                    lineDialog.data.delete();
                    lineDialog.dismiss();
                });
                // No listener on the negative button, so it only closes the confirmation and the
                // line is kept.
                alertDialogBuilder.setNegativeButton(2132018327, null);
                alertDialogBuilder.show();
                return;
            case 4:
                // The mail settings' editor, as MailFormatListener's redo.
                ((Act_MailSettings) target).focusedEditor.redo();
                return;
            case 5:
                // The stock flow's packaging page (HistoryLoadTask wires its add button here).
                PackagingPanel panel = (PackagingPanel) target;
                // The dialog is opened in ADD mode with the panel's host, deposit origin and
                // deposit config.
                DocumentDialog documentDialog = new DocumentDialog(panel.host, panel.depositOrigin, panel.depositConfig, FormMode.ADD);
                Window window = documentDialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Pins the dialog to the bottom-right corner.
                attributes.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                window.setAttributes(attributes);
                documentDialog.show();
                return;
            case 6:
                TaskFilterFragment taskFilterFragment = (TaskFilterFragment) target;
                // Each condition is added only when its control exists and has a value.
                // separatorFor gets the current text before each append, so it can put a joiner
                // between conditions.
                StringBuilder filter = new StringBuilder();
                if (taskFilterFragment.userSpinner != null) {
                    // Single quotes are doubled so the value stays inside its SQL string literal;
                    // for example, O'Neil becomes O''Neil.
                    String user = taskFilterFragment.userSpinner.getSelectedItem().toString().replaceAll("'", "''");
                    if (user.length() > 0) {
                        filter.append(TaskFilterFragment.separatorFor(filter));
                        filter.append("TASUSER");
                        filter.append(" = '");
                        filter.append(user);
                        filter.append("'");
                    }
                }
                if (taskFilterFragment.natureSpinner != null) {
                    // Nature and status come from the filter data's current records, not from the
                    // spinners' text.
                    String nature = taskFilterFragment.filterData.natureData.getField("TaskDesignationNature").asString().replaceAll("'", "''");
                    if (nature.length() > 0) {
                        filter.append(TaskFilterFragment.separatorFor(filter));
                        filter.append("TaskDesignationNature");
                        filter.append(" = '");
                        filter.append(nature);
                        filter.append("'");
                    }
                }
                if (taskFilterFragment.statusSpinner != null) {
                    String status = taskFilterFragment.filterData.statusData.getField("TaskDesignationStatus").asString().replaceAll("'", "''");
                    if (status.length() > 0) {
                        filter.append(TaskFilterFragment.separatorFor(filter));
                        filter.append("TaskDesignationStatus");
                        filter.append(" = '");
                        filter.append(status);
                        filter.append("'");
                    }
                }
                if (taskFilterFragment.prioritySpinner != null) {
                    String priority = taskFilterFragment.prioritySpinner.getSelectedItem().toString();
                    if (priority.length() > 0) {
                        // Finds the priority key from its shown label by scanning the session's
                        // label map; the first entry whose value matches is used.
                        Iterator it = SessionManager.getInstance(taskFilterFragment.activity).priorityLabels.entrySet().iterator();
                        Map.Entry entry = null;
                        while (it.hasNext()) {
                            Map.Entry candidate = (Map.Entry) it.next();
                            if (((String) candidate.getValue()).equals(priority)) {
                                entry = candidate;
                                break;
                            }
                        }
                        if (entry != null) {
                            filter.append(TaskFilterFragment.separatorFor(filter));
                            filter.append("TASPRIORITY = ");
                            // The key is written without quotes, as a number comparison. A label
                            // with no match in the map adds no condition.
                            filter.append(entry.getKey());
                        }
                    }
                }
                if (taskFilterFragment.doneSpinner != null) {
                    String[] stringArray = taskFilterFragment.resources.getStringArray(2130903086);
                    String done = taskFilterFragment.doneSpinner.getSelectedItem().toString();
                    // Finds where the selected label sits in the resource array. Index 0, or a
                    // label not in the array, adds no condition.
                    for (int j = 0; j < stringArray.length; j++) {
                        if (stringArray[j].equals(done)) {
                            doneIndex = j;
                            break;
                        }
                    }
                    if (doneIndex == 1) {
                        filter.append(TaskFilterFragment.separatorFor(filter));
                        filter.append("TASDONE = 1");
                    } else if (doneIndex == 2) {
                        filter.append(TaskFilterFragment.separatorFor(filter));
                        // "Not done" also matches rows whose TASDONE is an empty string, not only
                        // 0.
                        filter.append("(TASDONE = 0 OR TASDONE = '')");
                    }
                }
                if (taskFilterFragment.sentSpinner != null) {
                    // Index 1 selects TASISNOTTASKSENT = 0 and index 2 selects 1; any other value
                    // adds nothing.
                    int sentIndex = taskFilterFragment.getPriorityIndex();
                    if (sentIndex == 1) {
                        filter.append(TaskFilterFragment.separatorFor(filter));
                        filter.append("TASISNOTTASKSENT = 0");
                    } else if (sentIndex == 2) {
                        filter.append(TaskFilterFragment.separatorFor(filter));
                        filter.append("TASISNOTTASKSENT = 1");
                    }
                }
                if (taskFilterFragment.beginDateEdit != null) {
                    // Dates are typed as day/month/year and rewritten as year-month-day, the form
                    // the SQL date() function compares.
                    LocalDate startDate = DateUtils.parse(taskFilterFragment.beginDateEdit.getText().toString(), "dd/MM/yyyy");
                    LocalDate endDate = DateUtils.parse(taskFilterFragment.endDateEdit.getText().toString(), "dd/MM/yyyy");
                    // With both dates the end date must fall in the inclusive range. With only a
                    // begin date it must equal that day. An end date alone is ignored.
                    if (startDate != null && endDate != null) {
                        filter.append(TaskFilterFragment.separatorFor(filter));
                        filter.append(" ");
                        filter.append("date(TASENDDATE)");
                        filter.append("  >=date('");
                        filter.append(DateUtils.format(startDate, "yyyy-MM-dd"));
                        filter.append("')  AND ");
                        filter.append("date(TASENDDATE)");
                        filter.append(" <=date('");
                        filter.append(DateUtils.format(endDate, "yyyy-MM-dd"));
                        filter.append("')");
                    } else if (startDate != null) {
                        filter.append(TaskFilterFragment.separatorFor(filter));
                        filter.append(" ");
                        filter.append("date(TASENDDATE)");
                        filter.append("  =date('");
                        filter.append(DateUtils.format(startDate, "yyyy-MM-dd"));
                        filter.append("')");
                    }
                }
                if (taskFilterFragment.zipCodeEdit != null) {
                    String zip = taskFilterFragment.zipCodeEdit.getText().toString().replaceAll("'", "''");
                    // Prefix match: typing "75" keeps customers whose zip code starts with 75.
                    if (!zip.isEmpty()) {
                        filter.append(TaskFilterFragment.separatorFor(filter));
                        filter.append(" ");
                        filter.append("CUSZIPCODE");
                        filter.append(" LIKE '");
                        filter.append(zip);
                        filter.append("%' ");
                    }
                }
                // Every control's position or text is saved, not only those that added a
                // condition, so the form can be restored as it was left.
                String where = filter.toString();
                ZipUtils.saveIntPref(taskFilterFragment.activity, taskFilterFragment.getString(2132020601), taskFilterFragment.sentSpinner.getSelectedItemPosition());
                ZipUtils.saveIntPref(taskFilterFragment.activity, taskFilterFragment.getString(2132020608), taskFilterFragment.doneSpinner.getSelectedItemPosition());
                ZipUtils.saveStringPref(taskFilterFragment.activity, taskFilterFragment.getString(2132020598), taskFilterFragment.zipCodeEdit.getText().toString());
                ZipUtils.saveStringPref(taskFilterFragment.activity, taskFilterFragment.getString(2132020602), taskFilterFragment.endDateEdit.getText().toString());
                ZipUtils.saveStringPref(taskFilterFragment.activity, taskFilterFragment.getString(2132020599), taskFilterFragment.beginDateEdit.getText().toString());
                ZipUtils.saveIntPref(taskFilterFragment.activity, taskFilterFragment.getString(2132020607), taskFilterFragment.statusSpinner.getSelectedItemPosition());
                ZipUtils.saveStringPref(taskFilterFragment.activity, taskFilterFragment.getString(2132020606), taskFilterFragment.statusFilter);
                ZipUtils.saveIntPref(taskFilterFragment.activity, taskFilterFragment.getString(2132020600), taskFilterFragment.userSpinner.getSelectedItemPosition());
                ZipUtils.saveIntPref(taskFilterFragment.activity, taskFilterFragment.getString(2132020605), taskFilterFragment.prioritySpinner.getSelectedItemPosition());
                ZipUtils.saveIntPref(taskFilterFragment.activity, taskFilterFragment.getString(2132020604), taskFilterFragment.natureSpinner.getSelectedItemPosition());
                // The finished clause is saved too, and then passed to filterListener with the
                // sent spinner's index.
                ZipUtils.saveStringPref(taskFilterFragment.activity, taskFilterFragment.getString(2132020603), where);
                taskFilterFragment.filterListener.onResult(taskFilterFragment.getPriorityIndex(), where);
                return;
        }
    }
}
