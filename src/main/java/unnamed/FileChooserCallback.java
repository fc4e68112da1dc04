package unnamed;

import java.io.File;

/**
 * Receives the file picked in the file chooser (FileListTask).
 */
public interface FileChooserCallback {
    void onFileSelected(File file);
}
