/*
 * Auto-size text helper that forwards every applyTextSize call, with its unit and size, to a
 * static AppCompatTextView call on the view it was built with.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextSizeHelperApi28 extends AutoSizeTextViewHelper {

    public final AppCompatTextView textView2;

    public TextSizeHelperApi28(AppCompatTextView textView) {
        this.textView2 = textView;
        super(textView);
    }

    @Override
    public final void applyTextSize(int unit, float size) {
        AppCompatTextView.f(this.textView2, unit, size);
    }
}
