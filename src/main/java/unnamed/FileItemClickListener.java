package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A folder picked in the file chooser is opened; a file is handed to the chooser's listener and
 * the chooser closes.
 */
public final class FileItemClickListener implements AdapterView.OnItemClickListener {
    public final FileListTask chooser;

    public FileItemClickListener(FileListTask chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = (File) this.chooser.fileCache.getItem(position);
        if (file.isDirectory()) {
            this.chooser.loadDirectory(file.getAbsolutePath());
            return;
        }
        if (this.chooser.listener != null) {
            this.chooser.listener.onFileSelected(file);
        }
        this.chooser.dismiss();
    }
}
