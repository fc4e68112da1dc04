/*
 * Draws a wrapped Drawable shifted vertically on the canvas, and reports the wrapped icon's
 * intrinsic width and height as its own.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class InsetIconDrawable extends BitmapDrawable {
    public final Drawable icon;
    public final Context context;
    public final int padding;

    public InsetIconDrawable(Context context, Drawable icon) {
        super();
        // getClass throws NullPointerException right away if icon is null.
        icon.getClass();
        this.icon = icon;
        this.context = context;
        // The padding is in dp; draw converts it to pixels using the display density.
        this.padding = 12;
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.getClass();
        // This is the offset that would center the icon vertically. For example, a canvas 200 high
        // and an icon 48 high give 76; at density 2 the padding is 24 px, so the translate is -52.
        int height = (canvas.getHeight() / 2) - (this.icon.getIntrinsicHeight() / 2);
        Resources resources = this.context.getResources();
        resources.getClass();
        float f = this.padding * resources.getDisplayMetrics().density;
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(0.0f, (-height) + f);
        this.icon.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.icon.getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.icon.getIntrinsicHeight();
    }
}
