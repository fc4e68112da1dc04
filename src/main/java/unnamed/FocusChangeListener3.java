/*
 * Keeps the exposed dropdown delegate in step with its field's focus. Every change stores the
 * focus and refreshes the icon state, and losing focus also closes the dropdown and clears any
 * pending click.
 */
package unnamed;

import android.view.View;

public final class FocusChangeListener3 implements View.OnFocusChangeListener {

    public final ExposedDropdownEndIconDelegate owner;

    public FocusChangeListener3(ExposedDropdownEndIconDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public final void onFocusChange(View anchorView, boolean hasFocus) {
        ExposedDropdownEndIconDelegate delegate = owner;
        delegate.inputFocused = hasFocus;
        delegate.updateIconState();
        if (!hasFocus) {
            owner.setDropdownOpen(false);
            owner.clickPending = false;
        }
    }
}
