/*
 * Runs a queue of ThreadExec tasks one after another inside a dialog, showing a progress bar, a
 * scrolling list of detail messages, start and end times and a final result text. Subclasses
 * supply the tasks through onCreateThreadExec; show() builds the queue and popThread starts the
 * next task from inside the previous task's post-execute callback. Progress messages become rows
 * of a ClientDataSet that feeds the list adapter. A static SparseArray keeps at most one dialog
 * per caller-chosen id, filled by show(int) and emptied by dismiss and finalize. An error result
 * clears the queue, so the remaining tasks never start.
 */
package fr.ralrevex.android.fwk.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public abstract class DialogExecThread extends Dialog implements android.view.View.OnClickListener, ThreadExec.ThreadExecEventListener {

    /**
     * Maps a caller-chosen id to the dialog that owns it; every read and write synchronizes on the
     * map itself.
     */
    private static final SparseArray<DialogExecThread> sDialogExecThreads = new SparseArray<>();

    /**
     * Searches by value because the dialog does not keep its id; SparseArray.indexOfValue compares
     * by identity, and only the first matching entry is removed.
     */
    private static void removeFromMap(DialogExecThread pDialogExecThread){
        synchronized (sDialogExecThreads) {
            int lIndex = sDialogExecThreads.indexOfValue(pDialogExecThread);
            if (lIndex != -1){
                sDialogExecThreads.remove(sDialogExecThreads.keyAt(lIndex));
            }
        }
    }

    /**
     * Tasks still waiting to run, rebuilt by each call to show(); onPostExecute reads it to tell
     * whether the task that just ended was the last one.
     */
    LinkedList<ThreadExec> _myThreads;


    /**
     * True from onPreExecute until onPostExecute; it makes the Back key do nothing and is returned
     * by isSynchroNotFinish.
     */
    private boolean _myIsExecOn;
    private int _mySuccessTextId;
    private int _myErrorTextId;
    private TextView _myTv_Progress;
    private TextView _myTv_Result;
    private TextView _myTv_Title;
    private TextView _myTv_HeightList;
    private TextView _myTv_StartExec;
    private TextView _myTv_EndExec;
    private ProgressBar _myProgressBar;
    private ProgressBar _myPBInProgress;
    private ImageView _myImg_ActivityIcon;
    private ImageView _myImg_ExecStatus;
    private ListView _myLv_Exec;
    private LinearLayout _myll_EndExecContainer;
    private RelativeLayout _myll_TxtContainer;
    private ListAdapter_Base _myListAdapter_ExecThread;
    private ClientDataSet _myCDS_ExecThreadDetails;
    protected Context _myContext;
    protected Resources _myRes;
    protected final ContextLGI _myContextLGI;

    /**
     * The whole UI is built here, so setTitle, setIcon and setResultTexts take effect as soon as
     * the constructor returns.
     */
    public DialogExecThread(Context pContext, ContextLGI pContextLGI) {
        super(pContext);

        _myContext = pContext;
        _myRes = pContext.getResources();
        _myContextLGI = pContextLGI;

        onCreateDialogExportData();
    }

    /**
     * Order matters: requestWindowFeature must come before setContentView, the views must be
     * looked up before setTitle and setIcon (which ignore null widgets), and the data set must
     * exist before the adapter is bound to it.
     */
    private void onCreateDialogExportData() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exec_thread);

        manageWidgets();
        setTitle(android.R.string.dialog_alert_title);
        setIcon(android.R.drawable.ic_dialog_alert);
        setResultTexts(android.R.string.ok, android.R.string.no);
        createCDSOfData();
        manageListAdapter();
    }

    @Override
    public void show() {
        // onCreateThreadExec is called on every show(), so each showing gets a fresh set of tasks.
        super.show();
        _myThreads = new LinkedList<>();
        Collections.addAll(_myThreads, onCreateThreadExec(_myContext));

        popThread(_myThreads);
    }

    /**
     * Takes the head of the queue, sizes the progress bar from its operation count and wraps its
     * events so they reach this dialog; the next task starts only from the wrapped onPostExecute,
     * so the tasks run strictly one at a time and never nest on the call stack.
     */
    private void popThread(final LinkedList<ThreadExec> lThreads){

        if (!lThreads.isEmpty()){
            ThreadExec lThread = lThreads.removeFirst();
            // A count of zero or less is ignored by setProgressMax, leaving the previous maximum
            // in place.
            setProgressMax(lThread.getNbreOperations());
            lThread.setThreadExecEventListener(new ThreadExec.ThreadExecEventListener() {

                @Override
                public void onProgressUpdate(String... pValues) {
                    DialogExecThread.this.onProgressUpdate(pValues);
                }

                @Override
                public void onPreExecute() {
                    DialogExecThread.this.onPreExecute();
                }

                @Override
                public void onPostExecute(String pResult) {
                    // Handling the result first matters: on an error onPostExecute clears the
                    // queue, so the popThread call below finds it empty. With three tasks where
                    // the second fails, the third never executes.
                    DialogExecThread.this.onPostExecute(pResult);
                    popThread(lThreads);
                }
            });
            lThread.execute();
        }

    }

    /**
     * If the id is free, this dialog claims it and runs its tasks; if this same dialog already
     * holds it, only the window is shown again and no task restarts; if another dialog holds it,
     * nothing happens.
     */
    public void show(int pId) {

        synchronized (sDialogExecThreads) {
            DialogExecThread lDialogExecThread = sDialogExecThreads.get(pId);
            if (lDialogExecThread == null){
                // Cas ou il n'y a pas de dialog
                sDialogExecThreads.put(pId,this);
                show();
            } else if (lDialogExecThread == this){
                //Cas ou il ya une dialog déjà liée
                super.show();
            }

        }
    }

    @Override
    public void dismiss() {
        // Releasing the id before closing lets a later show(int) with the same id start a new
        // dialog.
        removeFromMap(this);
        super.dismiss();
    }

    @Override
    protected void finalize() throws Throwable {
        removeFromMap(this);
        super.finalize();
    }

    @Override
    public void setTitle(int pResId) {
        // The title view is null until manageWidgets has run, so earlier calls are ignored.
        if (_myTv_Title != null) {
            _myTv_Title.setText(pResId);
        }
    }

    @Override
    public void setTitle(CharSequence pTitle) {
        if (_myTv_Title != null) {
            _myTv_Title.setText(pTitle);
        }
    }

    public void setIcon(int pResId) {
        if (_myImg_ActivityIcon != null) {
            _myImg_ActivityIcon.setBackgroundResource(pResId);
        }
    }

    public void setResultTexts(int pSuccessTextId, int pErrorTextId) {
        _mySuccessTextId = pSuccessTextId;
        _myErrorTextId = pErrorTextId;
    }

    /**
     * Example: a task reporting 50 operations sets the bar maximum to 50; a task reporting 0 keeps
     * whatever maximum was set before.
     */
    private void setProgressMax(int pMax) {
        if (_myProgressBar != null && pMax > 0) {
            _myProgressBar.setMax(pMax);
        }
    }

    /**
     * pColorId is a color resource id, resolved through the dialog's Resources.
     */
    private void showResultText(int pTextId, int pColorId) {
        if (_myTv_Result != null) {
            _myTv_Result.setText(pTextId);
            _myTv_Result.setTextColor(_myRes.getColor(pColorId));
        }
    }

    private void manageListAdapter() {
        // Widget names in the row layout that have no column in the data set; their content is set
        // in the override below.
        String[] lFieldsNotInCDS = { "IM_ICResultExecThread", "TV_Content", "Pb_progressBarLoadingFile" };
        _myListAdapter_ExecThread = new ListAdapter_Base(_myContext, R.layout.rowlv_execthread_details, _myCDS_ExecThreadDetails, lFieldsNotInCDS){


            @Override
            public boolean isEnabled(int position) {
                // Rows are display-only, so none can be selected or clicked.
                return false;
            }

            @Override
            protected void ManageWidgetOnFirstBuildAdapter(View pWidget, View pRow, String pFieldName, Row pRowCDS, int pRowCDS_Position) {
                super.ManageWidgetOnFirstBuildAdapter(pWidget, pRow, pFieldName, pRowCDS, pRowCDS_Position);
                switch (pFieldName) {
                    case "IM_ICResultExecThread": {
                        ImageView lIm = (ImageView) pWidget;
                        boolean lIsError = pRowCDS.fieldByName("IsError").asBool();
                        boolean lIsWarning = pRowCDS.fieldByName("IsWarning").asBool();
                        boolean lIsSetIcone = pRowCDS.fieldByName("IsSetIcone").asBool();

                        // Error outranks warning, which outranks the generic status icon; when
                        // none applies the background is cleared.
                        if (lIsError) {
                            lIm.setBackgroundResource(R.drawable.ic_error_exec_small);
                        } else if (lIsWarning) {
                            lIm.setBackgroundResource(R.drawable.ic_action_warning_small);
                        } else if (lIsSetIcone) {
                            ContextLGI lcontext = ContextLGI.getInstance();
                            lIm.setBackgroundResource(Utils.getDrawableForTheme(_myContext, lcontext.myAppTheme, R.attr.IconeExecThreadStatusSmall));
                        } else {
                            // View.setBackground exists only from API 16, so older devices use the
                            // deprecated setter.
                            if (Build.VERSION.SDK_INT < 16) {
                                lIm.setBackgroundDrawable(null);
                            }else{
                                lIm.setBackground(null);
                            }
                        }
                    }
                    break;
                    case "TV_Content": {
                        TextView lTv = (TextView) pWidget;
                        String lContent = pRowCDS.fieldByName("TextContent").asString();
                        SpannableString ltextColored = new SpannableString(lContent);

                        boolean lIsError = pRowCDS.fieldByName("IsError").asBool();
                        boolean lIsWarning = pRowCDS.fieldByName("IsWarning").asBool();

                        if (lIsError) {
                            // Each span covers the whole message, so the entire row takes the
                            // error, warning or default color.
                            ltextColored.setSpan(new ForegroundColorSpan(Color.RED), 0, lContent.length(), 0);
                        }
                        else if (lIsWarning){
                            ltextColored.setSpan(new ForegroundColorSpan(_myRes.getColor(R.color.orange_warning)), 0, lContent.length(), 0);
                        }
                        else {
                            ltextColored.setSpan(new ForegroundColorSpan(Color.BLACK), 0, lContent.length(), 0);
                        }

                        lTv.setText(ltextColored);
                    }
                    break;

                    case "Pb_progressBarLoadingFile":
                    case "Progress_Percent": {
                        // The spinner shows only on the last row and only while its percent is not
                        // "100%". New rows are written as "100%" and stay hidden;
                        // updateProgressDetail with 42 writes "42%" and shows it on the last row.
                        boolean lIsInProgress = !"100%".equals(pRowCDS.fieldByName("Progress_Percent").asString()) && pRowCDS_Position == _myCDS_ExecThreadDetails.size() - 1;
                        pWidget.setVisibility(lIsInProgress ? View.VISIBLE : View.GONE);
                    }
                    break;
                    default: {
                    }
                    break;
                }
            }
        };

        _myLv_Exec.setAdapter(_myListAdapter_ExecThread);
    }

    private void manageWidgets() {
        _myProgressBar = (ProgressBar)findViewById(R.id.progressBarExecThread);
        _myPBInProgress = (ProgressBar)findViewById(R.id.progressBarLoading);
        _myTv_Progress = (TextView)findViewById(R.id.TxtProgressExecThread);
        _myTv_Result = (TextView)findViewById(R.id.TxtResultExecThread);
        _myTv_StartExec = (TextView)findViewById(R.id.TxtDialogExecThread_StartDate);
        _myTv_EndExec = (TextView)findViewById(R.id.TxtDialogExecThread_EndDate);
        _myTv_HeightList = (TextView)findViewById(R.id.TxtHeightListView);
        _myll_EndExecContainer = (LinearLayout)findViewById(R.id.LlTxtEndExec);
        _myll_TxtContainer = (RelativeLayout)findViewById(R.id.DialogExecThread_RLTxtResultContainer);
        _myImg_ExecStatus = (ImageView)findViewById(R.id.ImSendOrderStatus);
        _myTv_Title = (TextView)findViewById(R.id.Tv_ActivityTitle);
        _myImg_ActivityIcon = (ImageView)findViewById(R.id.Img_ActivityIcon);
        _myLv_Exec = (ListView)findViewById(R.id.ListdetailsExecThread);
        // Always-scroll keeps the newest detail row in view as rows are appended.
        _myLv_Exec.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    @Override
    public void onPreExecute() {
        // Touches outside the dialog cannot close it while a task runs; onPostExecute restores
        // this.
        _myIsExecOn = true;
        setCanceledOnTouchOutside(false);

        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("HH:mm:ss",
                Locale.getDefault());
        Calendar lCalendar = Calendar.getInstance();
        String lTime = lSimpleDateFormat.format(lCalendar.getTime());
        // The date pattern comes from ContextLGI; the text is the date, two spaces, then the time,
        // overwritten each time a queued task starts.
        String lDate = new SimpleDateFormat(_myContextLGI.myDisplayFormatDateForJava, Locale.getDefault()).format(lCalendar.getTime());
        _myTv_StartExec.setText(lDate + "  " + lTime);
        _myPBInProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(String pResult) {
        // An empty result means success; any other string is the error message.
        _myIsExecOn = false;
        // The result panel is shown after the last queued thread has finished or when a thread
        // fails. For intermediate threads, success only updates the result text.
        if (_myThreads.isEmpty() || !pResult.equals("")){
            _myll_TxtContainer.setVisibility(View.VISIBLE);
        }
        setCanceledOnTouchOutside(true);

        // On success the end time and onSuccess happen only after the last queued task;
        // intermediate tasks just refresh the result text.
        if (pResult.equals("")) {
            showResultText(_mySuccessTextId, R.color.holo_gray_lev1);
            SimpleDateFormat sdfTimeDisplayed = new SimpleDateFormat("HH:mm:ss",
                    Locale.getDefault());
            Date lNow = new Date();
            String lTime = sdfTimeDisplayed.format(lNow);
            String lDate = new SimpleDateFormat(_myContextLGI.myDisplayFormatDateForJava, Locale.getDefault()).format(lNow);
            if (_myThreads.isEmpty()){
                _myll_EndExecContainer.setVisibility(View.VISIBLE);
                _myTv_EndExec.setText(lDate + "  " + lTime);
                onSuccess(this);
            }
        } else {
            // The error message is added to the height text view and as an error row in the
            // details list.
            _myTv_HeightList.append(pResult);
            fillListOfDetails(pResult, true, true, true);

            showResultText(_myErrorTextId, R.color.Red);
            // The bounds are saved and reapplied so the red drawable is drawn at the same size as
            // the one it replaces.
            Rect bounds = _myProgressBar.getProgressDrawable().getBounds();
            _myProgressBar.setProgressDrawable(_myRes.getDrawable(R.drawable.bg_red_progress_barre));
            _myProgressBar.getProgressDrawable().setBounds(bounds);
            _myImg_ExecStatus.setBackgroundResource(R.drawable.ic_error_exec);
            // Emptying the queue makes the following popThread stop, so no later task runs after a
            // failure.
            _myThreads.clear();
            onFail(this);
        }
        _myPBInProgress.setVisibility(View.INVISIBLE);

    }

    /**
     * Returns the tasks in execution order; called on each show().
     */
    abstract public ThreadExec[] onCreateThreadExec(Context pContext);

    /**
     * Hook called once all queued tasks have succeeded; does nothing unless overridden.
     */
    protected void onSuccess(Dialog pDialog){

    }

    /**
     * Hook called when any task returns a non-empty result; does nothing unless overridden.
     */
    protected void onFail(Dialog pDialog){

    }

    @Override
    public void onProgressUpdate(String... pValues) {

        if (pValues != null) {
            int lLength = pValues.length;

            if (lLength == 4){
                // The fourth value is the progress of the last detail line
                updateProgressDetail(_myCDS_ExecThreadDetails.size() - 1, Float.parseFloat(pValues[3]));
            }
            else {
                String lValueForMsg = pValues[0];
                String lValueForProgress = "";
                boolean lIsError = false;
                boolean lIsWarning = false;

                if (lLength > 1) {
                    lValueForProgress = pValues[1];
                }
                if (lLength > 2) {
                    lIsError = pValues[2].equals(_myRes.getString(R.string.ResultExecThread_Error));
                }
                if (lLength > 3) {
                    lIsWarning = pValues[3].equals(_myRes.getString(R.string.ResultExecThread_Warning));
                }

                // A newline is added to the height text view for each message in this branch, even
                // when the message itself is empty and no row is added.
                _myTv_HeightList.append("\n");
                fillListOfDetails(lValueForMsg, true, lIsError, lIsWarning);

                if (!lValueForProgress.equals("")) {
                    // The count is parsed as a double and truncated. Example: with a maximum of
                    // 50, "20.7" gives 20 and the label reads 20 * 100 / 50 = 40 " %" using
                    // integer division.
                    int lprogress = (int) Double.parseDouble(lValueForProgress);
                    _myProgressBar.setProgress(lprogress);
                    _myTv_Progress.setText(lprogress * 100 / _myProgressBar.getMax() + " %");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a task runs Back is consumed and ignored; otherwise the default key handling
        // applies.
        return keyCode == KeyEvent.KEYCODE_BACK && _myIsExecOn || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Empty messages add no row; each new row starts at "100%" so its spinner stays hidden.
     */
    private void fillListOfDetails(String pTextMessage, boolean pIsSetIcone, boolean pIsError, boolean pIsWarning) {

        if (!pTextMessage.equals("")) {

            _myCDS_ExecThreadDetails.Append();
            _myCDS_ExecThreadDetails.fieldByName("TextContent").set_StringValue(pTextMessage);
            _myCDS_ExecThreadDetails.fieldByName("IsError").set_BoolValue(pIsError);
            _myCDS_ExecThreadDetails.fieldByName("IsWarning").set_BoolValue(pIsWarning);
            _myCDS_ExecThreadDetails.fieldByName("IsSetIcone").set_BoolValue(pIsSetIcone);
            _myCDS_ExecThreadDetails.fieldByName("Progress_Percent").set_StringValue("100%");
            _myCDS_ExecThreadDetails.Post();
        }
    }

    /**
     * Saves the cursor position, edits the target row, then moves back so other code keeps its
     * position; notifyDataSetChanged makes the list redraw the row's spinner.
     */
    private void updateProgressDetail(int pPosition, float pProgress) {
        int lCurrentPos = _myCDS_ExecThreadDetails.getPosition();
        _myCDS_ExecThreadDetails.moveTo(pPosition);
        _myCDS_ExecThreadDetails.Edit();
        _myCDS_ExecThreadDetails.fieldByName("Progress_Percent").set_StringValue(((int)pProgress) + "%");
        _myCDS_ExecThreadDetails.Post();
        _myCDS_ExecThreadDetails.moveTo(lCurrentPos);
        _myListAdapter_ExecThread.notifyDataSetChanged();
    }

    /**
     * Defines the columns that fillListOfDetails writes and the adapter reads; the three flags are
     * stored as dtfOther and read back with asBool.
     */
    private void createCDSOfData() {
        _myCDS_ExecThreadDetails = new ClientDataSet(_myContext);

        _myCDS_ExecThreadDetails.myFieldsDef.add(new FieldDef("TextContent", FieldDef.DataTypeField.dtfString));
        _myCDS_ExecThreadDetails.myFieldsDef.add(new FieldDef("IsError", FieldDef.DataTypeField.dtfOther));
        _myCDS_ExecThreadDetails.myFieldsDef.add(new FieldDef("IsWarning", FieldDef.DataTypeField.dtfOther));
        _myCDS_ExecThreadDetails.myFieldsDef.add(new FieldDef("IsSetIcone", FieldDef.DataTypeField.dtfOther));
        _myCDS_ExecThreadDetails.myFieldsDef.add(new FieldDef("Progress_Percent", FieldDef.DataTypeField.dtfString));

    }

    /**
     * True while a queued task is between its pre- and post-execute callbacks.
     */
    public boolean isSynchroNotFinish() {
        return _myIsExecOn;
    }

}
