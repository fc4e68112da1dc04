package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import fr.fendato.android.nd2.R;

/**
 * The task dialog over the task list's current task (this generation's form of the framework's
 * DialogTasks): the task form (NewCustomerController) on the task table's current row, a photo or
 * files attached to the task, validate (posts the row) and close (asks to save pending edits).
 */
public class ParameterDialog extends Dialog {
    public final Context context;
    public final TaskListController controller;
    public final NewCustomerController form;
    /** Size of the attached images' thumbnails. */
    public final int imageSize;
    /** The task's text field. */
    public final EditText valueField;
    public SpeechRecognizer recognizer;
    public boolean recognitionActive;

    public ParameterDialog(int imageSize, TaskListController controller, Context context) {
        super(context, R.style.CartDialog);
        this.context = context;
        this.controller = controller;
        this.imageSize = imageSize;
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_task_form, null);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        this.valueField = layout.findViewWithTag("TASTEXT");
        this.form = new NewCustomerController(context, controller.tasksTable, layout, controller);
        this.form.init();
        layout.findViewById(R.id.task_form_validate).setOnClickListener(v -> {
            v.requestFocusFromTouch();
            validate();
        });
        layout.findViewById(R.id.task_form_close).setOnClickListener(v -> {
            v.requestFocusFromTouch();
            close();
        });
        layout.findViewById(R.id.task_form_photo).setOnClickListener(new ClickAction2(this, 3));
        layout.findViewById(R.id.task_form_file).setOnClickListener(new ClickListener(this, 1));
    }

    public static boolean isRecognitionActive(ParameterDialog dialog) {
        return dialog.recognitionActive;
    }

    /** ADD appends a new task; otherwise the current task's documents are loaded. */
    public final void setMode(BrowseMode mode) {
        this.form.editMode = mode;
        if (mode == BrowseMode.ADD) {
            this.controller.tasksTable.append();
        } else {
            reload();
        }
        this.form.refresh();
    }

    public final void restore(BrowseMode mode) {
        setMode(mode);
    }

    /**
     * Reloads the current task's documents and shows the row again (after a file was attached); a
     * task being added or edited keeps its documents, which its save stores.
     */
    public final void reload() {
        ClientDataSet tasks = this.controller.tasksTable;
        if (tasks.state == EditMode.BROWSE) {
            this.controller.loadDocuments(tasks.getField("TASNOTASKS").getAsInteger());
        }
        this.form.refresh();
    }

    /**
     * The task dialog opened for a delivery incident: a task being added is linked to the incident
     * (TASNOINCIDENT); the TASKS row has no column for the incident's type.
     */
    public final void setIncident(int incidentType, int incidentId) {
        ClientDataSet tasks = this.controller.tasksTable;
        if (tasks.state == EditMode.INSERT) {
            tasks.getField("TASNOINCIDENT").setInt(incidentId);
            this.form.refresh();
        }
    }

    /** Posts a new or edited task (the dialog stays open if the post fails); closes when nothing changed. */
    public final void validate() {
        ClientDataSet tasks = this.controller.tasksTable;
        if (tasks.state == EditMode.INSERT || tasks.state == EditMode.EDIT) {
            if (tasks.post()) dismiss();
        } else {
            dismiss();
        }
    }

    /** Pending edits are saved or dropped on the user's word; otherwise the dialog just closes. */
    public final void close() {
        ClientDataSet tasks = this.controller.tasksTable;
        if (tasks.state == EditMode.INSERT || tasks.state == EditMode.EDIT) {
            new AlertDialog.Builder(this.context)
                    .setTitle(R.string.msg_TitleNotSavedData)
                    .setMessage(R.string.msg_saveDataBeforeExit)
                    .setPositiveButton(R.string.Btn_Yes, (d, w) -> validate())
                    .setNegativeButton(android.R.string.no, (d, w) -> {
                        dismiss();
                        tasks.cancelEdit();
                    })
                    .setCancelable(false)
                    .show();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }
}
