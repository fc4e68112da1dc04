package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.R;

public final class ItemProvider extends AlertDialog2 {
    public final boolean includeSecondary;
    public final boolean legacyMode;

    /**
     * Shows the import dialog (the data, then the pictures when asked), as the synchronization
     * screen shows its other task dialogs.
     */
    public static void startUpdate(Context context, boolean pictures, boolean legacyMode) {
        AlertDialog2 dialog = new ItemProvider(context, pictures, legacyMode);
        dialog.setTitle(R.string.msg_TitleImport);
        dialog.setIconRes(2131231185);
        dialog.positiveButtonText = R.string.msg_ImportComplete;
        dialog.negativeButtonText = R.string.msg_ImportNotComplete;
        dialog.showOnce(257);
    }

    public ItemProvider(Context context, boolean z, boolean z2) {
        super(context);
        this.includeSecondary = z;
        this.legacyMode = z2;
    }

    @Override // unnamed.AlertDialog2
    public final ProgressTaskBase[] createTasks(Context context) {
        // The picture import task is added only when secondary items are requested, always after
        // the data task; both share the same legacy flag.
        return this.includeSecondary ? new ProgressTaskBase[]{new ImportDataTask(context, this.legacyMode), new ImportArticlePicturesTask(context, this.legacyMode)} : new ProgressTaskBase[]{new ImportDataTask(context, this.legacyMode)};
    }
}
