package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Library code that R8 had merged into DialogClickListener8: appcompat's toolbar collapse button,
 * which closes the expanded action view. Nothing in the app builds it; like the other library
 * copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class DialogClickListener8LibraryParts implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener8LibraryParts(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.kind) {
            default:
                MenuItemImpl menuItemImpl = null;
                // Collapses the toolbar's expanded action view when one is present; otherwise does
                // nothing.
                ActionView actionView = ((Toolbar) obj).i0;
                if (actionView != null) {
                    menuItemImpl = actionView.item;
                }
                if (menuItemImpl != null) {
                    menuItemImpl.collapseActionView();
                    return;
                }
                return;
        }
    }
}
