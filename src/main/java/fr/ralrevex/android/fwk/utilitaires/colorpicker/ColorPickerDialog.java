/*
 * Shows a dialog holding a grid of square colour swatches, five to a row: the initial colour comes
 * first, then each palette colour that differs from it. Each swatch stores its colour as its tag
 * and sends its clicks to the dialog. The dialog passes that colour and the swatch to the
 * listener, if one is set, and then dismisses.
 */
package fr.ralrevex.android.fwk.utilitaires.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * Dialogue de choix d'une couleur : une palette de pastilles, la couleur courante en tête.
 * Toucher une pastille transmet sa couleur à l'écouteur et ferme le dialogue.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener {

	public interface OnColorChangedListener {
		void onColorChanged(View view, int color);
	}

	private static final int[] PALETTE = {
			Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.WHITE,
			Color.RED, Color.rgb(255, 128, 0), Color.YELLOW, Color.GREEN, Color.rgb(0, 128, 0),
			Color.CYAN, Color.BLUE, Color.rgb(0, 0, 128), Color.MAGENTA, Color.rgb(128, 0, 128),
			Color.rgb(128, 64, 0), Color.rgb(255, 192, 203), Color.rgb(128, 128, 0), Color.rgb(0, 128, 128), Color.rgb(128, 0, 0)
	};
	private static final int COLUMNS = 5;

	private OnColorChangedListener _myListener;

	public ColorPickerDialog(Context pContext, int pInitialColor) {
		super(pContext);
		GridLayout grid = new GridLayout(pContext);
		grid.setColumnCount(COLUMNS);
		// Converts 48 density-independent pixels to pixels: at density 2.0 a swatch is 96 px wide
		// with a 12 px margin.
		int size = (int) (48 * pContext.getResources().getDisplayMetrics().density);
		int margin = size / 8;
		addSwatch(grid, pInitialColor, size, margin);
		// The initial colour shows only once. When it is in the palette, its palette copy is
		// skipped and 20 swatches show; otherwise 21 show.
		for (int color : PALETTE)
			if (color != pInitialColor) addSwatch(grid, color, size, margin);
		setContentView(grid);
	}

	private void addSwatch(GridLayout pGrid, int pColor, int pSize, int pMargin) {
		View swatch = new View(getContext());
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(pColor);
		shape.setStroke(2, Color.DKGRAY);
		swatch.setBackground(shape);
		swatch.setTag(pColor);
		swatch.setOnClickListener(this);
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = pSize;
		params.height = pSize;
		params.setMargins(pMargin, pMargin, pMargin, pMargin);
		pGrid.addView(swatch, params);
	}

	public void setOnColorChangedListener(OnColorChangedListener pListener) {
		_myListener = pListener;
	}

	@Override
	public void onClick(View pView) {
		// The tag holds the colour that addSwatch boxed with setTag, and the cast unboxes it.
		if (_myListener != null) _myListener.onColorChanged(pView, (Integer) pView.getTag());
		dismiss();
	}
}
