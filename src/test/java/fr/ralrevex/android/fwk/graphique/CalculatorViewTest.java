/*
 * Drives CalculatorView only through its buttons, found by their label text, and reads back the
 * value with getResult; covers evaluation, the AC reset, and pressing equals over a value set in
 * code.
 */
package fr.ralrevex.android.fwk.graphique;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import fr.ralrevex.android.fwk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalculatorViewTest {

	/**
	 * Depth-first search of the view tree for a Button whose text equals pText; nested groups are
	 * searched recursively, and a click at one level returns from that level.
	 */
	private static void press(ViewGroup pGroup, String pText) {
		for (int i = 0; i < pGroup.getChildCount(); i++) {
			View lChild = pGroup.getChildAt(i);
			if (lChild instanceof Button && pText.equals(((Button) lChild).getText().toString())) {
				lChild.performClick();
				return;
			} else if (lChild instanceof ViewGroup) {
				press((ViewGroup) lChild, pText);
			}
		}
	}

	@Test
	public void evaluatesTheTypedExpression() {
		Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
		CalculatorView lCalculator = new CalculatorView(lActivity);
		// Keys are pressed in typing order, one click each.
		for (String lKey : new String[]{"1", "2", "+", "3", "*", "2", "="}) {
			press(lCalculator, lKey);
		}
		// operator precedence applies: 12 + 3 * 2
		assertEquals(18f, lCalculator.getResult(), 0.001f);
		// AC brings the result back to 0.
		lCalculator.findViewById(R.id.btn_ac).performClick();
		assertEquals(0f, lCalculator.getResult(), 0f);
	}

	@Test
	public void equalsWithoutEditingKeepsTheGivenValue() {
		Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
		CalculatorView lCalculator = new CalculatorView(lActivity);
		// shown with two decimals, the value itself is kept
		lCalculator.setResult(12.345f);
		// Equals is pressed with no other key typed before it.
		press(lCalculator, "=");
		assertEquals(12.345f, lCalculator.getResult(), 0.0001f);
	}
}
