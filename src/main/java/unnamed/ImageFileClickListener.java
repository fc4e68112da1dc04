package unnamed;

import android.view.View;

/**
 * The image search's edit button: a file chooser opens on the screen's folder (its title) and the
 * file picked goes to the search's handler, as its "no image" button hands it none (HelpListener
 * kind 4).
 */
public final class ImageFileClickListener implements View.OnClickListener {
    public final ImageSearchScreen screen;
    public final BaseActivity activity;

    public ImageFileClickListener(ImageSearchScreen screen, BaseActivity activity) {
        this.screen = screen;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FileListTask chooser = new FileListTask(this.activity);
        chooser.listener = file -> {
            if (this.screen.controller != null) {
                this.screen.controller.onImageSelected(this.screen.cachedResult, file);
            }
        };
        chooser.loadDirectory(this.screen.title);
        chooser.show();
    }
}
