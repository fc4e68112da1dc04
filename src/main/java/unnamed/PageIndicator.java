/*
 * Horizontal layout that draws an underline beneath its selected child and a full-width strip
 * along its bottom edge. selectedIndex and positionOffset are set from outside and place the
 * underline. A positive offset slides the underline toward the next child and blends its color
 * toward that child's color. Colors come from the int array in colorProvider, or in defaultColors
 * when colorProvider is null, indexed modulo the array length.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public final class PageIndicator extends LinearLayout {
    public final Paint backgroundPaint;
    public final Paint indicatorPaint;
    public final int indicatorHeight;
    public final int bottomInset;
    public final ClipDataBuilderApi31 defaultColors;
    public int selectedIndex;
    public float positionOffset;
    public ClipDataBuilderApi31 colorProvider;

    public PageIndicator(Context context) {
        super(context, null);
        // LinearLayout skips onDraw by default, so drawing has to be enabled for the indicator to
        // appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        int foregroundColor = outValue.data;
        // The strip color is the theme's foreground color at alpha 38 of 255, roughly 15% opacity.
        int argb = Color.argb(38, Color.red(foregroundColor), Color.green(foregroundColor), Color.blue(foregroundColor));
        defaultColors = new ClipDataBuilderApi31(18);
        // With a single color every index maps to the same entry, so the blend branch in onDraw
        // never runs for the defaults.
        defaultColors.data = new int[]{0xff33b5e5};
        // 0.0 times density is 0, so the bottom strip drawn in onDraw has zero height.
        bottomInset = (int) (0.0d * density);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(argb);
        // The underline is 3dp tall, for example 9 px at density 3.
        indicatorHeight = (int) (3.0d * density);
        this.indicatorPaint = new Paint();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float height = (float) getHeight();
        int childCount = getChildCount();
        ClipDataBuilderApi31 colorProvider = this.colorProvider;
        if (colorProvider == null) {
            colorProvider = this.defaultColors;
        }
        // With no children only the bottom strip is drawn.
        if (childCount > 0) {
            // selectedIndex must be a valid child index; otherwise getChildAt returns null and
            // getLeft throws.
            View selectedChild = getChildAt(this.selectedIndex);
            int left = selectedChild.getLeft();
            int right = selectedChild.getRight();
            int index = this.selectedIndex;
            ClipDataBuilderApi31 clipDataBuilderApi31 = (ClipDataBuilderApi31) colorProvider;
            int color = ((int[]) clipDataBuilderApi31.data)[index % ((int[]) clipDataBuilderApi31.data).length];
            int drawColor = color;
            // The last child has no neighbour to slide toward, so its offset is ignored.
            if (this.positionOffset > 0.0f && index < getChildCount() - 1) {
                int nextIndex = this.selectedIndex + 1;

                // Blend the selected tab's color toward the next tab's color while scrolling
                if (color != ((int[]) clipDataBuilderApi31.data)[nextIndex % ((int[]) clipDataBuilderApi31.data).length]) {
                    double positionOffset = this.positionOffset;
                    double inverse = 1.0 - positionOffset;
                    // Each channel is mixed linearly. At offset 0.25, a red of 200 moving toward
                    // 100 gives 100*0.25 + 200*0.75 = 175. Color.rgb makes the result fully
                    // opaque.
                    color = Color.rgb((int) ((((float) Color.red(((int[]) clipDataBuilderApi31.data)[nextIndex % ((int[]) clipDataBuilderApi31.data).length])) * positionOffset) + (inverse * ((float) Color.red(drawColor)))), (int) ((((float) Color.green(((int[]) clipDataBuilderApi31.data)[nextIndex % ((int[]) clipDataBuilderApi31.data).length])) * positionOffset) + (inverse * ((float) Color.green(drawColor)))), (int) ((((float) Color.blue(((int[]) clipDataBuilderApi31.data)[nextIndex % ((int[]) clipDataBuilderApi31.data).length])) * positionOffset) + (inverse * ((float) Color.blue(drawColor)))));
                    drawColor = color;
                }

                int nextLeft = getChildAt(this.selectedIndex + 1).getLeft();
                // The edges move linearly too: a left edge of 0 moving toward 100 at offset 0.5
                // gives 50.
                left = (int) ((this.positionOffset * ((float) nextLeft)) + (((float) left) * (1.0 - this.positionOffset)));
                int nextRight = getChildAt(this.selectedIndex + 1).getRight();
                right = (int) ((this.positionOffset * ((float) nextRight)) + (((float) right) * (1.0 - this.positionOffset)));
            }
            Paint paint = this.indicatorPaint;
            paint.setColor(drawColor);
            canvas.drawRect((float) left, height - ((float) this.indicatorHeight), (float) right, height, paint);
        }

        // The strip is drawn after the underline, so where the two overlap the strip paints on
        // top.
        canvas.drawRect(0.0f, height - ((float) this.bottomInset), (float) getWidth(), height, this.backgroundPaint);
    }
}
