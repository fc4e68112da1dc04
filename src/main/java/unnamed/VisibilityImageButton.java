/*
 * Image button that remembers the visibility last set by a caller, kept separate from changes made
 * internally with fromUser false.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public abstract class VisibilityImageButton extends ImageButton {
    public int userVisibility;
    /**
     * Both paths change the real visibility, but only fromUser true updates userVisibility, which
     * stays 0 (View.VISIBLE) until it is first set.
     */
    public final void setVisibilityInternal(int visibility, boolean fromUser) {
        super.setVisibility(visibility);
        if (fromUser) {
            this.userVisibility = visibility;
        }}
    public final int getUserSetVisibility() {
        return this.userVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }

    public VisibilityImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
