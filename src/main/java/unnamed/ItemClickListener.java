package unnamed;

import android.view.View;

/**
 * A button's click, the branch picked by kind from the screen that built it: 5 closes the search
 * result dialog (its close button), 6 closes the signature dialog (its cancel button). (Kind 9,
 * PasswordVisibilityHelper's eye icon, is the material library's password toggle, merged here by R8.)
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ItemClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 5:
                ((SearchResultDialog) this.owner).dismiss();
                return;
            case 6:
                ((SignatureDialog) this.owner).dismiss();
                return;
            default:
                return;
        }
    }
}
