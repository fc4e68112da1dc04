package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class QuantityEditBinder extends BaseListAdapter implements TextView.OnEditorActionListener {
	public static final int FLAG_NONE = 0;

	@Override
	public final boolean hasCustomListener(View view, View view2, String str) {
		// The packed and unit delivered quantity columns are the two fields this binder treats as
		// quantities.
		return str.equals("ODLQUANTITYDELIVERED_Emb") || str.equals("ODLQUANTITYDELIVERED");
	}

	@Override
	public final void bindView(View view, View view2, String str) {
		if (str.equals("ODLQUANTITYDELIVERED_Emb") || str.equals("ODLQUANTITYDELIVERED")) {
			((EditText) view).setOnEditorActionListener(this);
		}
	}

	@Override
	public final void bindView(View view, View view2, String str, CursorRecord record, int i) {
		// Result unused; this only reads the article number field.
		record.findField("ODLNOARTICLE").asInt();
		if (str.equals("ODLQUANTITYDELIVERED_Emb")) {
			EditText editText = (EditText) view;
			editText.setActivated(true);
			view2.findViewById(2131429223).setOnClickListener(new PackedQtyClickListener(1, this, editText));
		} else if (str.equals("ODLQUANTITYDELIVERED")) {
			EditText editText = (EditText) view;
			editText.setActivated(true);
			view2.findViewById(2131429222).setOnClickListener(new DeliveredQtyClickListener(1, this, editText));
		}
	}

	@Override
	public final boolean validate(View view, String str, String str2, String str3) {
		boolean z = false;
		try {
			Context context;
			String string;
			if (str.equals("ODLQUANTITYDELIVERED_Emb")) {
				// Equal to the ordered quantity is allowed; only strictly greater is rejected.
				if (Double.parseDouble(str2) > this.dataSet.fieldByName("ODLQUANTITYORDER_Emb").asDouble()) {
					z = true;
				}
				if (z) {
					context = this.context;
					string = context.getString(2132020172);
					DialogUtils.showMessage(context, context.getString(2132019661), string);
					((TextView) view).setText(str3);
					return false;
				}
			} else if (str.equals("ODLQUANTITYDELIVERED")) {
				if (Double.parseDouble(str2) > this.dataSet.fieldByName("ODLQUANTITYORDER").asDouble()) {
					z = true;
				}
				if (z) {
					context = this.context;
					string = context.getString(2132020172);
					DialogUtils.showMessage(context, context.getString(2132019661), string);
					((TextView) view).setText(str3);
					return false;
				}
			}
			return true;
		} catch (NumberFormatException unused) {
			return true;
		}
	}

	@Override
	public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		// Enter pressed down, or IME action Done without a key event, hides the
		// keyboard.
		if ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (keyEvent == null && i == EditorInfo.IME_ACTION_DONE)) {
			ViewUtils2.hideKeyboard(this.context, textView);
			textView.clearFocus();
		}
		// Returns false so the default editor action still runs.
		return false;
	}

	/**
	 * Writes a delivered quantity still being edited on the current line into the lines, so that
	 * the checks that follow read it.
	 */
	public final void applyPendingEdit() {
		if (this.dataSet.state != EditMode.BROWSE) {
			this.dataSet.post();
		}
	}

	public QuantityEditBinder(Context context, int i, ClientDataSet dataSet) {
		super(context, i, dataSet);
	}
}
