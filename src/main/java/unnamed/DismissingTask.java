package unnamed;

/**
 * Progress task that also stops the owner's pull-to-refresh spinner when it finishes.
 */
public final class DismissingTask extends ProgressTask {
    public final RefreshableScreen owner;

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs after the base handling, so the spinner stops once the result is processed.
        this.owner.refreshView.setRefreshing(false);
    }

    public DismissingTask(RefreshableScreen owner, androidx.fragment.app.FragmentActivity activity, int first, int second, boolean enabled, String[] values) {
        super(activity, first, second, enabled, values, false);
        this.owner = owner;
    }
}
