/*
 * Supplies a list or grid with one cell per file name in the "GridPadIcons" asset folder, preceded
 * by a null entry. The constructor reads those names and sizes the cells from a dimension
 * resource. getView then builds a centred TextView or reuses a recycled one for each position. It
 * shows the named icon as the bottom compound drawable, or a fixed string resource for the null
 * entry.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_ConfigPad;
import fr.ralrevex.android.fwk.utilitaires.IconDrawables;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class PadIconAdapter extends BaseAdapter {
	public final Act_ConfigPad pad;
	public final ArrayList iconNames;
	/**
	 * Cell height, and icon width and height, in pixels: two thirds of the dimension resource with
	 * integer division, so 100 px gives 2*100/3 = 66.
	 */
	public final int iconSize;

	public PadIconAdapter(Act_ConfigPad pad) {
		this.pad = pad;
		this.iconSize = 2 * pad.getResources().getDimensionPixelSize(
				2131165401) / 3;
		ArrayList names = new ArrayList();
		// If listing the assets throws IOException, the list stays empty and holds only the null
		// entry, so getCount returns 1.
		try {
			Collections.addAll(names, pad.activity.getAssets().list(
					"GridPadIcons"));
		} catch (IOException e) {
		}
		this.iconNames = names;
		// leading null entry stands for "no icon"
		iconNames.add(0, null);
	}

	@Override
	public final int getCount() {
		return iconNames.size();
	}

	@Override
	public final Object getItem(int position) {
		return iconNames.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		TextView recycledView = (TextView) view;
		Act_ConfigPad configPad = pad;
		int size = iconSize;
		TextView textView;
		if (view == null) {
			textView = new TextView(configPad.activity);
			textView.setLayoutParams(new android.widget.AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, size));
			textView.setGravity(Gravity.CENTER);
		} else {
			textView = recycledView;
		}
		// Both branches set the drawable and the text, so a recycled view never keeps the previous
		// position's icon or label.
		String s = (String) iconNames.get(position);
		if (s == null) {
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			textView.setText(2132018209);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					IconDrawables.getDrawable(configPad.activity, s, size, size));
			textView.setText(null);
		}
		return textView;
	}
}
