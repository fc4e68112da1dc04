/*
 * Copies the touch position, progress and swipe edge of a platform BackEvent into four final
 * fields and renders them as one brace-wrapped line of text.
 */
package unnamed;

import android.window.BackEvent;

public final class BackEventCompat {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    public BackEventCompat(BackEvent backEvent) {
        // Every value is read through the shared BackEventAccessor instance, not from the event
        // itself, and all four are fixed once the constructor returns.
        BackEventAccessor accessor = BackEventAccessor.INSTANCE;
        float x = accessor.getTouchX(backEvent);
        float y = accessor.getTouchY(backEvent);
        float backProgress = accessor.getProgress(backEvent);
        int edge = accessor.getSwipeEdge(backEvent);
        this.touchX = x;
        this.touchY = y;
        this.progress = backProgress;
        this.swipeEdge = edge;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("BackEventCompat{touchX=");
        builder.append(this.touchX);
        builder.append(", touchY=");
        builder.append(this.touchY);
        builder.append(", progress=");
        builder.append(this.progress);
        builder.append(", swipeEdge=");
        return ColumnRegistry.appendAndClose(builder, this.swipeEdge, '}');
    }
}
