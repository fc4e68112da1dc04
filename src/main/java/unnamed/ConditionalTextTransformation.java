/*
 * Wraps an optional TransformationMethod. Text first goes through the delegate, then, when
 * ReportQueue2's singleton mode is 1, through its transform; focus changes go only to the
 * delegate.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Decorator transformation for TextView.
 * Transformations are conditional
 *
 */
public final class ConditionalTextTransformation implements TransformationMethod{

	public final TransformationMethod delegate;

	public ConditionalTextTransformation(TransformationMethod delegate) {
		this.delegate = delegate;
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {

		/** Leave the text unchanged in the layout editor. */
		if (view.isInEditMode()) {
			return source;
		}

		CharSequence result = source;
		if (delegate != null) {
			result = delegate.getTransformation(result, view);
		}

		// A null result from the delegate skips the second pass; otherwise the whole text, from 0
		// to its length, is transformed.
		if (result != null && ReportQueue2.getInstance().getMode() == 1) {
			result = ReportQueue2.getInstance().transform(result, 0, result.length());
		}
		return result;
	}

	@Override
	public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
		if (delegate != null) {
			delegate.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
		}
	}
}
