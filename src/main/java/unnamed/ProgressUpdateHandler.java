/*
 * A progress callback for an OrderDetailDialog: onStart does nothing, and each onProgress starts a
 * new ProgressCallbackTask with the dialog's context, progress shown and the received values.
 */
package unnamed;

public final class ProgressUpdateHandler extends CoroutineUtils
{
    public final OrderDetailDialog task;

    @Override
    public final void onStart()
    {

    }

    @Override
    public final void onProgress(String[] values) {
        (new ProgressCallbackTask(this, task.context, ProgressMode.PROGRESS_ON, values)).execute();
    }

    public ProgressUpdateHandler(OrderDetailDialog task)
    {
        this.task = task;
    }
}
