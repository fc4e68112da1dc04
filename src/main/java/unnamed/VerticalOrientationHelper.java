/*
 * Takes vertical-axis measurements of RecyclerView children for the layout manager handed to the
 * base class. Edge positions add decoration insets and margins to the view's own bounds, sizes add
 * margins to the manager's measures, and the remaining values are built from the manager's fields
 * and methods. m and n share one Rect held by the base class, so each result must be read before
 * the next call.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class VerticalOrientationHelper extends za2 {
    public VerticalOrientationHelper(androidx.recyclerview.widget.e layoutManager) {
        super(layoutManager);
    }

    @Override
    public final int b(View child) {
        RecyclerLayoutParams params = (RecyclerLayoutParams) child.getLayoutParams();
        ((androidx.recyclerview.widget.e) this.b).getClass();
        return child.getBottom() + ((RecyclerLayoutParams) child.getLayoutParams()).decorInsets.bottom + params.bottomMargin;
    }

    @Override
    public final int c(View child) {
        RecyclerLayoutParams params = (RecyclerLayoutParams) child.getLayoutParams();
        ((androidx.recyclerview.widget.e) this.b).getClass();
        return androidx.recyclerview.widget.e.y(child) + params.topMargin + params.bottomMargin;
    }

    @Override
    public final int d(View view) {
        RecyclerLayoutParams params = (RecyclerLayoutParams) view.getLayoutParams();
        ((androidx.recyclerview.widget.e) this.b).getClass();
        return androidx.recyclerview.widget.e.z(view) + params.leftMargin + params.rightMargin;
    }

    @Override
    public final int e(View view) {
        RecyclerLayoutParams params = (RecyclerLayoutParams) view.getLayoutParams();
        ((androidx.recyclerview.widget.e) this.b).getClass();
        return view.getTop() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.top - params.topMargin;
    }

    @Override
    public final int f() {
        return ((androidx.recyclerview.widget.e) this.b).n;
    }

    @Override
    public final int g() {
        androidx.recyclerview.widget.e layoutManager = (androidx.recyclerview.widget.e) this.b;
        return layoutManager.n - layoutManager.C();
    }

    @Override
    public final int h() {
        return ((androidx.recyclerview.widget.e) this.b).C();
    }

    @Override
    public final int i() {
        return ((androidx.recyclerview.widget.e) this.b).l;
    }

    @Override
    public final int j() {
        return ((androidx.recyclerview.widget.e) this.b).k;
    }

    @Override
    public final int k() {
        return ((androidx.recyclerview.widget.e) this.b).F();
    }

    @Override
    public final int l() {
        // Returns n with both F() and C() subtracted, where g subtracts only C().
        androidx.recyclerview.widget.e layoutManager = (androidx.recyclerview.widget.e) this.b;
        return (layoutManager.n - layoutManager.F()) - layoutManager.C();
    }

    @Override
    public final int m(View child) {
        androidx.recyclerview.widget.e layoutManager = (androidx.recyclerview.widget.e) this.b;
        Rect tempRect = (Rect) this.c;
        layoutManager.J(tempRect, child);
        return tempRect.bottom;
    }

    @Override
    public final int n(View child) {
        androidx.recyclerview.widget.e layoutManager = (androidx.recyclerview.widget.e) this.b;
        Rect tempRect = (Rect) this.c;
        layoutManager.J(tempRect, child);
        return tempRect.top;
    }

    @Override
    public final void o(int amount) {
        ((androidx.recyclerview.widget.e) this.b).O(amount);
    }
}
