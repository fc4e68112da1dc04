/*
 * A clickable text cell whose background is transparent, with a pressed-color layer drawn over it
 * while touched. Every constructor calls init after super, so the background is installed however
 * the cell is created, including from XML.
 */
package fr.ralrevex.android.fwk.graphique.gridpad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.TextView;

public class GridPadCell extends TextView 
{
	private static final int sPressedColor = 0xAA00DDFF;
	
	private final Context _myContext;
	
	public GridPadCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		_myContext = context;
		
		init(context);
	}
	
	public GridPadCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		_myContext = context;
		
		init(context);
	}

	public GridPadCell(Context context) {
		super(context);
		
		_myContext = context;
		
		init(context);
	}

	private void init(Context context) {
		this.setClickable(true);
		
		LayerDrawable ld = new LayerDrawable(new Drawable[] {
        		new ColorDrawable(Color.TRANSPARENT),
        		new ColorDrawable(sPressedColor),
        		});
        
        StateListDrawable sld = new StateListDrawable();
        // The pressed entry is added before the wildcard because the first matching state wins;
        // the wildcard covers every other state.
        sld.addState(new int[]{android.R.attr.state_pressed}, ld);
        sld.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));

        this.setBackgroundDrawable(sld);
	}
}
