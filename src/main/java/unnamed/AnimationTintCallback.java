/*
 * Keeps an animated drawable tinted with the ColorStateList from the holder's TintConfig. At start
 * it applies one color, resolved for the config's stateSet with the list's default color as
 * fallback. At end it reapplies the whole list, so later state changes pick their own color. A
 * null tint list leaves the drawable untouched.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class AnimationTintCallback extends Animatable2.AnimationCallback {

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        ColorStateList colorstatelist = holder.dispatcher.tintList;
        if(colorstatelist != null)
            drawable.setTintList(colorstatelist);
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        TintConfig tintconfig = holder.dispatcher;
        ColorStateList colorstatelist = tintconfig.tintList;
        if(colorstatelist != null)
            drawable.setTint(colorstatelist.getColorForState(tintconfig.stateSet, colorstatelist.getDefaultColor()));
    }

    public AnimationTintCallback(ConfigHolder2 configholder2) { super(); holder = configholder2; }

    public final ConfigHolder2 holder;
}
