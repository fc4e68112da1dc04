/*
 * Mutable settings holder that turns text, paint and width into a StaticLayout, ellipsizing
 * single-line text first and using opposite alignment for right-to-left single lines.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

public final class TextLayoutBuilder {
    public final TextPaint paint;
    public final int width;
    public boolean isRtl;
    public CharSequence text;
    public int end;
    public int maxLines;
    public float spacingAdd;
    public float spacingMult;
    public android.text.TextUtils.TruncateAt ellipsize;
    public Layout.Alignment alignment;
    public int hyphenationFrequency;
    public boolean includePad;
    public CallbackAdapter layoutHolder;

    public TextLayoutBuilder(final CharSequence oldText,
                             final TextPaint oldPaint,
                             final int oldWidth) {
        text = oldText;
        paint = oldPaint;
        width = oldWidth;
        // The defaults lay out the whole text on unlimited lines with normal alignment, no extra
        // spacing and font padding included; oldText must be non-null here.
        end = oldText.length();
        alignment = Layout.Alignment.ALIGN_NORMAL;
        maxLines = Integer.MAX_VALUE;
        spacingAdd = 0.0F;
        spacingMult = 1.0F;
        hyphenationFrequency = 1;
        includePad = true;
        ellipsize = null;
    }

    public final StaticLayout build() {
        if (text == null) {
            text = "";
        }
        final CharSequence newText;
        // Negative widths are clamped to zero before ellipsizing and layout.
        final int newPaintWidth = Math.max(0, width);
        if (maxLines == 1) {
            newText = TextUtils.ellipsize(text, paint, newPaintWidth, ellipsize);
        } else {
            newText = text;
        }
        // end is clamped to the possibly shorter ellipsized text, and the field keeps the clamp
        // for later builds; e.g. end 40 and a 12-character ellipsized result give 12.
        end = Math.min(newText.length(), end);
        if (isRtl && maxLines == 1) {
            // This overwrites the alignment field, so later builds keep it.
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        final StaticLayout layout;
        final boolean tailEllipsis;
        final StaticLayout.Builder builder = StaticLayout.Builder.obtain(newText, 0, end, paint, newPaintWidth);
        tailEllipsis = (ellipsize != null);
        builder.setAlignment(alignment);
        builder.setIncludePad(includePad);
        builder.setTextDirection(isRtl ?
                TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        if (tailEllipsis) {
            builder.setEllipsize(ellipsize);
        }
        builder.setMaxLines(maxLines);
        // Spacing is set only when it differs from an added 0 and a multiplier of 1.
        if (spacingAdd != 0.0F || spacingMult != 1.0F) {
            builder.setLineSpacing(spacingAdd, spacingMult);
        }
        if (maxLines > 1) {
            builder.setHyphenationFrequency(hyphenationFrequency);
        }
        if (layoutHolder != null) {
            // The break strategy is copied from the E field of the TextInputLayout held as the
            // holder's target.
            builder.setBreakStrategy(((TextInputLayout) layoutHolder.target).E.getBreakStrategy());
        }
        layout = builder.build();
        return layout;
    }
}
