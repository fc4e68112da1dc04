/*
 * Base item decoration whose state-aware callbacks forward to deprecated overloads, so a subclass
 * that overrides either form is still called. By default every offset is zero and drawing does
 * nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerItemDecoration 
{
    @Deprecated
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) 
    {
        outRect.set(0, 0, 0, 0);
    }

    @Deprecated
    public void onDraw(Canvas c, RecyclerView parent) 
    {
    }

    @Deprecated
    public void onDrawOver(Canvas c, RecyclerView parent) 
    {
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerViewState state) 
    {
        // The position comes from the view holder in the layout params, so the view's params must
        // be RecyclerLayoutParams or the cast fails; state is ignored.
        getItemOffsets(outRect, ((RecyclerLayoutParams) view.getLayoutParams()).viewHolder.getLayoutPosition(), parent);
    }

    public void onDraw(Canvas c, RecyclerView parent, RecyclerViewState state) 
    {
        onDraw(c, parent);
    }

    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerViewState state) 
    {
        onDrawOver(c, parent);
    }
}
