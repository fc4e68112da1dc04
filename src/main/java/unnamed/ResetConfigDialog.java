package unnamed;

import android.content.Context;

/**
 * Resets the pad configurations: downloads the keyboards again from the archive and, once done,
 * makes the default configuration the current one.
 */
public final class ResetConfigDialog extends AlertDialog2 {
    public final ConfigPickerDialog picker;

    public ResetConfigDialog(Context context, ConfigPickerDialog picker) {
        super(context);
        this.picker = picker;
    }

    @Override
    public final ProgressTaskBase[] createTasks(Context context) {
        return new ProgressTaskBase[]{new ImportGridPadsTask(context)};
    }

    @Override
    public final void onDismissed(AlertDialog2 dialog) {
        ConfigPickerDialog picker = this.picker;
        picker.applyConfig(new ArchiveRequest(picker.DEFAULT_NAME, "default_config.xml", FileLocation.ASSET));
    }
}
