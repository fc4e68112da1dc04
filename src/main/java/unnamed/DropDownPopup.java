/*
 * Shows a spinner's entries in a popup list whose position and size follow the spinner. The
 * prompt, horizontal offset and adapter are stored by the overriding setters. Each call to n
 * recomputes the placement through updateHorizontalOffset, sets the list to single choice and
 * selects the spinner's current item. Layout and dismiss listeners are attached only on a call
 * that opens a popup that was not already showing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SpinnerAdapter;

public final class DropDownPopup extends a04 implements cy {
	public final dy spinner;
	public int horizontalOffset;
	public ListAdapter adapter;
	public final Rect tempRect = new Rect();
	public CharSequence prompt;

	public DropDownPopup(dy spinner, Context context, AttributeSet attributeSet, int i) {
		super(context, attributeSet, i, 0);
		this.spinner = spinner;
		this.x = spinner;
		this.K = true;
		this.L.setFocusable(true);
		this.y = new vx(this);
	}

	@Override
	public final CharSequence e() {
		return this.prompt;
	}

	@Override
	public final void h(CharSequence charSequence) {
		this.prompt = charSequence;
	}

	@Override
	public final void m(int i) {
		this.horizontalOffset = i;
	}

	@Override
	public final void n(int i, int i2) {
		final PopupWindow popupWindow = this.L;
		// This is captured before the update because listeners are registered below only when the
		// popup was hidden on entry, so repeated calls while it is shown add none.
		boolean isShowing = popupWindow.isShowing();
		updateHorizontalOffset();
		// Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the popup does not ask for the soft
		// keyboard.
		popupWindow.setInputMethodMode(2);
		f();
		s82 listView = this.c;
		listView.setChoiceMode(1);
		listView.setTextDirection(i);
		listView.setTextAlignment(i2);
		dy spinner = this.spinner;
		i = spinner.getSelectedItemPosition();
		listView = this.c;
		if (popupWindow.isShowing() && listView != null) {
			listView.setListSelectionHidden(false);
			listView.setSelection(i);
			if (listView.getChoiceMode() != 0) {
				listView.setItemChecked(i, true);
			}
		}
		if (!isShowing) {
			final ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
			if (viewTreeObserver != null) {
				final PopupLayoutWatcher popupLayoutWatcher = new PopupLayoutWatcher(this);
				viewTreeObserver.addOnGlobalLayoutListener(popupLayoutWatcher);
				popupWindow.setOnDismissListener(new PopupDismissListener(this, popupLayoutWatcher));
			}
		}
	}

	@Override
	public final void p(ListAdapter listAdapter) {
		super.p(listAdapter);
		this.adapter = listAdapter;
	}

	public final void updateHorizontalOffset() {
		final PopupWindow popupWindow = this.L;
		final Drawable background = popupWindow.getBackground();
		final dy spinner = this.spinner;
		Rect padding = spinner.h;
		int padding2;
		// With a background, its padding fills the spinner's rect. The shift is the right padding
		// in right-to-left layout (layout direction 1) and minus the left padding otherwise.
		if (background != null) {
			background.getPadding(padding);
			boolean z = gk6.a;
			if (spinner.getLayoutDirection() == 1) {
				padding2 = padding.right;
			} else {
				padding2 = -padding.left;
			}
		} else {
			padding2 = 0;
			padding.right = 0;
			padding.left = 0;
		}
		int padding3 = spinner.getPaddingLeft();
		int padding4 = spinner.getPaddingRight();
		int width = spinner.getWidth();
		int size = spinner.g;
		// For -2, the measured content width is capped at the screen width minus background
		// padding, then raised to at least the spinner's inner width. For example, content 1200,
		// screen 1080 and padding 8 on each side give 1064, and an inner width of 280 leaves 1064.
		if (size == -2) {
			int contentWidth = spinner.a((SpinnerAdapter) this.adapter, popupWindow.getBackground());
			int size2 = spinner.getContext().getResources().getDisplayMetrics().widthPixels - padding.left - padding.right;
			if (contentWidth <= size2) {
				size2 = contentWidth;
			}
			r(Math.max(size2, width - padding3 - padding4));
		} else if (size == -1) {
			r(width - padding3 - padding4);
		} else {
			r(size);
		}
		boolean z = gk6.a;
		// Left-to-right example: spinner left padding 10, horizontalOffset 0 and background left
		// padding 8 give 10 + 0 - 8 = 2, which is stored in f.
		if (spinner.getLayoutDirection() == 1) {
			size = width - padding4 - e - horizontalOffset + padding2;
		} else {
			size = padding3 + horizontalOffset + padding2;
		}
		f = size;
	}
}
