package unnamed;

import android.content.Context;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * An icon button with two states (ClickHandler3's default kind): a click applies the other state,
 * then the icon shows it (on / off art) and the state flips.
 */
public abstract class IconToggle {
    public final Reference<Context> contextRef;
    public final ImageView iconView;
    public boolean toggled;

    public IconToggle(Context context, ImageView iconView, boolean toggled) {
        this.contextRef = new WeakReference<>(context);
        this.iconView = iconView;
        this.toggled = toggled;
        iconView.setOnClickListener(new ClickHandler3(this, 6));
    }

    /** Does what entering the state means (on when true). */
    public abstract void applyState(boolean on);
}
