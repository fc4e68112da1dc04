/*
 * Selects all text in the owning DateDialog's input field on every focus change, whether focus is
 * gained or lost.
 */
package unnamed;

import android.view.View;

public final class SelectAllOnFocusListener implements View.OnFocusChangeListener {
    public final DateDialog owner;

    public SelectAllOnFocusListener(DateDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean isFocused) {
        owner.inputField.selectAll();
    }
}
