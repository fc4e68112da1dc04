/*
 * Holds a GifFrameLoader as a drawable constant state. Both newDrawable overloads wrap this state
 * in a new StateDrawable and ignore any Resources they are passed.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/* ========================================================================== */
/*  CLASS: WrappedConstantState                                                */
/* ========================================================================== */

public final class WrappedConstantState extends Drawable.ConstantState {

    /* ============================================================ */
    /* FIELDS                                                        */
    /* ============================================================ */

    /*  Wrapped base drawable state */
    public final GifFrameLoader config;


    /* ============================================================ */
    /* CONSTRUCTOR                                                   */
    /* ============================================================ */

    public WrappedConstantState(GifFrameLoader state) {
        // The loader is kept as passed in, so every drawable made from this state gets the same
        // config instance through it.
        this.config = state;
    }


    /* ============================================================ */
    /* METHODS                                                       */
    /* ============================================================ */

    /* ---------------------------------------------------------- */
    /*  GET CHANGING CONFIGURATIONS                                */
    /* ---------------------------------------------------------- */
    @Override
    public final int getChangingConfigurations() {
        // Zero declares no configuration-change bits for drawables built from this state.
        return 0;
    }


    /* ---------------------------------------------------------- */
    /*  NEW DRAWABLE (resources provided)                           */
    /* ---------------------------------------------------------- */
    @Override
    public final Drawable newDrawable(Resources resources) {
        /*  Creates a new drawable sharing this state */
        return new StateDrawable(this);
    }


    /* ---------------------------------------------------------- */
    /*  NEW DRAWABLE (no resources)                                 */
    /* ---------------------------------------------------------- */
    @Override
    public final Drawable newDrawable() {
        /*  Creates a new drawable sharing this state */
        return new StateDrawable(this);
    }
}
