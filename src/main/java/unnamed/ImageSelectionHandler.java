package unnamed;

import java.io.File;

import androidx.appcompat.app.AlertDialog;

/**
 * Told the image picked in the image search (ImageSearchScreen), with the search's dialog.
 */
public interface ImageSelectionHandler {
    void onImageSelected(AlertDialog dialog, File file);
}
