package unnamed;

import android.view.View;
import android.widget.AdapterView;

import fr.fendato.android.nd2.ActWelcome;

/**
 * Click on a task of the home screen's "À la Une" strip (kind 0): the task table goes to that
 * task and the task dialog opens on it, as the customer screen opens its tasks.
 */
public final class ArticleClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final ActWelcome activity;

    public ArticleClickListener(ActWelcome activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TaskListController tasks = this.activity.taskQuery;
        tasks.attachmentTable.moveTo(position);
        String taskNo = tasks.attachmentTable.getField("TASNOTASKS").getText();
        if (!tasks.tasksTable.locate(new String[]{"TASNOTASKS"}, new String[]{taskNo})) return;
        ParameterDialog dialog = new ParameterDialog(200, tasks, this.activity);
        dialog.setMode(BrowseMode.BROWSE);
        dialog.show();
    }
}
