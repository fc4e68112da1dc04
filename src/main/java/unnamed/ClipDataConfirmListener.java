package unnamed;

import android.content.ClipData;
import android.content.DialogInterface;

import java.io.File;

/**
 * Confirms attaching a large clip file to the task: the file is saved as a new document, as a smaller
 * one would be straight away, and the import goes on with the next item (ClipDataClickListener skips it).
 */
public final class ClipDataConfirmListener implements DialogInterface.OnClickListener {

    public final TaskFragment fragment;
    public final File file;
    public final int index;
    public final ClipData clipData;

    public ClipDataConfirmListener(TaskFragment fragment, File file, int index, ClipData clipData) {
        this.fragment = fragment;
        this.file = file;
        this.index = index;
        this.clipData = clipData;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        fragment.session.documentTable.append();
        fragment.saveDocumentFile(file);
        fragment.importClipItems(index + 1, clipData);
    }
}
