/*
 * Abstract base whose two constructors fill the same three fields in different ways. One uses a
 * result listener, a new text measurer and a starting int of 0. The other uses a layout manager, a
 * new Rect and Integer.MIN_VALUE. The static factory returns the horizontal subclass for
 * orientation 0 and the vertical one for 1, and subclasses implement every abstract view and size
 * query.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public abstract class OrientationHelper {
    public int a;
    public final Object c;
    public final Object b;

    public OrientationHelper(ResultListener2 resultListener) {
        this.a = 0;
        this.c = new TextMeasurer();
        this.b = resultListener;
    }
    public OrientationHelper(final androidx.recyclerview.widget.e layoutManager) {
        this.a = Integer.MIN_VALUE;
        this.c = new Rect();
        this.b = layoutManager;
    }

    public static OrientationHelper a(androidx.recyclerview.widget.e layoutManager, int orientation) {
        switch (orientation) {
            case 0: {
                return new HorizontalOrientationHelper(layoutManager);
            }
            case 1: {
                return new VerticalOrientationHelper(layoutManager);
            }
            default: {
                // Any other orientation goes to the throw helper; the null return is reached only
                // if that helper returns.
                ThrowHelper.throwIllegalArgument("invalid orientation");
                return null;
            }
        }
    }

    public abstract int b(final View p0);

    public abstract int c(final View p0);

    public abstract int d(final View p0);

    public abstract int e(final View p0);

    public abstract int f();

    public abstract int g();

    public abstract int h();

    public abstract int i();

    public abstract int j();

    public abstract int k();

    public abstract int l();

    public abstract int m(final View p0);

    public abstract int n(final View p0);

    public abstract void o(final int p0);
}
