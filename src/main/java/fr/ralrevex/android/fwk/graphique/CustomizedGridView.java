package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView qui, dépliée (setExpanded), prend la hauteur de toutes ses lignes : placée dans un
 * ScrollView, elle ne défile plus elle-même.
 */
public class CustomizedGridView extends GridView {

	private boolean _myIsExpanded;

	public CustomizedGridView(Context pContext) {
		super(pContext);
	}

	public CustomizedGridView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public CustomizedGridView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
	}

	public void setExpanded(boolean pIsExpanded) {
		_myIsExpanded = pIsExpanded;
		requestLayout();
	}

	@Override
	protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
		if (_myIsExpanded) {
			// la plus grande hauteur possible, pour que toutes les lignes soient mesurées
			super.onMeasure(pWidthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			getLayoutParams().height = getMeasuredHeight();
		} else {
			super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
		}
	}
}
