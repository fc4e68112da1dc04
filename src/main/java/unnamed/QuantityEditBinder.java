/*
 * Binds the ODLQUANTITYDELIVERED field of order lines and its _Emb counterpart. The binder listens
 * for editor actions on both fields and wires each row's neighbouring button to a click listener.
 * It rejects a delivered quantity above the ordered quantity of the same column by showing a
 * message and restoring the previous text. applyPendingEdit posts an edit left open on the data
 * set.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class QuantityEditBinder extends BaseListAdapter implements TextView.OnEditorActionListener {
	public static final int FLAG_NONE = 0;

	/**
	 * Returns true for exactly the two tags that bindView wires up.
	 */
	@Override
	public final boolean hasCustomListener(View view, View row, String tag) {
		return tag.equals("ODLQUANTITYDELIVERED_Emb") || tag.equals("ODLQUANTITYDELIVERED");
	}

	@Override
	public final void bindView(View view, View row, String tag) {
		if (tag.equals("ODLQUANTITYDELIVERED_Emb") || tag.equals("ODLQUANTITYDELIVERED")) {
			((EditText) view).setOnEditorActionListener(this);
		}
	}

	@Override
	public final void bindView(View view, View row, String tag, CursorRecord record, int position) {
		record.findField("ODLNOARTICLE").asInt();
		if (tag.equals("ODLQUANTITYDELIVERED_Emb")) {
			EditText editText = (EditText) view;
			editText.setActivated(true);
			// The _Emb field's button gets PackedQtyClickListener and the plain field's button
			// gets DeliveredQtyClickListener, each given this binder and the field.
			row.findViewById(2131429223).setOnClickListener(new PackedQtyClickListener(1, this, editText));
		} else if (tag.equals("ODLQUANTITYDELIVERED")) {
			EditText editText = (EditText) view;
			editText.setActivated(true);
			row.findViewById(2131429222).setOnClickListener(new DeliveredQtyClickListener(1, this, editText));
		}
	}

	@Override
	public final boolean validate(View view, String fieldName, String value, String oldValue) {
		boolean tooLarge = false;
		try {
			Context context;
			String message;
			if (fieldName.equals("ODLQUANTITYDELIVERED_Emb")) {
				// Each field is checked against its own ordered column, and equal is allowed: with
				// 10 ordered, "10" passes, while "12" is rejected and the old text is put back.
				if (Double.parseDouble(value) > this.dataSet.fieldByName("ODLQUANTITYORDER_Emb").asDouble()) {
					tooLarge = true;
				}
				if (tooLarge) {
					context = this.context;
					message = context.getString(2132020172);
					DialogUtils.showMessage(context, context.getString(2132019661), message);
					((TextView) view).setText(oldValue);
					return false;
				}
			} else if (fieldName.equals("ODLQUANTITYDELIVERED")) {
				if (Double.parseDouble(value) > this.dataSet.fieldByName("ODLQUANTITYORDER").asDouble()) {
					tooLarge = true;
				}
				if (tooLarge) {
					context = this.context;
					message = context.getString(2132020172);
					DialogUtils.showMessage(context, context.getString(2132019661), message);
					((TextView) view).setText(oldValue);
					return false;
				}
			}
			return true;
		} catch (NumberFormatException unused) {
			return true;
		}
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		// Enter pressed down, or IME action Done without a key event, hides the
		// keyboard.
		if ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (keyEvent == null && actionId == EditorInfo.IME_ACTION_DONE)) {
			ViewUtils2.hideKeyboard(this.context, textView);
			textView.clearFocus();
		}
		// Returning false leaves the action unconsumed, so the view's default handling still runs.
		return false;
	}

	/**
	 * Writes a delivered quantity still being edited on the current line into the lines, so that
	 * the checks that follow read it.
	 */
	public final void applyPendingEdit() {
		// Only a data set out of browse state is posted. In browse state the call does nothing.
		if (this.dataSet.state != EditMode.BROWSE) {
			this.dataSet.post();
		}
	}

	public QuantityEditBinder(Context context, int layoutId, ClientDataSet dataSet) {
		super(context, layoutId, dataSet);
	}
}
