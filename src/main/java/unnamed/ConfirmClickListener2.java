/*
 * Dialog click listener whose variant, fixed at construction, picks one of two private handlers,
 * each given the dialog and the clicked button index.
 */
package unnamed;

import android.content.DialogInterface;

public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
	public final int position;

	// Both handlers do nothing on purpose: the click only closes the dialog.
	private final void onVariantZeroClick(DialogInterface dialog, int which) {
	}

	private final void onOtherVariantClick(DialogInterface dialog, int which) {
	}

	public ConfirmClickListener2(int position) {
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int position) {
		// The switch reads the stored variant, not the button index in the parameter of the same
		// name.
		switch (this.position) {
			case 0:
				onVariantZeroClick(dialogInterface, position);
				return;
			default:
				onOtherVariantClick(dialogInterface, position);
				return;
		}
	}
}
