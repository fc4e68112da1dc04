/*
 * Handles a tap on a FileBrowserDialog's list. A directory opens inside the dialog, while a file's
 * path goes to the optional callback and the dialog closes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

public final class FileListItemClickListener implements AdapterView.OnItemClickListener {
    public final FileBrowserDialog owner;

public FileListItemClickListener(FileBrowserDialog owner) {
    this.owner = owner;
 }

 @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    FileBrowserDialog dialog = this.owner;
    File item = dialog.adapter.getItem(position);
    if (item.isDirectory()) {
        dialog.loadPath(item.getPath());
    } else {
        StringConsumer callback = dialog.callback;
       if (callback != null) {
          callback.accept(item.getPath());
       }

        // Runs whether or not a callback is set.
        dialog.dismiss();
    }
  }
}
