package unnamed;

import android.content.Context;

/**
 * The sync's article step (SyncTaskProvider), run before the customers. The tree keeps no article
 * data to send (no export flag on ARTICLE; the framework's sync, DialogFactory, starts with the
 * customers), so the step exports nothing and succeeds.
 */
public final class ArticleExportTask extends ProgressTaskBase {

    public ArticleExportTask(Context context) {
        super(context, ProgressMode.PROGRESS_OFF);
    }

    @Override
    public final int getProgressTotal() {
        return 0;
    }

    @Override
    public final String buildResult() {
        // An empty string means success, as for the other export steps.
        return "";
    }
}
