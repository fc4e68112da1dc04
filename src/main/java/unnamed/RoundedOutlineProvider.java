/*
 * Gives a view a rounded-rectangle outline over its full width and height. The corner radius is
 * read from the owner's config each time the outline is computed, so a new buttonRadius applies on
 * the next call.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final ConfigController owner;

    public RoundedOutlineProvider(ConfigController owner) {
        this.owner = owner;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int radius = this.owner.config.buttonRadius;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
