/*
 * Shows a PopupMenu over a Robolectric activity and checks where its window is placed. The menu is
 * 300 wide and anchored at x 500 with a 100-wide anchor, whose right edge is at 600. So the
 * window's x is expected at 600 − 300 = 300, with the anchor's y of 40 kept.
 */
package fr.ralrevex.android.fwk.graphique;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The popup menu placed on the screen: right-aligned under its anchor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupMenuTest {

	@Test
	public void rightAlignedPopupEndsAtItsAnchorsRightEdge() {
		Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
		PopupMenu lMenu = new PopupMenu(lActivity, new String[] { "Un", "Deux" });
		lMenu.setWidth(300);
		// anchor at x 500, 100 wide: its right edge at 600
		lMenu.setPositionOnScreen(new Point(500, 40), 100);
		lMenu.show();
		// The show is only finished once the main looper has run, so the window's layout params
		// are read after idling it.
		shadowOf(Looper.getMainLooper()).idle();
		WindowManager.LayoutParams lParams = (WindowManager.LayoutParams) lMenu.getWindow().getDecorView().getLayoutParams();
		assertEquals(300, lParams.width);
		assertEquals(300, lParams.x);
		assertEquals(40, lParams.y);
	}
}
