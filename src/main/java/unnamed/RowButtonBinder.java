/*
 * Binds the ROW_CLICK button of each packaging search row, dimming it and sending its clicks to a
 * row action listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;

import java.util.HashMap;

public final class RowButtonBinder extends SearchableArrayAdapter {
	public final PackagingSearchDialog owner;

	public RowButtonBinder(PackagingSearchDialog dialog, Context context, ClientDataSet dataSet, String[] extraTags, SearchView searchView, HashMap hashMap) {
		super(context, 2131624328, dataSet, extraTags, searchView, hashMap);
		this.owner = dialog;
	}

	@Override
	public final void bindView(View view, View row, String tag) {
		if (tag.equals("ROW_CLICK")) {
			view = (Button) view;
			// Drawable alpha runs from 0 to 255, so 100 draws the background at about 39% opacity.
			view.getBackground().setAlpha(100);
			view.setOnClickListener(new RowActionListener(this, row, 1));
		}
	}
}
