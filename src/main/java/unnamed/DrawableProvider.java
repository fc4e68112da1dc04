package unnamed;

import android.graphics.drawable.Drawable;

/** Gives the background drawable of BaseListAdapter2's rows. */
public interface DrawableProvider {
    Drawable getDrawable();
}
