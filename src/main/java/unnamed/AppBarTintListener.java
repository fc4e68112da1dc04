package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public final class AppBarTintListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBarLayout;
    public final ColorStateList defaultTint;
    public final TintableShape target;
    public final Integer tintKey;

    public AppBarTintListener(AppBarLayout appBarLayout, ColorStateList defaultTint, TintableShape target, Integer tintKey) {
        this.appBarLayout = appBarLayout;
        this.defaultTint = defaultTint;
        this.target = target;
        this.tintKey = tintKey;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        AppBarLayout appBarLayout = this.appBarLayout;
        AbstractCollection abstractCollection = appBarLayout.B;
        ArrayList arrayList = appBarLayout.A;
        Object animatedValue = animation.getAnimatedValue();
        // The animated value must be a Float, or the cast throws ClassCastException.
        // ColorStateList.valueOf wraps the single blended color, so every view state gets the same
        // fill.
        int interpolateColor = CloseUtil.interpolateColor((Float) animatedValue, appBarLayout.F, this.defaultTint.getDefaultColor());
        ColorStateList colorStateListValueOf = ColorStateList.valueOf(interpolateColor);
        TintableShape obj = this.target;
        obj.setFillColor(colorStateListValueOf);
        if (appBarLayout.H != null) {
            Integer num = appBarLayout.I;
            if (num != null && num.equals(this.tintKey)) {
                appBarLayout.H.setTint(interpolateColor);
            }
        }
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                // A non-null entry in A calls Notifier.show and returns at once, so B is not
                // visited on that frame.
                Object next = it.next();
                if (next == null) {
                    if (obj.state.fillColor != null) {
                        throw null;
                    }
                } else {
                    Notifier.show();
                    return;
                }
            }
        }
        if (!abstractCollection.isEmpty()) {
            Iterator it2 = abstractCollection.iterator();
            if (!it2.hasNext()) {
                return;
            }
            throw SqlBuilder.wrapException(it2);
        }
    }
}
