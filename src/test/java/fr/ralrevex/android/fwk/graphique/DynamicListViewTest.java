/*
 * Builds a three-row ClientDataSet, binds it to a DynamicListView through ListAdapter_Base, and
 * lays the list out as a 400 by 800 content view. It then sends a down event, a long click and a
 * move. The checks read the dataset, not the views, to show that the first two rows were swapped.
 */
package fr.ralrevex.android.fwk.graphique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.adapters.ListAdapter_Base;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A long press makes a row mobile; dragging it below its neighbour swaps the two dataset rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicListViewTest {

	@Test
	public void draggingARowBelowItsNeighbourSwapsThem() {
		Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
		ClientDataSet lCDS = new ClientDataSet(lActivity);
		// Fields are defined before the first Append; only DEVNAME is filled for each row.
		lCDS.myFieldsDef.add(new FieldDef("DEVNAME", FieldDef.DataTypeField.dtfString));
		lCDS.myFieldsDef.add(new FieldDef("DEVADD", FieldDef.DataTypeField.dtfString));
		for (String lName : new String[]{"Pommes", "Poires", "Kiwis"}) {
			// Append, set and Post add one row per name, in array order.
			lCDS.Append();
			lCDS.fieldByName("DEVNAME").set_StringValue(lName);
			lCDS.Post();
		}
		DynamicListView lList = new DynamicListView(lActivity);
		lList.setAdapter(new ListAdapter_Base(lActivity, R.layout.rowlv_bluetooth_devices, lCDS, new String[]{"DEVIMAGE"}));
		lActivity.setContentView(lList, new FrameLayout.LayoutParams(400, 800));
		shadowOf(Looper.getMainLooper()).idle();
		// At least three children must exist, so child 1 can serve as the drop target.
		assertTrue(lList.getChildCount() >= 3);

		View lFirst = lList.getChildAt(0);
		long lTime = SystemClock.uptimeMillis();
		int lDownY = lFirst.getHeight() / 2;
		// The down event records the touch point at the middle of the first row, where the drag
		// starts.
		lList.onTouchEvent(MotionEvent.obtain(lTime, lTime, MotionEvent.ACTION_DOWN, 10, lDownY, 0));
		// The long click is called directly; it is what makes the cell mobile.
		lList.getOnItemLongClickListener().onItemLongClick(lList, lFirst, 0, lList.getAdapter().getItemId(0));
		assertTrue(lList.cellIsMobile);
		// The finger moves down by the second row's top plus 1 px, one whole row and a pixel more;
		// with 50 px rows and no divider, y goes from 25 to 76.
		lList.onTouchEvent(MotionEvent.obtain(lTime, lTime + 50, MotionEvent.ACTION_MOVE, 10, lDownY + lList.getChildAt(1).getTop() + 1, 0));

		// Rows are read without moving the cursor: the first two are swapped and the third is
		// untouched.
		assertEquals("Poires", lCDS.getInfosOfRowWithoutMovePosition(0).fieldByName("DEVNAME").asString());
		assertEquals("Pommes", lCDS.getInfosOfRowWithoutMovePosition(1).fieldByName("DEVNAME").asString());
		assertEquals("Kiwis", lCDS.getInfosOfRowWithoutMovePosition(2).fieldByName("DEVNAME").asString());
	}
}
