/*
 * Loads one of three kinds of data, chosen by a mode fixed in the constructor: an e-mail history
 * query, a system log query, or the deposit lines of a packaging panel. doInBackground does the
 * loading and returns an empty string on success or an exception description. onPostExecute then
 * either shows that text in an error dialog or binds the loaded data to the target's list view.
 * Each branch casts target by mode, so the two must always come from the same constructor.
 * Packaging mode turns off change notifications on the deposit lines while they load, and turns
 * them back on only after a successful load.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.widget.ListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.fendato.android.nd2.Act_MailHistory;
import fr.fendato.android.nd2.Act_SysLogHistory;

public final class HistoryLoadTask extends BackgroundTask {
    /**
     * 0 selects the mail history branch, 1 selects the system log branch, and any other value
     * selects the packaging branch. Only the constructors set it.
     */
    public final int mode;
    /**
     * Object that each branch casts back to its concrete type, so its class must match mode.
     */
    public final Object target;

    /**
     * The activity becomes the cast target, while the owner, progress mode and resource id go to
     * the base task.
     */
    public HistoryLoadTask(Act_MailHistory activity, Act_MailHistory owner, ProgressMode progress) {
        super(owner, progress, 2132019767);
        this.mode = 0;
        this.target = activity;
    }

    public HistoryLoadTask(Act_SysLogHistory activity, Act_SysLogHistory owner, ProgressMode progress) {
        super(owner, progress, 2132019772);
        this.mode = 1;
        this.target = activity;
    }

    /**
     * The packaging branch always runs with ProgressMode.PROGRESS_ON, whatever the caller prefers.
     */
    public HistoryLoadTask(PackagingPanel flow, androidx.fragment.app.FragmentActivity owner) {
        super(owner, ProgressMode.PROGRESS_ON, 2132019213);
        this.mode = 2;
        this.target = flow;
    }

    @Override
    public final String doInBackground(Object[] params) {
        // Mail and packaging errors come back as a message string instead of being thrown, and ""
        // means success.
        switch (this.mode) {
            case 0: {
                Act_MailHistory activity = (Act_MailHistory) this.target;
                try {
                    // An empty where clause means no filter, so the base query runs without a
                    // suffix.
                    String where = Act_MailHistory.buildWhereClause(activity);
                    // The LEFT JOIN keeps mails that have no customer. NO_NOM_CUSTOMER is the
                    // customer number, two spaces, name and first name, or 'NA' when the number is
                    // null or empty. For example, 'C1', 'N' and 'F' give 'C1  N F'. isMailChecked
                    // is always 0.
                    String sql = !where.equals("")
                            ? " SELECT EMHIDMAIL, EMHINITIALSENDDATE, EMHMESSAGETYPE, EMHNUMOPERATION, EMHDESTINATIONS , EMHNOCUSTOMER, EMHLASTTRYDATE, EMHSTATE, EMHATTACHEMENTS, EMHMAILOBJECT, EMHMAILMESSAGE , CASE WHEN coalesce(EMHNOCUSTOMER,'') <> '' THEN EMHNOCUSTOMER ||' '|| ' ' || CUSNAME || ' ' || CUSFIRSTNAME  ELSE 'NA' END AS NO_NOM_CUSTOMER  , CASE WHEN coalesce(EMHNUMOPERATION,'') <> '' THEN EMHNUMOPERATION  ELSE 'NA' END AS EMHNUMOPERATION  , 0 AS isMailChecked, EMHIDMAIL || ' ' || EMHMAILOBJECT AS NO_OBJECT_MAIL  FROM EMAILHISTORY  LEFT JOIN CUSTOMER ON CUSNOCUSTOMER = EMHNOCUSTOMER ".concat(where)
                            : " SELECT EMHIDMAIL, EMHINITIALSENDDATE, EMHMESSAGETYPE, EMHNUMOPERATION, EMHDESTINATIONS , EMHNOCUSTOMER, EMHLASTTRYDATE, EMHSTATE, EMHATTACHEMENTS, EMHMAILOBJECT, EMHMAILMESSAGE , CASE WHEN coalesce(EMHNOCUSTOMER,'') <> '' THEN EMHNOCUSTOMER ||' '|| ' ' || CUSNAME || ' ' || CUSFIRSTNAME  ELSE 'NA' END AS NO_NOM_CUSTOMER  , CASE WHEN coalesce(EMHNUMOPERATION,'') <> '' THEN EMHNUMOPERATION  ELSE 'NA' END AS EMHNUMOPERATION  , 0 AS isMailChecked, EMHIDMAIL || ' ' || EMHMAILOBJECT AS NO_OBJECT_MAIL  FROM EMAILHISTORY  LEFT JOIN CUSTOMER ON CUSNOCUSTOMER = EMHNOCUSTOMER ";
                    // Fills the data set that onPostExecute later binds to a new adapter.
                    activity.mailStore.dataSet.open(sql);
                    return "";
                } catch (Exception exc) {
                    return StringUtils2.describeException(exc);
                }
            }
            case 1: {
                Act_SysLogHistory activity = (Act_SysLogHistory) this.target;
                // Sorting on SYSDATE DESC lists the newest log entries first.
                activity.logAdapter.dataSet.open(" SELECT SYSIDSYSTEMLOG, SYSDATE, SYSUSER, SYSMOTIF, SYSLOG, SYSSIGNATURE, SYSREPORTSIGNATURE, SYSNEEDUSERNOTIFIED  FROM SYSTEMLOG  ORDER BY SYSDATE DESC ");
                return "";
            }
            default: {
                PackagingPanel stockFlow = (PackagingPanel) this.target;
                String error = "";
                try {
                    // The deposit is created on the first run only and reused by later reloads.
                    if (stockFlow.deposit == null) {
                        stockFlow.deposit = new OrderDeposit(_myContext, stockFlow.depositOrigin, stockFlow.depositConfig);
                    }

                    // Notifications stay off during the reload so the adapter is not signalled
                    // part-way through. onPostExecute turns them back on only when no error
                    // occurred.
                    stockFlow.deposit.depositLines.notifyEnabled = false;
                    stockFlow.deposit.loadDepositLines();

                    // The quantity sync runs only when loading produced no records.
                    if (stockFlow.deposit.depositLines.records.isEmpty()) {
                        stockFlow.deposit.syncDepositQuantities();
                    }

                    stockFlow.deposit.filterPackaging(null);
                } catch (Exception exc) {
                    error = StringUtils2.describeException(exc);
                }

                return error;
            }
        }
    }

    @Override
    public final void onPostExecute(String result) {
        switch (this.mode) {
            case 0: {
                Act_MailHistory activity = (Act_MailHistory) this.target;
                // On error the dialog is shown and the list keeps its previous adapter.
                if (!result.equals("")) {
                    DialogUtils.showMessage(_myContext, "Error", result);
                } else {
                    int layout = Act_MailHistory.defaultValue;
                    String[] tagsForAdapter = new String[]{"TAG_BTNSENDMAIL", "TAG_BTNIGNOREMAIL", "ROW_CLICK"};
                    // A fresh adapter is built on every successful load. Its tags bind the send
                    // and ignore buttons and the row click.
                    activity.adapter = new MailHistoryAdapter(activity, activity.activity, activity.mailStore.dataSet, tagsForAdapter);
                    activity.listView.setAdapter(activity.adapter);
                    activity.focusContainer.requestFocus();
                }
                break;
            }
            case 1: {
                Act_SysLogHistory activity = (Act_SysLogHistory) this.target;
                if (!result.isEmpty()) {
                    DialogUtils.showMessage(_myContext, "Error", result);
                } else {
                    int layout = Act_SysLogHistory.DEFAULT_INT;
                    // Built with an empty tag array, so this list binds no tagged controls.
                    activity.logManager = new RecordListAdapter(activity.activity, 2131624426, 0, activity.logAdapter.dataSet, new String[]{}, 0);
                    activity.listView.setAdapter(activity.logManager);
                }
                break;
            }
            default: {
                PackagingPanel stockFlow = (PackagingPanel) this.target;
                if (!result.equals("")) {
                    DialogUtils.showMessage(_myContext, "Error", result);
                } else {
                    // listReady makes the list view lookup, the button listener and the adapter
                    // run once only, on the first successful load. Later loads just refresh the
                    // rows.
                    if (!stockFlow.listReady) {
                        stockFlow.packagingList = (ListView) stockFlow.rootView.findViewById(R.id.ac_StockFlowV2_FilePackagingListViewLines);
                        stockFlow.packagingList.setDivider(null);

                        ((FloatingActionButton) stockFlow.rootView.findViewById(R.id.ac_StockFlowV2_FABImplementValue))
                                .setOnClickListener(new DialogClickListener8(stockFlow, 5));

                        String[] packagingRowTags = new String[]{"TAG_BTN_EDIT", "TAG_BTN_DELETE", "ROW_LAYOUT", "ROW_CLICK"};
                        stockFlow.packagingAdapter = new StoreRowAdapter(stockFlow, stockFlow.host, stockFlow.deposit.depositLines, packagingRowTags);
                        stockFlow.packagingList.setAdapter(stockFlow.packagingAdapter);
                        stockFlow.listReady = true;
                    }
                    // Notifications must be turned back on before notifyDataSetChanged so that
                    // later edits to the lines still reach the adapter.
                    stockFlow.deposit.depositLines.notifyEnabled = true;
                    stockFlow.packagingAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
        // Runs after every branch, on success and on error alike.
        super.onPostExecute(result);
    }
}
