package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A tap on an image of the image search grid: the image's local file (IMALOCALPATH, worked out by
 * the data set's calculated fields) is handed with the dialog to the screen's controller.
 */
public final class ImageClickListener implements AdapterView.OnItemClickListener {
    public final ImageSearchScreen screen;

    public ImageClickListener(ImageSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClientDataSet row = (ClientDataSet) parent.getAdapter().getItem(position);
        if (row == null || this.screen.controller == null) {
            return;
        }
        File file = new File(row.findField("IMALOCALPATH").getString());
        this.screen.controller.onImageSelected(this.screen.cachedResult, file);
    }
}
