package unnamed;

import android.view.View;

/**
 * Library code that R8 had merged into ClickHandler: the card-reader SDK's notification modal's
 * secondary button (kind 5: its action runs, then the modal closes). Nothing in the app builds it;
 * like the other library copies in this package it stays out of the build
 * (build/excluded-sources.txt).
 */
public final class ClickHandlerLibraryParts implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandlerLibraryParts(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 5:
                NotificationModalFragment actionDialog = (NotificationModalFragment) this.target;
                // The secondary action runs before the dialog is dismissed.
                actionDialog.getSecondaryButtonAction().onAction();
                actionDialog.dismiss();
                return;
        }
    }
}
