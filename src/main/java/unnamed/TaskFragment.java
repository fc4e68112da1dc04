/*
 * Shows a filterable list of tasks and attaches documents to the current task. onViewCreated reads
 * the customer, incident and read-only arguments, loads the saved filter from preferences and
 * starts a background load. applyFilter and buildWhereClause rebuild the SQL condition and reload
 * the session's tasks table. Picked files come back through onActivityResult, one or several at a
 * time, and each goes through saveDocumentFile, which names, copies and saves a document row;
 * files larger than 24 MiB ask for confirmation first. The options menu selects or clears all
 * tasks, sends the selected tasks when export is ready, and toggles the drawer.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.File;
import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public class TaskFragment extends BaseFragment {
    public LinearLayout headerLayout;
    public DrawerLayout drawerLayout;
    public ListView listView;
    public FloatingActionButton addButton;
    /**
     * Filter text joined with AND after any customer condition; it is loaded from preferences and
     * replaced by applyFilter.
     */
    public String whereClause;
    /**
     * A non-zero incidentId limits the list to that incident and overrides both the customer and
     * the filter in buildWhereClause; incidentType is read from the arguments only in that case.
     */
    public int incidentType, incidentId;
    public boolean showExtra;
    public int customerId;
    /**
     * Set by applyFilter; values 0, 1 and 2 decide in onPrepareOptionsMenu whether the send item
     * is shown.
     */
    public int filterMode = 0;
    public boolean pendingFlag;
    /**
     * Until this is true, onPrepareOptionsMenu leaves the menu untouched, including the super
     * call.
     */
    public boolean optionsReady;
    /**
     * Cached by updateMenuItem so that onOptionsItemSelected can hide it together with the send
     * item.
     */
    public MenuItem toggleMenuItem;
    public int pageIndex;
    /**
     * Computed in onPrepareOptionsMenu and applied to both the select-all item and the send item.
     */
    public boolean showSendItem;
    public TaskListAdapter adapter;
    public TaskListController session;
    public ArrayList itemList;
    /**
     * Created in restoreState and null until then, which is why callers check it before reload and
     * show.
     */
    public ReturnResultView progressDialog;
    public boolean readOnly;

    @Override
    public final boolean canLeave() {
        return true;
    }

    /**
     * For the select-all item, the title reflects whether every task is already selected; both
     * that item and the send item are visible only when showSendItem is set.
     */
    @Override
    public final void updateMenuItem(final Menu menu, final MenuItem menuItem) {
        this.toggleMenuItem = menu.findItem(2131428121);
        final int itemId = menuItem.getItemId();
        if (itemId == 2131428121) {
            menuItem.setTitle(this.session.allTasksSelected() ? 2132017202 : 2132017197);
            menuItem.setVisible(this.showSendItem);
            return;
        }
        if (itemId == 2131428122) {
            menuItem.setVisible(this.showSendItem);
        }
    }

    /**
     * Expects the caller to have opened a document row with append. The name joins the tablet id,
     * task number and document number with dashes and adds the source extension; for example,
     * "scan.pdf" for task 42 and document 7 becomes "<id>-42-7.pdf". The row is saved and the
     * progress view refreshed only after a successful copy.
     */
    public final void saveDocumentFile(final File file) {
        // Any failure while reading the settings is swallowed, so the name is still built without
        // the id.
        String terminalId = "";
        try {
            // The tablet id heads the file name, as the captured pictures' names (DM_Tasks).
            terminalId = ExportHelper.loadFtpSettings(this.activity, true).terminalId;
        } catch (Exception ex) {
        }
        final String extension = FileUtils.getExtension(file.getName());
        final String fileName = SqlBuilder.newBuilder(terminalId, "-").append(this.session.tasksTable.getField("TASNOTASKS").loadRecord()).append("-").append(this.session.documentTable.getField("DOCNODOCUMENT").loadRecord()).append(".").append(extension).toString();
        // The name is stored in the record first and then read back, together with DOCCHEMINACCES,
        // to build the target path.
        this.session.documentTable.getField("DOCNOMFICHIER").setField(fileName);
        final StringBuilder sb = new StringBuilder();
        sb.append(this.session.documentTable.getField("DOCCHEMINACCES").getText()).append("/");
        final File file2 = new File(sb.append(this.session.documentTable.getField("DOCNOMFICHIER").getText()).toString());
        // The bytes are copied before the record is saved, so a failed copy is reported and
        // leaves no saved document row.
        this.session.documentTable.getField("DOCCATEGORYFILES").setField("");
        try {
            // copyFile reports an I/O failure by returning false, not by throwing.
            if (!Utils.copyFile(file, file2)) {
                throw new java.io.IOException(file.getName());
            }
        } catch (Exception ex2) {
            this.session.documentTable.cancelEdit();
            Toast.makeText(this.activity.getApplicationContext(), ex2.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        this.session.documentTable.save(true);
        if (this.progressDialog != null) {
            this.progressDialog.reload();
            this.progressDialog.show();
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 0) {
            // A null intent does nothing.
            if (requestCode == 3 && intent != null) {
                final ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    this.importClipItems(0, clipData);
                } else {
                    final Uri uri = intent.getData();
                    // The row is appended before the path is resolved, because the target folder
                    // is read from the new row's DOCCHEMINACCES field.
                    this.session.documentTable.append();
                    final File file = new File(ExportHelper.getPathFromUri(this.activity, uri, this.session.documentTable.getField("DOCCHEMINACCES").getText()));
                    // 25165824 bytes is 24 MiB. A larger file waits for the user, with the
                    // appended row still open, and the positive button's DialogClickAction
                    // receives the file so it can continue.
                    if (file.length() > 25165824L) {
                        final String description = new KeyHandler(file).describe();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                        builder.setMessage(SqlBuilder.appendAndBuild(description, ")", new StringBuilder().append(this.getString(2132019046)).append(file.getName()).append(this.getString(2132019047))));
                        builder.setTitle(2132018833);
                        builder.setCancelable(false);
                        builder.setPositiveButton(17039379, new DialogClickAction(1, this, file));
                        builder.setNegativeButton(17039369, new DialogCancelListener(1));
                        builder.create().show();
                        return;
                    }
                    this.saveDocumentFile(file);
                    return;
                }
            }
        } else {
            final boolean resultValid = ViewUtils2.isResultValid(this.activity, resultCode);
            // Saves only on RESULT_OK with a valid result; otherwise a pending edit or insert
            // is cancelled so the table is not left in edit state.
            if (resultCode == Activity.RESULT_OK && resultValid) {
                this.session.documentTable.save(true);
                if (this.progressDialog != null) {
                    this.progressDialog.reload();
                    this.progressDialog.show();
                }
            } else {
                final ClientDataSet documentTable = this.session.documentTable;
                final EditMode state = documentTable.state;
                if (state == EditMode.EDIT || state == EditMode.INSERT) {
                    documentTable.cancelEdit();
                }
            }
            // A RESULT_OK that fails isResultValid also shows an error dialog, after the edit was
            // cancelled above.
            if (resultCode == Activity.RESULT_OK && !resultValid) {
                DialogUtils.showError(this.activity, 2132017393, 2132017392);
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(2131755032, menu);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(2131624003, viewGroup, false);
        // Keeps the soft keyboard hidden when the list opens.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return inflate;
    }

    @Override
    public final void onDestroy() {
        // The session's tables are closed before the fragment's own teardown runs.
        DatabaseHelper.closeAll(this.session);
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Puts the action bar's up indicator back when the fragment leaves its activity.
        this.activity.getSupportActionBar().setHomeAsUpIndicator(2131100847);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        boolean b = false;
        sendTasks:
        {
            if (itemId == 2131428122) {
                if (this.session.allTasksSelected()) {
                    // b is still false here, so both the send item and the select-all item are
                    // hidden once every task is selected.
                    menuItem.setVisible(b);
                    this.toggleMenuItem.setVisible(b);
                }
                if (this.session.tasksTable.existsMatch(new String[]{"IsTaskSelected"}, new String[]{"1"})) {
                    break sendTasks;
                }
                Toast.makeText(this.activity.getApplicationContext(), 2132022154, Toast.LENGTH_SHORT).show();
            } else if (itemId == 2131428121) {
                // XOR with true negates the flag, so the item selects all tasks when not all are
                // selected and clears the selection otherwise.
                this.session.selectAllTasks(this.session.allTasksSelected() ^ true);
                this.adapter.notifyDataSetChanged();
                this.refresh();
            } else if (itemId == 2131428251) {
                // The item toggles the right-hand drawer.
                b = this.drawerLayout.isDrawerOpen(Gravity.RIGHT);
                final DrawerLayout drawerLayout = this.drawerLayout;
                if (b) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
            return super.onOptionsItemSelected(menuItem);
        }
        // Sending needs the export to be ready (as the home screen's sync checks it); otherwise one
        // of two info dialogs is shown, chosen by AppUtils.alternateMode.
        if (ExportHelper.isReady(this.activity)) {
            final TaskSelectionPanel taskSelectionPanel = new TaskSelectionPanel(this, this.activity);
            taskSelectionPanel.setTitle(2132022125);
            taskSelectionPanel.setBackgroundRes(2131231078);
            taskSelectionPanel.positiveButtonText = 2132020037;
            taskSelectionPanel.negativeButtonText = 2132019959;
            taskSelectionPanel.showOnce(262);
        } else {
            final boolean alternate = AppUtils.alternateMode;
            final androidx.fragment.app.FragmentActivity context = this.activity;
            if (alternate) {
                DialogUtils.showAlert(context, 2132020044, 2132019970);
            } else {
                DialogUtils.showAlert(context, 2132020125, 2132020623);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        if (this.optionsReady) {
            this.showSendItem = false;
            // Mode 0 shows the send item only when the tasks table is neither being edited nor
            // inserting and a row with TASISNOTTASKSENT = 1 exists. Mode 1 hides it, mode 2 shows
            // it whenever the table has rows, and any other value hides it.
            final int filterMode = this.filterMode;
            if (filterMode != 0) {
                if (filterMode != 1) {
                    if (filterMode == 2) {
                        this.showSendItem = (this.session.tasksTable.records.size() != 0);
                    }
                } else {
                    this.showSendItem = false;
                }
            } else {
                final ClientDataSet tasksTable = this.session.tasksTable;
                final EditMode state = tasksTable.state;
                this.showSendItem = (state != EditMode.EDIT && state != EditMode.INSERT && tasksTable.locate(new String[]{"TASISNOTTASKSENT"}, new String[]{"1"}));
            }
            super.onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((HorizontalScrollView) this.rootView.findViewById(2131429227)).setVisibility(View.GONE);
        final Bundle arguments = this.getArguments();
        // Without arguments nothing is read and no background load starts.
        if (arguments != null) {
            this.readOnly = arguments.getBoolean(this.getString(2132017520));
            this.customerId = arguments.getInt(this.getString(2132017521));
            this.incidentId = arguments.getInt(this.getString(2132017523));
            // incidentType and showExtra are read only for an incident; otherwise they keep their
            // previous values.
            if (this.incidentId != 0) {
                this.incidentType = arguments.getInt(this.getString(2132017522));
                this.showExtra = arguments.getBoolean(this.getString(2132017519));
            }
            this.whereClause = PreferenceManager.getDefaultSharedPreferences(this.activity).getString(this.getString(2132020603), "");
            // An empty saved filter falls back to a condition built from " (TASDONE!=1) ".
            if (this.whereClause.isEmpty()) {
                final StringBuilder sb = new StringBuilder();
                this.whereClause = SqlBuilder.appendAndBuild(this.whereClause, " (TASDONE!=1) ", sb);
            }
            // The tasks are loaded by TypedBackgroundTask, which is given this fragment and shows
            // progress.
            new TypedBackgroundTask(this, this.activity, ProgressMode.PROGRESS_ON).execute("");
        }
    }

    /**
     * Imports the picked items one at a time, by recursion on n. Each item within the limit is
     * saved and the next index follows; a larger item stops the chain at a dialog whose buttons
     * receive n and clipData so they can carry on. The recursion ends when n reaches the item
     * count, so an empty ClipData does nothing. For example, with 3 items where the second is too
     * large, item 0 is saved and the dialog opens for item 1.
     */
    public final void importClipItems(final int n, final ClipData clipData) {
        if (n >= clipData.getItemCount()) {
            return;
        }
        final Uri uri = clipData.getItemAt(n).getUri();
        this.session.documentTable.append();
        final File file = new File(ExportHelper.getPathFromUri(this.activity, uri, this.session.documentTable.getField("DOCCHEMINACCES").getText()));
        if (file.length() > 25165824L) {
            // Unlike the single-file path, the appended row is cancelled before the user is asked.
            this.session.documentTable.cancelEdit();
            final String description = new KeyHandler(file).describe();
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(SqlBuilder.appendAndBuild(description, ")", new StringBuilder().append(this.getString(2132019046)).append(file.getName()).append(this.getString(2132019047))));
            builder.setTitle(2132018833);
            builder.setCancelable(false);
            builder.setPositiveButton(17039379, new ClipDataConfirmListener(this, file, n, clipData));
            builder.setNegativeButton(17039369, new ClipDataClickListener(this, n, clipData));
            builder.create().show();
            return;
        }
        this.saveDocumentFile(file);
        this.importClipItems(n + 1, clipData);
    }

    /**
     * An incident takes precedence and yields only " WHERE TASNOINCIDENT = id". Otherwise the
     * customer condition and the filter are joined with AND; for example, customerId 12 and the
     * filter " (TASDONE!=1) " give " WHERE TASNOCUSTOMER = 12 AND  (TASDONE!=1) ". With no
     * incident, no customer and an empty filter, the result is an empty string.
     */
    public final String buildWhereClause() {
        final StringBuilder sb = new StringBuilder();
        if (this.incidentId != 0) {
            String separator;
            if (sb.length() > 0) {
                separator = " AND ";
            } else {
                separator = " WHERE ";
            }
            sb.append(separator).append("TASNOINCIDENT = ").append(this.incidentId);
        } else {
            if (this.customerId != 0) {
                String separator;
                if (sb.length() > 0) {
                    separator = " AND ";
                } else {
                    separator = " WHERE ";
                }
                sb.append(separator).append("TASNOCUSTOMER = ").append(this.customerId);
            }
            if (this.whereClause != null && !this.whereClause.isEmpty()) {
                String separator;
                if (sb.length() > 0) {
                    separator = " AND ";
                } else {
                    separator = " WHERE ";
                }
                sb.append(separator).append(this.whereClause);
            }
        }
        return sb.toString();
    }

    /**
     * Closes the drawer and the keyboard, stores the new filter, reloads the tasks with the full
     * clause and scrolls to the first item after the header.
     */
    public final void applyFilter(final int filterMode, final String whereClause) {
        this.filterMode = filterMode;
        this.drawerLayout.closeDrawer(Gravity.RIGHT);
        ViewUtils2.hideKeyboard(this.activity, this.getView());
        this.whereClause = whereClause;
        this.session.loadTasks(this.buildWhereClause());
        this.adapter.notifyDataSetChanged();
        this.refresh();
        this.listView.setSelectionAfterHeaderView();
        this.refresh();
    }

    /**
     * Rebuilds the return-result view over the session from saved state, and does nothing until
     * the session exists. The browse flag takes precedence; otherwise the saved BrowseMode is
     * restored and a reload is optionally requested. An incident is passed on when set, and the
     * view is then shown.
     */
    public final void restoreState(final Bundle bundle) {
        if (this.session == null) {
            return;
        }
        this.progressDialog = new ReturnResultView(this, this.activity, this.session);
        if (this.adapter != null) {
            this.adapter.modified = false;
        }
        if (bundle.getBoolean(this.getString(2132017459))) {
            // The task is only shown (browse mode), as the customer screen's task editor opens it.
            this.progressDialog.restore(BrowseMode.BROWSE);
        } else {
            final BrowseMode browseMode = (BrowseMode) bundle.getSerializable(this.getString(2132017458));
            if (browseMode != null) {
                this.progressDialog.restore(browseMode);
            }
            if (bundle.getBoolean(this.getString(2132017457))) {
                this.progressDialog.reload();
            }
        }
        if (this.incidentId != 0) {
            this.progressDialog.setIncident(this.incidentType, this.incidentId);
        }
        this.progressDialog.show();
    }
}
