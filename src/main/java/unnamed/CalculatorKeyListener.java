/*
 * Handles the keys of an order-line quantity keypad, with the action fixed at construction: 0 arms
 * replacement, 1 hides the note row, and any other value types the digit held in the button's tag.
 */
package unnamed;

import android.view.View;

public final class CalculatorKeyListener implements View.OnClickListener {
	public final OrderLineDialog calculator;
	public final int action;

	public CalculatorKeyListener(OrderLineDialog orderLineDialog, int i) {
		this.action = i;
		this.calculator = orderLineDialog;
	}

	@Override
	public final void onClick(View view) {
		int i = this.action;
		OrderLineDialog orderLineDialog = this.calculator;
		String charSequence;
		if (i != 0) {
			if (i != 1) {
				charSequence = view.getTag().toString();
				// A fresh entry replaces the text. For example, with text "0" and the lock off,
				// key "5" gives "-5" and key "3" then appends to give "-53". Key "0" on "0" with
				// the lock off leaves the text unchanged.
				if (orderLineDialog.changed || orderLineDialog.qtyText.getText().toString().equals("0")) {
					if (orderLineDialog.lockSwitch.isChecked()) {
						orderLineDialog.qtyText.setText(charSequence);
					} else if (!charSequence.equals("0")) {
						orderLineDialog.qtyText.setText("-".concat(charSequence));
					}
				} else {
					orderLineDialog.qtyText.append(charSequence);
				}
				orderLineDialog.changed = false;
				orderLineDialog.readInput(true);
				return;
			}
			orderLineDialog.noteRow.setVisibility(8);
			return;
		}
		orderLineDialog.changed = true;
		orderLineDialog.setQuantityMode(4);
	}
}
