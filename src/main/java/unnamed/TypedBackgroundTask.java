/*
 * One background-task class serves seven screens: the constructor used sets taskType (0 to 6) and
 * stores the screen or helper object in target. onPreExecute, doInBackgroundTask and onPostExecute
 * each switch on taskType and cast target back to the matching class. The background step fills
 * models, sessions or caches held in target's fields and returns a String: empty on success, an
 * error message otherwise, while type 0 returns a success text or null instead. onPostExecute then
 * shows an error or builds that screen's views and adapters from those fields, and each branch
 * also calls the base onPostExecute.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.fendato.android.nd2.Act_ConfigPad;
import fr.fendato.android.nd2.Act_CustomerDeposit;
import fr.fendato.android.nd2.DepositLineHandler;
import fr.fendato.android.nd2.R;
import fr.fendato.android.utilitaires.Utilitaires;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import androidx.appcompat.app.ActionBar;

// Tache de fond partagee par plusieurs ecrans : le traitement execute
// depend de taskType, fixe par le constructeur utilise.
public final class TypedBackgroundTask extends BackgroundTask
{
    /**
     * Set only by the constructors, so it pairs with the class of target; any value outside 0 to 5
     * falls to the default branches, which cast target to TaskFragment.
     */
    public final int taskType;
    /**
     * Each constructor stores its first argument here; every branch casts it to the class matching
     * taskType, so a mismatched pair would fail with a ClassCastException.
     */
    public final View.OnCreateContextMenuListener target;

    // ---- Type 0 : Act_ConfigPad ----
    public TypedBackgroundTask(Act_ConfigPad act, Act_ConfigPad host, ProgressMode mode)
    {
        // act becomes target, while host supplies the Context given to the base class together
        // with the progress mode and an integer id.
        super(host, mode, 2132018224);
        taskType = 0;
        target = act;
    }

    // ---- Type 1 : Act_CustomerDeposit ----
    public TypedBackgroundTask(Act_CustomerDeposit act, Act_CustomerDeposit host, ProgressMode mode)
    {
        // Same pattern as type 0: host is the Context for the base class and act is the object the
        // branches read and write.
        super(host, mode, 2132019766);
        taskType = 1;
        target = act;
    }

    // ---- Type 2 : FileListTask ----
    public TypedBackgroundTask(FileListTask task, Context ctx, ProgressMode mode)
    {
        // The FileListTask has no Context of its own here, so ctx is passed separately to the base
        // class.
        super(ctx, mode, 2132017582);
        taskType = 2;
        target = task;
    }

    // ---- Type 3 : DepositFragment ----
    public TypedBackgroundTask(DepositFragment frag, FragmentActivity activity, ProgressMode mode)
    {
        super(activity, mode, 2132019211);
        taskType = 3;
        target = frag;
    }

    // ---- Type 4 : ExpandableOrderFragment ----
    public TypedBackgroundTask(ExpandableOrderFragment frag, Context ctx)
    {
        // Type 4 does not take a mode argument and always starts with PROGRESS_ON.
        super(ctx, ProgressMode.PROGRESS_ON, 2132018817);
        taskType = 4;
        target = frag;
    }

    // ---- Type 5 : DepositListFragment ----
    public TypedBackgroundTask(DepositListFragment frag, FragmentActivity activity)
    {
        // Like type 4, the mode is fixed to PROGRESS_ON; the integer id matches the one used by
        // type 3.
        super(activity, ProgressMode.PROGRESS_ON, 2132019211);
        taskType = 5;
        target = frag;
    }

    // ---- Type 6 : TaskFragment ----
    public TypedBackgroundTask(TaskFragment frag, FragmentActivity activity, ProgressMode mode)
    {
        // The only constructor that calls the two-argument base constructor, without an integer
        // id.
        super(activity, mode);
        taskType = 6;
        target = frag;
    }

    // ------------------------------------------------------------------
    // doInBackground : dispatcheur entre les implementations
    // ------------------------------------------------------------------
    @Override
    public final String doInBackground(Object... args)
    {
        // Every case forwards args unchanged to doInBackgroundTask, which holds the per-type work;
        // its return value is the result that onPostExecute later receives.
        switch (taskType)
        {
            case 0:
                return doInBackgroundTask(args);
            case 1:
                return doInBackgroundTask(args);
            case 2:
                return doInBackgroundTask(args);
            case 3:
                return doInBackgroundTask(args);
            case 4:
                return doInBackgroundTask(args);
            case 5:
                return doInBackgroundTask(args);
            default:
                return doInBackgroundTask(args);
        }
    }

    // ------------------------------------------------------------------
    // doInBackgroundTask : implementation par type
    // ------------------------------------------------------------------
    public final String doInBackgroundTask(Object... args)
    {
        // Apart from type 0, each branch catches all exceptions and turns them into a non-empty
        // message, so an empty string is the only success value onPostExecute tests for.
        switch (taskType)
        {
            // ---- Type 0 : export de la configuration ----
            case 0:
            {
                Act_ConfigPad act = (Act_ConfigPad) target;
                // The export needs a ConfigExportRequest in args[0]; with no arguments nothing is
                // sent and null is returned, which onPostExecute turns into an info dialog instead
                // of a toast.
                if (args.length > 0)
                {
                    ConfigExportRequest request = (ConfigExportRequest) args[0];
                    // Created before the try so that the catch block can still test isConnected
                    // and abort the transfer.
                    ArchiveReader zip = new ArchiveReader(15);
                    try
                    {
                        // Connection settings come from the task's context; a failure to connect
                        // is rewrapped with its own localized prefix so the user can tell which
                        // step failed.
                        ExportSession session = ExportHelper.loadFtpSettings(_myContext, true);
                        try
                        {
                            zip.connect(session, _myContext);
                        }
                        catch (Exception e)
                        {
                            throw new Exception(act.getString(2132019948) + " : " + StringUtils2.getErrorMessage(e));
                        }
                        // The remote folder name is built from three string resources plus a
                        // trailing slash and is created before anything is uploaded into it.
                        String zipDirectoy = act.getString(2132017568) + act.getString(2132017567) + act.getString(2132017316) + "/";
                        zip.createDirectory(zipDirectoy);
                        // The main file at request.directory/request.fileName is uploaded first,
                        // under the same name, into that folder.
                        zip.uploadFile(request.directory + "/" + request.fileName, request.fileName, zipDirectoy, null);
                        // The subfolder is nested inside the remote folder; each local entry of
                        // request.directory/request.subDirectory is then uploaded into it.
                        String zipDirectoy2 = zipDirectoy + request.subDirectory;
                        zip.createDirectory(zipDirectoy2);
                        // listFiles returns null when the local folder is missing or cannot be
                        // read; then no extra files are sent but the export still disconnects and
                        // reports success.
                        File[] localFiles = new File(request.directory, request.subDirectory).listFiles();
                        if (localFiles != null)
                        {
                            // Only the direct entries of the local subfolder are listed; their own
                            // contents are not walked.
                            for (File localFile : localFiles)
                            {
                                zip.uploadFile(localFile.getPath(), localFile.getName(), zipDirectoy2, null);
                            }
                        }
                        try
                        {
                            // A disconnect failure gets a different localized prefix from a
                            // connect failure.
                            zip.disconnect();
                        }
                        catch (Exception e)
                        {
                            throw new Exception(act.getString(2132019946) + " : " + StringUtils2.getErrorMessage(e));
                        }
                        // Success text is a resource string, a colon, a newline and the local
                        // directory that was exported.
                        return (act.getString(2132018204) + ":\n" + request.directory);
                    }
                    catch (Exception e)
                    {
                        // On any failure the connection is aborted if still open; errors from
                        // abort are swallowed so the message returned is the one from the original
                        // failure.
                        if (zip.isConnected())
                        {
                            try
                            {
                                zip.abort();
                            }
                            catch (Exception ignored)
                            {
                            }
                        }
                        return (StringUtils2.getErrorMessage(e));
                    }
                }
                return null;
            }

            // ---- Type 1 : chargement via Act_CustomerDeposit ----
            case 1:
            {
                try
                {
                    Act_CustomerDeposit act = (Act_CustomerDeposit) target;
                    // Deposits for the activity's customerId are loaded into depositModel here,
                    // off the UI thread; onPostExecute builds the list adapter from
                    // depositModel.depositLines.
                    act.depositModel.loadDeposits(act.customerId);
                    return "";
                }
                catch (Exception e)
                {
                    return (StringUtils2.getErrorMessage(e));
                }
            }

            // ---- Type 2 : recharge le cache de fichiers ----
            case 2:
            {
                try
                {
                    // Starts as an empty list, so an unreadable or missing folder still clears the
                    // cache and the view ends up empty.
                    List fileList = new ArrayList();
                    File[] dirFiles = new File(((FileListTask) target).currentPath).listFiles();
                    if (dirFiles != null) fileList = Arrays.asList(dirFiles);
                    FileCache cache = ((FileListTask) target).fileCache;
                    // Clearing and refilling happen under the lock on cache.items, so code that
                    // also synchronizes on that list never sees it half rebuilt.
                    synchronized (cache.items)
                    {
                        cache.items.clear();
                        cache.addFiles(fileList);
                    }
                    return "";
                }
                catch (Exception e)
                {
                    // Unlike the other branches, the raw exception message is used, falling back
                    // to toString when the message is null.
                    return (e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }

            // ---- Type 3 : ouvre la session de base de donnees ----
            case 3:
            {
                try
                {
                    DepositFragment frag = (DepositFragment) target;
                    // A new DatabaseSession replaces any previous one on every run;
                    // searchArticles(null) fills session.database, whose records onPostExecute
                    // counts and binds to the list.
                    frag.session = new DatabaseSession(_myContext);
                    frag.session.searchArticles(null);
                    return "";
                }
                catch (Exception e)
                {
                    return (StringUtils2.getErrorMessage(e));
                }
            }

            // ---- Type 4 : charge les groupes de packaging ----
            case 4:
            {
                try
                {
                    ExpandableOrderFragment frag = (ExpandableOrderFragment) target;
                    // The packaging database is created once and reused on later runs.
                    if (frag.packagingDb == null)
                        frag.packagingDb = new PackagingDatabase(_myContext);
                    final ClientDataSet groups = frag.packagingDb.database;
                    // Change notifications stay off while the query refills the data set;
                    // onPostExecute turns them back on only after the adapter is attached and
                    // groups expanded.
                    groups.notifyEnabled = false;
                    // One row per packaging code: it sums the quantity to get back over deposit
                    // lines of type 'C' with a positive quantity and the export flag set, tied to
                    // their order and delivery round; the label is the designation followed by the
                    // code in parentheses.
                    groups.open("SELECT PACCODEPACKAGING, PACDESIGNATION || ' (' || PACCODEPACKAGING || ')' AS DESIGNATION , sum(MDLQUANTITYGETBACK_ND2) AS QUANTITY_SUM FROM ORDERS\n  JOIN DELIVERYORDER ON DEONOORDER = ORDNOORDER\n  JOIN ORDTOUR ON ORDTOUNOTOUR = DEODELIVERYROUND\n INNER JOIN MVTDEPOSITLINE ON ORDNOORDER = MDLNOOPERATION AND MDLTYPE = 'C'  INNER JOIN PACKAGING ON MDLCODEPACKAGING = PACCODEPACKAGING  WHERE MDLQUANTITYGETBACK_ND2 > 0 AND MDLNEEDEXPORT = 1  GROUP BY MDLCODEPACKAGING");
                    // The item rows are loaded after the groups, and both are passed to the
                    // expandable adapter in onPostExecute.
                    frag.packagingDb.loadReports();
                    return "";
                }
                catch (Exception e)
                {
                    return (StringUtils2.getErrorMessage(e));
                }
            }

            // ---- Type 5 : charge les depots ----
            case 5:
            {
                try
                {
                    DepositListFragment frag = (DepositListFragment) target;
                    // The OrderDeposit is built once with the fragment's expNumber and depositKey;
                    // later runs only refresh its recap.
                    if (frag.orderDeposit == null)
                        frag.orderDeposit = new OrderDeposit(_myContext, frag.expNumber, frag.depositKey);
                    // Recap notifications are switched off during the background refresh and
                    // re-enabled in onPostExecute before the pack view is refreshed.
                    frag.orderDeposit.recapDeposit.notifyEnabled = false;
                    frag.orderDeposit.refreshRecap(frag.depositKey);
                    // The payment editor is created once and kept read-only; later runs reuse it.
                    if (frag.paymentEditor == null)
                    {
                        PaymentEditor pe = new PaymentEditor(_myContext, 0);
                        pe.readOnly = true;
                        frag.paymentEditor = pe;
                    }
                    // The fragment is re-linked as the payment summary on every run, including
                    // when the editor already existed.
                    frag.paymentEditor.paymentSummary = frag;
                    // Payment queries are limited to lines that still need export for this deposit
                    // key and expNumber.
                    frag.paymentEditor.setupQueries(frag.depositKey, ExportMode.onlyNeedExport, frag.expNumber);
                    // Table notifications stay off until onPostExecute has the row adapter ready.
                    frag.paymentEditor.paymentTable.notifyEnabled = false;
                    return "";
                }
                catch (Exception e)
                {
                    return (StringUtils2.getErrorMessage(e));
                }
            }

            // ---- Type 6 : charge la liste des taches ----
            default:
            {
                try
                {
                    TaskFragment frag = (TaskFragment) target;
                    // frag.session is not created here; onPreExecute creates it when null, so it
                    // must run before this branch.
                    String sSql = frag.buildWhereClause();
                    frag.session.loadTasks(sSql);
                    return "";
                }
                catch (Exception e)
                {
                    return (StringUtils2.getErrorMessage(e));
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // onPostExecute : implementation par type
    // ------------------------------------------------------------------
    @Override
    public final void onPostExecute(String result)
    {
        switch (taskType)
        {
            // ---- Type 0 ----
            case 0:
            {
                Act_ConfigPad act = (Act_ConfigPad) target;
                // Here the base class is called before any message is shown, whereas the other
                // branches call it last.
                super.onPostExecute(result);
                // A non-null result is either the success text or an error message, and both are
                // shown as a long toast; null means no request was given.
                if (result != null)
                {
                    Toast.makeText(act.getApplicationContext(), result, Toast.LENGTH_LONG).show();
                }
                else
                {
                    DialogUtils.showInfo(_myContext, 2132018224, 2132019122);
                }
                return;
            }

            // ---- Type 1 ----
            case 1:
            {
                Act_CustomerDeposit act = (Act_CustomerDeposit) target;
                // An empty string means the load succeeded; anything else is the error text shown
                // in the dialog.
                if (!result.equals(""))
                {
                    DialogUtils.showError(_myContext, "Error", result);
                }
                else
                {
                    // The adapter is rebuilt from the freshly loaded deposit lines on each
                    // successful run.
                    act.adapter = new DepositLineHandler(act, act.activity, act.depositModel.depositLines);
                    act.listView.setAdapter(act.adapter);
                }
                super.onPostExecute(result);
                return;
            }

            // ---- Type 2 ----
            case 2:
            {
                FileListTask task = (FileListTask) target;
                if (!result.equals(""))
                {
                    DialogUtils.showError(_myContext, "Error", result);
                }
                // These steps run even after an error, so the list shows whatever the cache now
                // holds and the pull-to-refresh spinner always stops.
                task.fileCache.notifyDataSetChanged();
                task.swipeRefresh.setRefreshing(false);
                task.pathText.setText(task.currentPath);
                // The up button is hidden when the path is null, empty or exactly "/sdcard/"; for
                // example "/sdcard/Download" shows it. The null test comes first so equals and
                // isEmpty never see null.
                task.upButton.setVisibility((task.currentPath == null
                                || "/sdcard/".equals(task.currentPath)
                                || task.currentPath.isEmpty()) ? View.INVISIBLE : View.VISIBLE);
                super.onPostExecute(result);
                return;
            }

            // ---- Type 3 ----
            case 3:
            {
                DepositFragment frag = (DepositFragment) target;
                // Views are touched only when the fragment is started and the activity is neither
                // finishing nor destroyed; _myContext is cast to Activity, which holds because the
                // type 3 constructor takes a FragmentActivity.
                if (frag.isStarted)
                {
                    if (!((Activity) _myContext).isFinishing() && !((Activity) _myContext).isDestroyed())
                    {
                        if (!result.isEmpty())
                        {
                            DialogUtils.showError(_myContext, "Error", result);
                        }
                        else
                        {
                            // A boolean preference whose key is a string resource; when it is true
                            // the search field takes focus and the soft keyboard is shown.
                            boolean isTablet = PreferenceManager.getDefaultSharedPreferences(_myContext)
                                    .getBoolean(_myContext.getResources().getString(2132021383), false);
                            if (isTablet)
                            {
                                frag.searchView.requestFocus();
                                Activity activity = frag.getActivity();
                                // getActivity and getCurrentFocus can both be null, so the
                                // keyboard is requested only when a focused view exists.
                                if ((activity != null) && (activity.getCurrentFocus() != null))
                                {
                                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm != null)
                                    {
                                        imm.showSoftInput(activity.getCurrentFocus(), 0);
                                    }
                                }
                            }
                            frag.listView = (ListViewProgressLoad) frag.rootView.findViewById(2131429625);
                            frag.primaryText = (TextView) frag.rootView.findViewById(2131428226);
                            frag.secondaryText = (TextView) frag.rootView.findViewById(2131430400);
                            String[] arrayOfString = new String[2];
                            arrayOfString[0] = "TAG_BUTINFOS";
                            arrayOfString[1] = "ROW_CLICK";
                            // The page size preference is stored as a string with default "1000";
                            // -1 turns pagination off and stores a page size of 0, while "500"
                            // keeps it on with 500.
                            int pageSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(_myContext)
                                    .getString(frag.getString(2132021134), "1000"));
                            boolean paginationEnabled = pageSize != -1;
                            // The helper reads the session's database, filtered through the search
                            // view, with the two tags naming the row actions it reacts to.
                            ListAdapterHelper handler = new ListAdapterHelper(this, _myContext, frag.session.database, arrayOfString, frag.searchView, paginationEnabled);
                            frag.adapterHelper = handler;
                            handler.flags = 512;
                            handler.pageSize = (pageSize != -1 ? pageSize : 0);
                            handler.parameters = SessionManager.getInstance(_myContext).settings;
                            frag.adapterHelper.listener = new ActionCallback(this, 11);
                            // 80 is the load step given to the list, and it is also the divisor
                            // used for the count suffix below.
                            frag.listView.initParams(frag.adapterHelper, 80, new ClickCallback(this, 8));
                            int size = frag.session.database.records.size();
                            TextView nbLines = frag.primaryText;
                            StringBuilder s = new StringBuilder();
                            // The suffix is added only when the row count is an exact multiple of
                            // 80, the same value passed to initParams as the load step, for
                            // example 160 rows but not 150.
                            String suffix = ((size % 80 != 0) ? "" : frag.getString(2132018890));
                            MessageFormatter.appendCount(s, suffix, size, " ");
                            // The row count and optional suffix are followed by a label from
                            // resources and shown in primaryText.
                            nbLines.setText(s.append(frag.getString(2132018777)).toString());
                        }
                        // Each path through this branch, error or not, ends by calling the base
                        // onPostExecute.
                        super.onPostExecute(result);
                    }
                    else
                    {
                        super.onPostExecute(result);
                    }
                }
                else
                    super.onPostExecute(result);
                return;
            }

            // ---- Type 4 ----
            case 4:
            {
                ExpandableOrderFragment frag = (ExpandableOrderFragment) target;
                if (!result.equals(""))
                {
                    // This branch's dialog title has a trailing colon, unlike the others.
                    DialogUtils.showError(_myContext, "Error: ", result);
                }
                else
                {
                    frag.groupList = (ExpandableListView) frag.rootView.findViewById(2131429479);
                    // Collapse and expand listeners call back into the fragment, which keeps track
                    // of group state.
                    frag.groupList.setOnGroupCollapseListener(new GroupCollapseListener(frag));
                    frag.groupList.setOnGroupExpandListener(new GroupExpandListener(frag));
                    String[] arrayOfString = new String[1];
                    arrayOfString[0] = "ROW_CLICK_PARENT";
                    // The adapter uses the fragment's static host context, the group data set, the
                    // item rows and two layout resources for group and child rows.
                    ExpandableOrderAdapter adapter = new ExpandableOrderAdapter(ExpandableOrderFragment.hostContext, frag.packagingDb.database, frag.packagingDb.items, 2131624364, 2131624366, null, arrayOfString);
                    frag.groupList.setAdapter(adapter);
                    // Each group is expanded with animation, so the list opens fully expanded;
                    // with zero records nothing is expanded.
                    for (int k = 0; k < frag.packagingDb.database.records.size(); k++)
                    {
                        frag.groupList.expandGroup(k, true);
                    }
                    frag.packagingDb.database.records.size();
                    // Re-enabled only now, after the adapter is attached, so the data set's
                    // notifications reach a bound list.
                    frag.packagingDb.database.notifyEnabled = true;
                    frag.updateView(true);
                }
                super.onPostExecute(result);
                return;
            }

            // ---- Type 5 ----
            case 5:
            {
                DepositListFragment frag = (DepositListFragment) target;
                if (!result.equals(""))
                {
                    DialogUtils.showError(_myContext, "Error", result);
                }
                else
                {
                    // initialized guards the one-time view setup, so later runs skip rebuilding
                    // adapters and only refresh data.
                    if (!frag.initialized)
                    {
                        frag.depositList = (ListView) frag.rootView.findViewById(2131429488);
                        frag.detailsColumn = frag.rootView.findViewById(2131429379);
                        String[] arrayOfString = new String[2];
                        arrayOfString[0] = "TAG_BTN_DELETE";
                        arrayOfString[1] = "TAG_BTN_EDIT";
                        frag.rowAdapter = new ActionRowAdapter(frag.context, 2131624309, 0, frag.paymentEditor.paymentTable, arrayOfString);
                        frag.rowAdapter.rowListener = frag;
                        frag.depositList.setAdapter(frag.rowAdapter);
                        frag.addButton = (FloatingActionButton) frag.rootView.findViewById(2131427420);
                        // The pack view shows the recap data set inside the details column and is
                        // refreshed after each load.
                        frag.packView = new ConfigPackView(frag.context, frag.orderDeposit.recapDeposit, frag.detailsColumn);
                        frag.addButton.setOnClickListener(new ClickListener(frag, 9));
                        frag.initialized = true;
                    }
                    // Notifications are switched back on before each adapter or view is refreshed,
                    // matching the two that were turned off in the background step.
                    frag.paymentEditor.paymentTable.notifyEnabled = true;
                    frag.rowAdapter.notifyDataSetChanged();
                    frag.orderDeposit.recapDeposit.notifyEnabled = true;
                    frag.packView.refresh();
                    int expNumber = frag.expNumber;
                    // With expNumber 0 the account-style check is skipped.
                    if (expNumber != 0)
                    {
                        OrderDeposit module = frag.orderDeposit;
                        // Looks for any order with this expNumber whose account style has type
                        // 'CPT'; expNumber is an int, so it is appended without quotes.
                        String sql = "SELECT 1 FROM ORDERS JOIN ACCOUNTSTYLE ON ACSCODE = ORDACCOUNTSTYLE WHERE ORDEXPNUM = "
                                + expNumber + " AND ACSTYPE = 'CPT'";
                        Cursor cursor = DatabaseHelper.getDatabase(module.context).rawQuery(sql, null);
                        boolean found;
                        // The cursor is closed in finally, even if moveToNext throws.
                        try
                        {
                            found = cursor.moveToNext();
                        }
                        finally
                        {
                            cursor.close();
                        }
                        // At least one matching row raises a warning dialog and plays the alert
                        // sound.
                        if (found)
                        {
                            DialogUtils.showWarning(_myContext, 2132022148, 2132020156);
                            Utilitaires.playAlarmSound(_myContext, R.raw.alert);
                        }
                    }
                }
                super.onPostExecute(result);
                return;
            }

            // ---- Type 6 ----
            default:
            {
                TaskFragment frag = (TaskFragment) target;
                if (!result.equals(""))
                {
                    DialogUtils.showError(_myContext, "Error", result);
                }
                else
                {
                    // The action bar title and home indicator are set on every successful run,
                    // before the one-time setup below.
                    frag.activity.getSupportActionBar().setTitle(2132022120);
                    frag.activity.getSupportActionBar().setHomeAsUpIndicator(2131231136);
                    frag.addButton = (FloatingActionButton) frag.rootView.findViewById(2131427423);
                    frag.drawerLayout = (DrawerLayout) frag.activity.findViewById(2131428868);
                    // pendingFlag keeps the list setup to the first successful run; it is set to
                    // true a few lines below.
                    if (!frag.pendingFlag)
                    {
                        frag.listView = (ListView) frag.rootView.findViewById(2131429513);
                        String[] arrayOfString = new String[6];
                        arrayOfString[0] = "BtnShowDetails";
                        arrayOfString[1] = "BtnEditTask";
                        arrayOfString[2] = "BtnDeleteTask";
                        arrayOfString[3] = "ll_TaskDetails";
                        arrayOfString[4] = "lv_TaskAttachedFiles";
                        arrayOfString[5] = "IMAGE_TYPE_TASK";
                        frag.adapter = new TaskListAdapter(_myContext, frag.session.tasksTable, arrayOfString, frag.session);
                        frag.listView.setAdapter(frag.adapter);
                        frag.headerLayout = (LinearLayout) frag.rootView.findViewById(2131429341);
                        frag.headerLayout.setFocusableInTouchMode(true);
                        // Every task starts unselected once the adapter is bound.
                        frag.session.selectAllTasks(false);
                        // With showExtra the state is restored in EDIT mode only if at least one
                        // task is loaded; otherwise ADD mode is used unless readOnly, and readOnly
                        // opens neither.
                        if (frag.showExtra)
                        {
                            if (frag.session.tasksTable.records.size() != 0)
                            {
                                Bundle arrayOfString2 = new Bundle();
                                arrayOfString2.putSerializable(frag.getString(2132017458), BrowseMode.EDIT);
                                frag.restoreState(arrayOfString2);
                            }
                        }
                        else if (!frag.readOnly)
                        {
                            Bundle arrayOfString2 = new Bundle();
                            arrayOfString2.putSerializable(frag.getString(2132017458), BrowseMode.ADD);
                            frag.restoreState(arrayOfString2);
                        }
                        frag.pendingFlag = true;
                        View col2 = frag.rootView.findViewById(2131429340);
                        // A non-zero customerId shows the customer in the subtitle and side
                        // column; zero hides the column and the add button.
                        if (frag.customerId != 0)
                        {
                            String title;
                            ActionBar actionBar = frag.activity.getSupportActionBar();
                            frag.session.customerTable.fieldByName("CUSPHONE").asString();
                            StringBuilder s = new StringBuilder();
                            // With a phone number the subtitle is the name and first name followed
                            // by the phone in parentheses; without one it is built from the two
                            // names alone.
                            if (!ColumnRegistry.isEmpty(frag.session.customerTable, "CUSPHONE"))
                            {
                                ColumnRegistry.appendField(frag.session.customerTable, "CUSNAME", s, " ");
                                ColumnRegistry.appendField(frag.session.customerTable, "CUSFIRSTNAME", s, " (");
                                title = s.append(frag.session.customerTable.fieldByName("CUSPHONE").asString()).append(")").toString();
                            }
                            else
                            {
                                ColumnRegistry.appendField(frag.session.customerTable, "CUSNAME", s, " ");
                                title = ColumnRegistry.appendField(frag.session.customerTable, "CUSFIRSTNAME", s);
                            }
                            actionBar.setSubtitle(title);
                            // The customer record is displayed in the second column through a new
                            // ConfigPackView.
                            new ConfigPackView(_myContext, frag.session.customerTable, col2).refresh();
                        }
                        else
                        {
                            // GONE frees the column's space, while the add button is only made
                            // INVISIBLE and keeps its place.
                            col2.setVisibility(View.GONE);
                            frag.addButton.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // These lines run even after an error; headerLayout and addButton are set only by
                // a successful load, so they are used only once they have been set.
                frag.optionsReady = true;
                // refresh runs after optionsReady is set, whether the load succeeded or not.
                frag.refresh();
                if (frag.headerLayout != null)
                    frag.headerLayout.requestFocus();
                if (frag.addButton != null)
                    frag.addButton.setOnClickListener(new ClickListener(this, 10));
                super.onPostExecute(result);
                return;
            }
        }
    }

    @Override
    public void onPreExecute()
    {
        // For the task list the session must exist before doInBackgroundTask calls loadTasks on
        // it, so it is created here on the calling thread when missing.
        if (taskType == 6)
        {
            super.onPreExecute();
            TaskFragment frag = (TaskFragment) target;
            if (frag.session == null)
                frag.session = new TaskListController(_myContext, frag.customerId);
            return;
        }
        // Every other type only runs the base preparation.
        super.onPreExecute();
    }

    // ------------------------------------------------------------------
    // Acces au contexte de la tache.
    // ------------------------------------------------------------------
    public static Context getHostContext(TypedBackgroundTask m)
    {
        // All three accessors return the same _myContext that was given to the base class by the
        // constructor.
        return m._myContext;
    }

    /**
     * Returns the same context as getHostContext; callers pick this one when showing a dialog.
     */
    public static Context getHostContextForDialog(TypedBackgroundTask m)
    {
        return m._myContext;
    }

    /**
     * Returns the same context again, for callers dealing with progress display.
     */
    public static Context getHostContextForProgress(TypedBackgroundTask m)
    {
        return m._myContext;
    }
}
