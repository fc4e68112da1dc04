package unnamed;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.yubico.yubikit.android.ui.YubiKeyPromptActivity;

/**
 * Library code that R8 had merged into ActionRunner: the material button's (5) and appcompat
 * toolbar's (6) internal runnables and the YubiKey prompt's message update (any other kind, posted by
 * the prompt itself). Nothing in the app builds it with these kinds; like the other library copies
 * in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class ActionRunnerLibraryParts implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnerLibraryParts(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 5:
                MaterialButton.a((MaterialButton) obj);
                return;
            case 6: {
                a66 presenter = ((Toolbar) obj).i0;
                r84 expandedItem;
                // Collapses the expanded action view only when both the presenter and its item are
                // present.
                if (presenter == null) {
                    expandedItem = null;
                } else {
                    expandedItem = presenter.b;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                }
                return;
            }
            // Every kind outside 0 to 6 falls through to here.
            default: {
                YubiKeyPromptActivity activity = (YubiKeyPromptActivity) obj;
                activity.g.setText(activity.c ? 2132022193 : 2132022192);
                return;
            }
        }
    }
}
