package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.R;

public final class ItemProvider extends AlertDialog2 {
    public final boolean includeSecondary;
    public final boolean legacyMode;

    public ItemProvider(Context context, boolean includeSecondary, boolean legacyMode) {
        super(context);
        this.includeSecondary = includeSecondary;
        this.legacyMode = legacyMode;
    }

    @Override // unnamed.AlertDialog2
    public final ProgressTaskBase[] createTasks(Context context) {
        // The picture import task is added only when secondary items are requested, always after
        // the data task; both share the same legacy flag.
        return this.includeSecondary ? new ProgressTaskBase[]{new ImportDataTask(context, this.legacyMode), new ImportArticlePicturesTask(context, this.legacyMode)} : new ProgressTaskBase[]{new ImportDataTask(context, this.legacyMode)};
    }

    /**
     * Shows the import dialog (dialog id 258, the data import): the data, then the article pictures
     * when pictures is set; notify is handed to the import tasks.
     */
    public static void show(Context context, boolean pictures, boolean notify) {
        AlertDialog2 dialog = new ItemProvider(context, pictures, notify);
        dialog.setTitle(R.string.lab_update_date);
        dialog.setIcon(R.drawable.ic_action_receive);
        dialog.positiveButtonText = R.string.msg_ImportComplete;
        dialog.negativeButtonText = R.string.msg_ImportNotComplete;
        dialog.showOnce(258);
    }
}
