/*
 * Transition listener that, when a transition ends, unregisters itself, hides one view and shows
 * every view in the list; cancel, pause and resume do nothing.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public final class VisibilityTransitionListener implements Callback4 {

	public final View view;

	public final ArrayList exitingViews;

	public VisibilityTransitionListener(View view, ArrayList arrayList) {
		this.view = view;
		this.exitingViews = arrayList;
	}

	@Override
	public final void onTransitionStart(Transition transition) {
		// Removing before adding keeps this listener on the transition only once.
		transition.removeListener(this);
		transition.addListener(this);
	}

	@Override
	public final void onTransitionCancel() {
	}

	@Override
	public final void onTransitionEnd(Transition transition) {
		transition.removeListener(this);
		// 8 is View.GONE and the loop's 0 is View.VISIBLE.
		view.setVisibility(8);
		ArrayList arrayList = this.exitingViews;
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			((View) arrayList.get(i)).setVisibility(0);
		}
	}

	@Override
	public final void onTransitionPause() {
	}

	@Override
	public final void onTransitionResume(Transition transition) {
	}
}
