/*
 * Replaces a stretch of text with the same text drawn normally, plus a dashed line below its
 * baseline. The span reports the replaced text's width to layout. The dashed line's length comes
 * from measuring label with the drawing paint on the first draw, and that length is cached for
 * later draws.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.style.ReplacementSpan;

public final class DashedUnderlineSpan extends ReplacementSpan {
    public final String label;
    public float measuredWidth;
    public final Paint underlinePaint;
    public final Path underlinePath;
    public final float underlineOffset;
    public boolean widthMeasured;

    public DashedUnderlineSpan(Context context, String label, int underlineColor) {
        super();
        this.label = label;

        Resources resources = context.getResources();
        // Sizes scale with screen density: at density 2 the stroke is 4 px, dashes and gaps are 8
        // px each, and the line sits 16 px below the baseline.
        float strokeWidth = 2.0f * resources.getDisplayMetrics().density;
        float dashLength = 4.0f * resources.getDisplayMetrics().density;
        this.underlineOffset = 8.0f * resources.getDisplayMetrics().density;

        this.underlinePath = new Path();

        Paint paint = new Paint();
        paint.setColor(underlineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The interval array alternates on and off lengths, and phase 0 starts the line with a
        // dash.
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0f));
        this.underlinePaint = paint;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The width is that of the replaced characters drawn with the given paint, not of label.
        return (int) paint.measureText(charSequence, start, end);
    }

    @Override
    public void draw(Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     Paint paint) {
        canvas.drawText(text, start, end, x, (float) y, paint);

        // The width is measured only once, so later changes to the paint's text size leave the
        // dashed line's length as it was first computed.
        if (!widthMeasured) {
            measuredWidth = paint.measureText(label);
            widthMeasured = true;
        }

        float lineY = (float) y + underlineOffset;
        Path underline = underlinePath;
        // The path is reused and cleared before each draw so it holds only the current segment.
        underline.reset();
        underline.moveTo(x, lineY);
        underline.lineTo(x + measuredWidth, lineY);
        canvas.drawPath(underline, underlinePaint);
    }
}
