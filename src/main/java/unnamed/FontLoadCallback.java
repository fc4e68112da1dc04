/*
 * Records a font lookup outcome in the FontSpec, then forwards it to the callback; either outcome
 * marks the spec resolved.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontLoadCallback extends ResponseCallback {

	public final FontSpec fontSpec;

	public final DateUtils callback;

	public FontLoadCallback(FontSpec fontSpec, DateUtils callback) {
		this.fontSpec = fontSpec;
		this.callback = callback;
	}

	@Override
	public final void onFontRetrievalFailed(int i) {
		this.fontSpec.fontResolved = true;
		this.callback.onFontRetrievalFailed(i);
	}

	@Override
	public final void onFontRetrieved(Typeface typeface) {
		FontSpec fontSpec = this.fontSpec;
		// The spec's text style is applied to the retrieved typeface, and that styled font is
		// stored and forwarded.
		Typeface create = Typeface.create(typeface, fontSpec.textStyle);
		fontSpec.font = create;
		fontSpec.fontResolved = true;
		this.callback.onFontRetrieved(create, false);
	}
}
