package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import fr.fendato.android.etiquette.EtiquetteCondition;
import fr.fendato.android.nd2.ActEtiquetteEditor;
import fr.fendato.android.nd2.ActWelcome;

public final class PopupClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object extra;


    public PopupClickListener(int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }


    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 opens the image dialog, 1 dismisses the popup and then syncs, and any other value
        // opens the image search's file chooser.
        switch (mode) {
            case 0:
                ActEtiquetteEditor editor = (ActEtiquetteEditor) target;
                EtiquetteCondition condition = (EtiquetteCondition) extra;
                editor.showImageDialog(condition, false);
                return;
            case 1:
                ActWelcome welcome = (ActWelcome) target;
                PopupWindow window = (PopupWindow) extra;
                int flags = ActWelcome.FLAG_NONE;
                // The popup is dismissed before the sync starts.
                window.dismiss();
                welcome.syncIfOnline();
                return;
            default: {
                // The image search's edit button (target the screen, extra its activity): a file
                // chooser opens on the screen's folder (its title) and the file picked goes to the
                // search's handler, as its "no image" button hands it none (HelpListener kind 4).
                ImageSearchScreen screen = (ImageSearchScreen) target;
                FileListTask chooser = new FileListTask((BaseActivity) extra);
                chooser.listener = file -> {
                    if (screen.controller != null) {
                        screen.controller.onImageSelected(screen.cachedResult, file);
                    }
                };
                chooser.loadDirectory(screen.title);
                chooser.show();
            }
        }

    }
}
