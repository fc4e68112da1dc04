/*
 * Abstract dialog that runs a queue of ProgressTaskBase tasks supplied by a subclass's
 * createTasks, and lists their messages through a ClientDataSet shown by a TaskStatusAdapter. The
 * constructor builds the whole view and data set, so every view field is set before show is
 * called. Show builds the queue and starts its head task. Each task is handed a ProgressHolder
 * that carries the rest of the queue. A static list of integer ids, locked by synchronizing on the
 * list, lets showOnce refuse a second dialog with the same id until unregister frees it; dismiss
 * and finalize both call unregister.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Objects;

public abstract class AlertDialog2 extends Dialog implements View.OnClickListener 
{

    /**
     * Ids of the dialogs opened through showOnce, held as boxed Integers; showOnce and unregister
     * both read and change the list only while synchronized on it.
     */
    static public final ArrayList s_dialogs = new ArrayList();

    public final ListView m_taskList;
    public final LinearLayout m_actionBar;
    public final ProgressBar progressBar;
    public final RelativeLayout m_headerLayout;
    public final Context context;
    public final Resources resources;
    public final ClientDataSet dataSet;
    public final TaskStatusAdapter adapter;
    public final ImageView iconView;
    public final TextView titleView;
    public final ImageView m_background;

    /**
     * Id claimed by the last showOnce call; unregister only removes it while registered is true.
     */
    public int pendingId;
    /**
     * True only while this instance's id sits in s_dialogs; unregister checks and clears it under
     * the list lock, so the id is removed at most once.
     */
    private boolean registered;
    /**
     * Same list object that show hands to runNext, so it shrinks as tasks are taken from its head.
     */
    public LinkedList pendingTasks;
    // primaryText shows the progress percentage, hintText the result panel once the queue is done,
    // summaryView the start and end times; positive/negativeButtonText are the success and failure
    // titles (ProgressTaskBase).
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView hintText;
    public int positiveButtonText;
    public int negativeButtonText;
    /**
     * False by default, which leaves back-key handling to Dialog.
     */
    public boolean cancelable;
    /**
     * True while a task of the queue runs (ProgressTaskBase sets it before and clears it after).
     */
    public boolean running;
    public final TextView summaryView;

    @Override
    public void setTitle(int resid) {
        // findViewById yields null when the layout has no such id, and the title is then dropped
        // without error.
        if (titleView != null) {
            titleView.setText(resid);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public AlertDialog2(Context context)
    {
        super(context);

        this.context = context;
        this.resources = context.getResources();

        // Window features are requested before setContentView, since Android requires that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window w = getWindow();
        Objects.requireNonNull(w);

        // The screen size in pixels drives the content size set below.
        Display display = w.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // To set the custom width and height of the dialog
        LayoutInflater li = LayoutInflater.from(context);
        View v = li.inflate(R.layout.dialog, null);
        // Integer arithmetic truncates: on a 1080×1920 display the content gets 648×1632 pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width * 60 / 100, height * 85 / 100);  // 60%
        // for
        // width
        // 85%
        // for
        // height
        setContentView(v, params);


        // The fields are final and assigned here, so these lookups must follow setContentView; an
        // id missing from the layout leaves its field null.
        this.progressBar = findViewById(R.id.Pb_progressBar);
        this.primaryText = findViewById(R.id.til_signIn);
        this.secondaryText = findViewById(R.id.til_password);
        this.summaryView = findViewById(R.id.tv_loading);
        this.hintText = (TextView)findViewById(R.id.tv_presentation);
        this.m_actionBar = findViewById(R.id.actionbar);
        this.m_headerLayout = findViewById(R.id.expand_layout);
        this.iconView = findViewById(R.id.Im_dialog_icon);
        this.titleView = findViewById(R.id.title);
        this.m_background = findViewById(R.id.dialog_background);
        this.m_taskList = findViewById(R.id.layout_sticker3);
        // Always-scroll keeps the newest row of the message list in view as rows are appended.
        m_taskList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        // Formatted during construction, so the start time shown is when the dialog was built, not
        // when show ran.
        summaryView.setText(DateUtils.formatNow());
        // Default title and icon; callers replace them through setTitle and setIcon.
        setTitle(android.R.string.dialog_alert_title);
        setBackgroundRes(android.R.drawable.ic_dialog_alert);

        // Defaults that stay until a subclass assigns other string resources.
        positiveButtonText = android.R.string.ok;
        negativeButtonText = android.R.string.no;


        // Five columns, all typed as strings; appendMessage fills each one by name, so renaming a
        // column here means renaming it there too.
        dataSet = new ClientDataSet(context);
        ColumnDef TextContent = new ColumnDef("TextContent", ColumnType.dtfString);
        dataSet.fields.add(TextContent);
        ColumnRegistry.addField("IsError", ColumnType.dtfString, dataSet.fields);
        ColumnRegistry.addField("IsWarning", ColumnType.dtfString, dataSet.fields);
        ColumnRegistry.addField("IsSetIcone", ColumnType.dtfString, dataSet.fields);
        ColumnRegistry.addField("Progress_Percent", ColumnType.dtfString, dataSet.fields);




        // Names passed with the data set to TaskStatusAdapter, the adapter that supplies the
        // list's rows.
        String[] names = new String[]{"IM_ICResultExecThread", "TV_Content", "Pb_progressBarLoadingFile"};

        adapter = new TaskStatusAdapter(this, context, dataSet, names);
        m_taskList.setAdapter(adapter);

    }

    /**
     * indexOf boxes pendingId to an Integer and matches by value; remove(int) then deletes by
     * position, so the id is never passed to remove, which would read an int as an index.
     */
    public static void unregister(AlertDialog2 dialog) {
        int i;
        final ArrayList dialogs = s_dialogs;
        synchronized(dialogs) {
            if(!dialog.registered) {
                return;
            }
            dialog.registered = false;
            i = dialogs.indexOf(dialog.pendingId);
            if(i != -1) {
                dialogs.remove(i);
            }

        }
    }

    /**
     * Adds one finished row per non-empty message, marked with an icon and 100% progress, then
     * saved with save(true). An empty status adds nothing, and a null status throws
     * NullPointerException at equals.
     */
    public void appendMessage(String status, boolean isError, boolean isWarning) {


        if (!status.equals("")) {
            dataSet.append();
            dataSet.getField("TextContent").setString(status);
            dataSet.getField("IsError").setBoolean(isError);
            dataSet.getField("IsWarning").setBoolean(isWarning);
            dataSet.getField("IsSetIcone").setBoolean(true);
            dataSet.getField("Progress_Percent").setString("100%");

            dataSet.save(true);


        }
    }

    /**
     * Called by show on every show, so a dialog shown twice builds a fresh queue each time.
     */
    public abstract ProgressTaskBase[] createTasks(Context context);

    public void onDismissed(AlertDialog2 dialog) {
    }

    public void onReady() {
    }

    public void dismiss() {
        // A dialog opened by calling show directly has registered false, so this call returns at
        // once.
        AlertDialog2.unregister(this);
        super.dismiss();
    }

    // Runs the queued tasks one after another
    public void runNext(LinkedList tasks) {
        // An empty queue does nothing. Otherwise the head task is removed before it runs. A total
        // of 0 or less keeps the bar's previous maximum. The holder gets this dialog and the
        // remaining queue.
        if(!tasks.isEmpty()) {
            ProgressTaskBase pt = (ProgressTaskBase)tasks.removeFirst();

            int max = pt.getProgressTotal();
            if (this.progressBar != null && max > 0) {
                this.progressBar.setMax(max);
            }
            pt.holder = new ProgressHolder(this, tasks);
            pt.execute();
        }

    }


    // The names the callers use for the dialog's icon (setBackgroundRes).

    public void setIcon(int res) {
        setBackgroundRes(res);
    }

    public void setIconRes(int res) {
        setBackgroundRes(res);
    }

    public void setBackgroundRes(int res) {
        // The icon is drawn as the background of m_background and is skipped when the layout lacks
        // that view.
        if(m_background != null) {
            m_background.setBackgroundResource(res);
        }
    }

    /**
     * Frees the id even when a dialog is collected without dismiss; unregistering twice does
     * nothing because this instance then no longer holds the id.
     */
    public void finalize() throws Throwable {
        AlertDialog2.unregister(this);
        super.finalize();
    }

    // Shows the dialog only if no dialog with the same id is already open
    public void showOnce(int id) {

        int i;
        final ArrayList dialogs = s_dialogs;
        synchronized(dialogs) {
            // pendingId is set even when the show is refused; only an instance that added its id
            // frees it later.
            this.pendingId = id;
            // The id is boxed and compared by value, so equal ids match even when held in
            // different Integer objects.
            i = dialogs.indexOf(id);
            if(i == -1) {
                dialogs.add(id);
                this.registered = true;
                // Show also builds and starts the task queue, so tasks start only on this branch.
                this.show();
            } else {

                // The refused dialog is never shown and registered stays false; an alert built
                // from two string resources is shown instead.
                Context ct = AlertDialog2.this.context;
                String err = ct.getString(R.string.updatefirmwareerror);
                String error = ct.getString(R.string.Update_firmware_error_file_already_existing);

                DialogUtils.showAlert(ct, error, err);

            }

        }
    }

    @Override
    public void onClick(View v) {
        // Any view that uses this dialog as its click listener closes it, which also frees its id
        // through dismiss.
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed while cancelable is set
        return keyCode == KeyEvent.KEYCODE_BACK && cancelable || super.onKeyDown(keyCode, event);
    }


    @Override
    public void show() {


        // The window is shown before the tasks are created, so the first task starts with the
        // dialog already on screen.
        super.show();

        LinkedList tasks = new LinkedList();
        Collections.addAll(tasks, createTasks(context));
        this.pendingTasks = tasks;
        runNext(tasks);
    }
}
