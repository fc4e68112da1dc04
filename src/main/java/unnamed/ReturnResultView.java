/*
 * Refreshes the task list when this parameter dialog leaves the window: the adapter is flagged
 * modified and redrawn, focus returns to the list and the options menu is rebuilt.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class ReturnResultView extends ParameterDialog {
	public final TaskFragment fragment;

	public ReturnResultView(TaskFragment taskFragment, androidx.fragment.app.FragmentActivity activity, TaskListController controller) {
		super(200, controller, activity);
		this.fragment = taskFragment;
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TaskFragment taskFragment = this.fragment;
		taskFragment.adapter.modified = true;
		taskFragment.adapter.notifyDataSetChanged();
		taskFragment.listView.requestFocus();
		invalidateOptionsMenu();
		// Opened for an incident, the screen also closes, returning RESULT_OK with a flag for whether
		// the incident has tasks.
		if (taskFragment.incidentId != 0) {
			Activity activity = taskFragment.requireActivity();
			Intent intent = activity.getIntent();
			// The extra's key is a string resource. The flag is false only when the session's
			// tasks table holds no records.
			intent.putExtra(taskFragment.activity.getString(2132017436), taskFragment.session.tasksTable.records.size() != 0);
			activity.setResult(Activity.RESULT_OK, intent);
			taskFragment.activity.onBackPressed();
		}
	}
}
