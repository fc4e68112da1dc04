/*
 * Forwards text view hooks to a TextViewDelegateImpl only when CompatConfig.instance is set. Until
 * then, transformations and filters are returned unchanged and transition calls are ignored.
 * setOverlayEnabled stores the flag directly on the delegate, and isAlphaAvailable reads that flag
 * either way.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class TextViewDelegate extends ExportHelper {

    public final TextViewDelegateImpl delegate;

    public TextViewDelegate(TextView textView) {
        this.delegate = new TextViewDelegateImpl(textView);
    }

    @Override
    public TransformationMethod wrapTransformation(TransformationMethod transformation) {
        boolean isConfigured = CompatConfig.instance != null;
        if (!isConfigured) {
            return transformation;
        }
        return this.delegate.wrapTransformation(transformation);
    }

    @Override
    public InputFilter[] applyFilters(InputFilter[] filters) {
        boolean isConfigured = CompatConfig.instance != null;
        if (!isConfigured) {
            return filters;
        }
        return this.delegate.applyFilters(filters);
    }

    @Override
    public boolean isAlphaAvailable() {
        return this.delegate.enabled;
    }

    @Override
    public void setTransitionsEnabled(boolean enabled) {
        boolean isConfigured = CompatConfig.instance != null;
        if (!isConfigured) {
            return;
        }
        this.delegate.setTransitionsEnabled(enabled);
    }

    @Override
    public void setOverlayEnabled(boolean enabled) {
        boolean isConfigured = CompatConfig.instance != null;
        if (!isConfigured) {
            // Without configuration the flag is stored directly, so isAlphaAvailable still
            // reflects it.
            this.delegate.enabled = enabled;
            return;
        }
        this.delegate.setOverlayEnabled(enabled);
    }
}
