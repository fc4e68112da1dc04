package unnamed;

import android.content.Context;

public final class ItemProvider extends AlertDialog2 {
    public final boolean includeSecondary;
    public final boolean legacyMode;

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
