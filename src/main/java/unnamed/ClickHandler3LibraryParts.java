package unnamed;

import android.os.Message;
import android.view.View;

/**
 * Library code that R8 had merged into ClickHandler3: appcompat's alert dialog button handler
 * (kind 0, on its AlertController copy, DialogController). Nothing in the app builds it; like the
 * other library copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class ClickHandler3LibraryParts implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler3LibraryParts(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                DialogController dialog = (DialogController) target;
                Message m = null;
                // A copy of the stored message is sent, so the original can serve later clicks.
                if (v == dialog.positiveButton && dialog.positiveMessage != null) {
                    m = Message.obtain(dialog.positiveMessage);
                } else if (v == dialog.negativeButton && dialog.negativeMessage != null) {
                    m = Message.obtain(dialog.negativeMessage);
                } else if (v == dialog.neutralButton && dialog.neutralMessage != null) {
                    m = Message.obtain(dialog.neutralMessage);
                }
                if (m != null) {
                    m.sendToTarget();
                }
                // Message 1 is sent after every click, even one that matched no button.
                dialog.handler.obtainMessage(1, dialog.dialogInterface)
                    .sendToTarget();
                break;
            }
        }
    }
}
