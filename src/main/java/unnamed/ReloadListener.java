package unnamed;

import android.content.Intent;
import android.view.View;

import com.alrotra.fwk.barcodereader.core.camera.CameraBarcodeReader;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The keyboard button of the till (kind 3), shown when the barcode reader types into the search
 * box: shows or hides the soft keyboard on the search box, whose keyboard is otherwise kept hidden.
 * With the camera reader (kind 4) the same button opens the camera's scan, whose code the reader
 * hands on as its device's.
 */
public final class ReloadListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ReloadListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Act_StoreOrder activity = (Act_StoreOrder) this.target;
        if (this.kind == 4) {
            activity.startActivity(new Intent(activity, CameraBarcodeReader.ActivityContainer.class));
            return;
        }
        activity.searchView.requestFocus();
        ViewUtils2.toggleKeyboard(activity, activity.searchView);
    }
}
