/*
 * Dialog button listener that cancels the dialog and then has the TaskFragment import the clip
 * items, passing the position one past the stored index.
 */
package unnamed;

import android.content.ClipData;
import android.content.DialogInterface;

public final class ClipDataClickListener implements DialogInterface.OnClickListener {

    public final TaskFragment fragment;
    public final int index;
    public final ClipData clipData;

    public ClipDataClickListener(TaskFragment fragment, int index, ClipData clipData) {
        this.fragment = fragment;
        this.index = index;
        this.clipData = clipData;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        fragment.importClipItems(index + 1, clipData);
    }
}
