/*
 * Lays out a HorizontalListView at 300 by 100 over twenty 100 px items and checks that only about
 * a screen of child views exists. It then advances scrollX by 101 px five times, laying out again
 * after each step, and checks which item comes first.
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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HorizontalListViewTest {

	/**
	 * Measures exactly 300 by 100 and lays out at the origin, as a parent would on each pass.
	 */
	private static void layout(View pView) {
		pView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		pView.layout(0, 0, 300, 100);
	}

	@Test
	public void createsOnlyTheVisibleItemsAndScrolls() {
		Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> lItems = new ArrayList<>();
		for (int i = 0; i < 20; i++) {
			lItems.add("Image " + i);
		}
		ArrayAdapter<String> lAdapter = new ArrayAdapter<String>(lActivity, android.R.layout.simple_list_item_1, lItems) {
			@Override
			public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
				// The convertView is reused when given, so recycled views are filled again.
				TextView lView = pConvertView != null ? (TextView) pConvertView : new TextView(getContext());
				lView.setText(getItem(pPosition));
				// 100 px wide items
				lView.setWidth(100);
				return lView;
			}
		};
		HorizontalListView lList = new HorizontalListView(lActivity, null);
		lList.setAdapter(lAdapter);
		layout(lList);
		// 300 px wide, items of 100 px: three to four views, starting with the first item
		assertTrue(lList.getChildCount() >= 3 && lList.getChildCount() <= 4);
		assertEquals("Image 0", ((TextView) lList.getChildAt(0)).getText().toString());

		// five drags of one item (100 px and a 1 px divider) to the left
		for (int i = 0; i < 5; i++) {
			// scrollX is written directly and a layout is forced, instead of going through a fling
			// or touch events.
			lList.scrollX += 101;
			lList.requestLayout();
			layout(lList);
		}
		// 5 × 101 = 505 px scrolled: items 0 to 4 have left on the left side, and Image 5 is the
		// first child.
		assertEquals("Image 5", ((TextView) lList.getChildAt(0)).getText().toString());
		assertEquals(4, lList.lastChildView);
	}
}
