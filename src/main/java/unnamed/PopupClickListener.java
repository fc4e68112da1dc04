package unnamed;

import android.content.Context;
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
        // lists files for export.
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
            default:
                ExportHost export = (ExportHost) target;
                Context context = (Context) extra;
                FileListTask fileList = new FileListTask(context);
                // The callback is attached before show() so the result of the file list is
                // delivered to it.
                fileList.listener = new AlarmChangeCallback(export, 8);
                fileList.show();


        }

    }
}
