/*
 * Measures CustomizedGridView holding twelve 50 px items in two columns under an AT_MOST 100 px
 * height, before and after setExpanded(true).
 */
package fr.ralrevex.android.fwk.graphique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomizedGridViewTest {

	@Test
	public void expandedGridTakesTheHeightOfAllItsRows() {
		Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
		String[] lItems = new String[12];
		for (int i = 0; i < lItems.length; i++) {
			lItems[i] = "Contact " + i;
		}
		CustomizedGridView lGrid = new CustomizedGridView(lActivity);
		// 12 items over 2 columns give 6 rows.
		lGrid.setNumColumns(2);
		lGrid.setLayoutParams(new ViewGroup.LayoutParams(400, 100));
		// Each item view is a fresh TextView fixed at 50 px high, so the content height is known.
		lGrid.setAdapter(new ArrayAdapter<String>(lActivity, android.R.layout.simple_list_item_1, lItems) {
			@Override
			public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
				TextView lView = new TextView(getContext());
				lView.setText(getItem(pPosition));
				lView.setHeight(50);
				return lView;
			}
		});
		int lWidthSpec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
		lGrid.measure(lWidthSpec, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
		// Not expanded, the grid stays within the 100 px limit even though its content is taller.
		assertEquals(100, lGrid.getMeasuredHeight());

		lGrid.setExpanded(true);
		// Same width and the same 100 px AT_MOST spec: only the expanded flag has changed.
		lGrid.measure(lWidthSpec, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
		// six rows of 50 px
		assertTrue(String.valueOf(lGrid.getMeasuredHeight()), lGrid.getMeasuredHeight() >= 300);
	}
}
