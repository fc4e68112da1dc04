/*
 * Base for text layout setup: subclasses fill a StaticLayout.Builder for a TextView, and
 * isHorizontallyScrolling reads that flag through TextAutoSizeHelper.invokeWithDefault, with false
 * as the default.
 */
package unnamed;

import android.text.StaticLayout;
import android.widget.TextView;

public abstract class LayoutConfigurator {
    public abstract void configureLayout(StaticLayout.Builder builder, TextView textView);

    public boolean isHorizontallyScrolling(TextView textView) {
        return ((Boolean) TextAutoSizeHelper.invokeWithDefault(textView, "getHorizontallyScrolling", Boolean.FALSE)).booleanValue();
    }
}
