/*
 * Builds a RangeSeekBar in code over a 0 to 100 range, lays it out 424 px wide, and drags its max
 * thumb to the middle with synthetic touch events on the inner seek bar view. It checks the single
 * listener call, the formatted labels, and the new absolute bounds after refresh.
 */
package fr.ralrevex.android.fwk.graphique;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RangeSeekBarTest {

	/**
	 * Sends one event at the view's vertical centre through dispatchTouchEvent, then recycles it.
	 */
	private static void touch(View pView, int pAction, float pX) {
		long lNow = SystemClock.uptimeMillis();
		MotionEvent lEvent = MotionEvent.obtain(lNow, lNow, pAction, pX, pView.getHeight() / 2f, 0);
		pView.dispatchTouchEvent(lEvent);
		lEvent.recycle();
	}

	/** Dragging the max thumb to the middle of a 0..100 range reports 0..50 with the bar's id and shows it with the suffix. */
	@Test
	public void draggedThumbReportsTheChosenRange() {
		Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
		RangeSeekBar lBar = new RangeSeekBar(lActivity, Robolectric.buildAttributeSet().build());
		// Building the view in code skips inflation, so onFinishInflate is called by hand before
		// initView.
		lBar.onFinishInflate();
		final List<float[]> lValues = new ArrayList<>();
		lBar.setAddText(" €");
		// The listener receives the id passed here, 7, together with the chosen min and max,
		// stored as one float array per call.
		lBar.initView(7, 0f, 100f, (pId, pMin, pMax) -> lValues.add(new float[] { pId, pMin, pMax }));
		lBar.measure(View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		lBar.layout(0, 0, 424, lBar.getMeasuredHeight());

		View lSeekBar = ((FrameLayout) lBar.findViewById(R.id.LSeekBar_myFrameLayout)).getChildAt(0);
		// The 12 dp thumb radius in pixels; the track runs from the radius to the width minus the
		// radius. At density 1 and a 424 px seek bar, the middle is 12 + (424 − 24) / 2 = 212.
		float lRadius = 12 * lActivity.getResources().getDisplayMetrics().density;
		float lMiddle = lRadius + (lSeekBar.getWidth() - 2 * lRadius) / 2f;
		// The down event at the right edge grabs the max thumb.
		touch(lSeekBar, MotionEvent.ACTION_DOWN, lSeekBar.getWidth());
		touch(lSeekBar, MotionEvent.ACTION_MOVE, lMiddle);
		touch(lSeekBar, MotionEvent.ACTION_UP, lMiddle);

		// The whole drag produces a single listener call.
		assertEquals(1, lValues.size());
		assertEquals(7f, lValues.get(0)[0], 0f);
		assertEquals(0f, lValues.get(0)[1], 0.01f);
		assertEquals(50f, lValues.get(0)[2], 0.01f);
		// Both labels show two decimals followed by the suffix set above.
		assertEquals("50.00 €", ((TextView) lBar.findViewById(R.id.SeekBarTVMax)).getText().toString());
		assertEquals("0.00 €", ((TextView) lBar.findViewById(R.id.SeekBarTVMin)).getText().toString());

		// new bounds put the thumbs back at both ends
		lBar.refresh(10f, 20f);
		assertEquals(10f, lBar.getAbsoluteMinValue(), 0f);
		assertEquals(20f, lBar.getAbsoluteMaxValue(), 0f);
	}
}
