/*
 * Holds a TextPaint preset to text size 10, plus a static per-thread cache slot.
 */
package unnamed;

import android.text.TextPaint;

public final class TextMeasurer {
   public static final ThreadLocal threadCache = new ThreadLocal();
   public final TextPaint paint;

   public TextMeasurer() {
      TextPaint paint = new TextPaint();
      this.paint = paint;
      paint.setTextSize(10.0F);
   }
}
