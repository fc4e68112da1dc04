/*
 * Keeps the AppCompatTextView it wraps and routes the overridden minimum and maximum text-size
 * setters to static AppCompatTextView calls on that same view.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSizeTextViewHelper extends CustomerEncoursHolder {
    public final AppCompatTextView textView;

    public AutoSizeTextViewHelper(AppCompatTextView textView) {
        super(textView, 1);
        this.textView = textView;
    }

    @Override
    public final void setMinTextSize(int i) {
        AppCompatTextView.e(textView, i);
    }

    @Override
    public final void setMaxTextSize(int i) {
        AppCompatTextView.d(textView, i);
    }
}
