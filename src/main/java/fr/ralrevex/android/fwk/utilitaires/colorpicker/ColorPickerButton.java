/*
 * Shows a color as a rectangular background with a grey border and, when tapped, opens a
 * ColorPickerDialog seeded with the current color. Every constructor runs init, which installs the
 * swatch, sets white and registers the button as its own click listener. setColor keeps the color
 * field and the swatch in step and tells the listener.
 */
package fr.ralrevex.android.fwk.utilitaires.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.ColorPickListener;
import unnamed.ExportCallback3;

/**
 * Color Picker Button
 * </p>
 * Creates a button view that shows the selected color and opens a color picker
 * dialog when the user taps it.
 */
public class ColorPickerButton extends AppCompatTextView implements View.OnClickListener {

	public ColorPickListener colorChangedListener;
	public int color;
	public final GradientDrawable swatch = new GradientDrawable();

	public ColorPickerButton(final Context context) {
		super(context);
		init();
	}
	public ColorPickerButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ColorPickerButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * This runs from each constructor, while colorChangedListener is still null, so the first
	 * setColor to white notifies no one.
	 */
	public final void init() {
		swatch.setShape(GradientDrawable.RECTANGLE);
		swatch.setStroke(2, Color.DKGRAY);
		setBackground(swatch);
		setColor(Color.WHITE);
		setOnClickListener(this);
	}
	public int getColor() {
		return color;
	}
	@Override
	public final void onClick(final View view) {
		final ColorPickerDialog dialog = new ColorPickerDialog(getContext(), color);
		// A color chosen in the dialog goes to this ExportCallback3, with the button as source; it
		// is not passed to setColor here.
		final ColorPickListener pick = new ExportCallback3(this, 7);
		dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void onColorChanged(View view, int newColor) {
				pick.onColorPicked(ColorPickerButton.this, newColor);
			}
		});
		dialog.show();
	}
	/**
	 * The listener is told on every call, even when newColor equals the current color.
	 */
	public void setColor(final int newColor) {
		color = newColor;
		swatch.setColor(newColor);
		if (colorChangedListener != null) {
			colorChangedListener.onColorPicked(this, newColor);
		}
	}
	public void setOnColorChangedListener(final ColorPickListener colorChangedListener1) {
		colorChangedListener = colorChangedListener1;
	}
}
