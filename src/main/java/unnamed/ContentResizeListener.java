package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a dialog's content above the keyboard: on each layout of the activity's decor view
 * (pair.first), the content (pair.second) takes the height of the decor view's visible part.
 */
public final class ContentResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewPair pair;

    public ContentResizeListener(ViewPair pair) {
        this.pair = pair;
    }

    @Override
    public void onGlobalLayout() {
        View decorView = (View) pair.first;
        View content = (View) pair.second;
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = visible.bottom - visible.top;
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            content.requestLayout();
        }
    }
}
