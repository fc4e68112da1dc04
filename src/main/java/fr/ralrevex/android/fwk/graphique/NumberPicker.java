/*
 * A read-only numeric field that opens a NumberPickerDialog on click and gets the picked number
 * back through an ExportCallback2 bound to this view. setValue stores the number and shows it as
 * text. Once a value-changed listener is set, setValue also writes the number into the owning
 * Act_ConfigPad, either into its active GridPad2 config or into the selected button's layout
 * params, choosing the target field by this view's id. On a real change it then re-applies the
 * selected button, rebuilds the pad and notifies the config adapter.
 */
package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import fr.fendato.android.nd2.Act_ConfigPad;

import unnamed.ExportCallback2;
import unnamed.GridPad2;
import unnamed.ButtonPosition;
import unnamed.DialogConfirmListener2;
import androidx.appcompat.app.AlertDialog;
import unnamed.NumberPickerDialog;
import unnamed.GridPadButton;
import unnamed.OnValueChangedListener;
import unnamed.ConfigController;

public class NumberPicker extends AppCompatEditText implements View.OnClickListener {

	public final Context _ctx;
	public int value;
	public int maxValue = Integer.MAX_VALUE;
	public OnValueChangedListener valueChangedListener;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this._ctx = context;
		// Focus is turned off so touching the field does not start text editing; the value changes
		// only through the dialog opened in onClick.
		setFocusable(false);
		setFocusableInTouchMode(false);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		setOnClickListener(this);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this._ctx = context;
		setFocusable(false);
		setFocusableInTouchMode(false);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		setOnClickListener(this);
	}

	public NumberPicker(Context context) {
		super(context);
		this._ctx = context;
		setFocusable(false);
		setFocusableInTouchMode(false);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		setOnClickListener(this);
	}

	public int getValue() {
		return this.value;
	}

	@Override
	public final void onClick(View view) {
		// Each click builds a new dialog and passes the current maxValue by value, so a later
		// setMaxValue only affects the next dialog opened.
		NumberPickerDialog cd = new NumberPickerDialog(this._ctx, this.maxValue);
		cd.callback = new ExportCallback2(NumberPicker.this);
		cd.picker.setValue(this.value);
		cd.show();

	}

	public void setMaxValue(int max) {
		this.maxValue = max;
	}

	public void setOnValueChangedListener(OnValueChangedListener listener) {
		this.valueChangedListener = listener;
	}

	public void setValue(int value) {
		// Until setOnValueChangedListener is called, setValue only stores and displays the value.
		// GridPad.refresh calls setValue before setting the listener, so on a picker that has no
		// listener yet, that first fill writes nothing to a config.
		if (this.valueChangedListener != null) {
			// old is read before this.value is overwritten at the end, and every "old != value"
			// check below compares against it.
			int old = this.value;
			// The listener must be an Act_ConfigPad, or this cast throws ClassCastException.
			Act_ConfigPad pad = (Act_ConfigPad) this.valueChangedListener;
			GridPad2 activeConfig = pad.gridPad.getActiveConfig();
			int id = getId();
			if (id == 2131428956) {
				// The changed flag is OR-ed, so it stays set once an edit differs. For example,
				// rows going from 3 to 4 sets it, and setting it back to 3 later does not clear
				// it.
				activeConfig.changed |= activeConfig.rows != value;
				activeConfig.rows = value;
				// The new row count is passed as the max to the y and height pickers' next dialog.
				pad.yPicker.setMaxValue(value);
				pad.heightPicker.setMaxValue(value);
			} else if (id == 2131428954) {
				activeConfig.changed |= activeConfig.columns != value;
				activeConfig.columns = value;
				pad.xPicker.setMaxValue(value);
				pad.widthPicker.setMaxValue(value);
			} else if (id == 2131428955) {
				activeConfig.changed |= activeConfig.dividerWidth != value;
				activeConfig.dividerWidth = value;
			} else if (id == 2131428953) {
				// The radius and text-size branches act only on a real change, because each one
				// does per-button work or shows a dialog.
				if (old != value) {
					activeConfig.changed |= activeConfig.buttonsRadius != value;
					activeConfig.buttonsRadius = value;
					// Apply the new setting to every button of the active config
					GridPad2 config = pad.gridPad.getActiveConfig();
					// Each button of the active config gets the radius. If a ConfigController
					// currently shows that button, it is re-applied; a button with no view is only
					// updated in its data.
					for (int i = config.buttons.size() - 1; i >= 0; i--) {
						GridPadButton button = config.getButton(i);
						button.setButtonRadius(value);
						ConfigController controller = pad.gridPad.findButton(button);
						if (controller != null) {
							controller.applyConfig();
						}
					}
				}
			} else if (id == 2131428957) {
				if (old != value) {
					activeConfig.changed |= activeConfig.policeSize != value;
					activeConfig.policeSize = value;
					// When suppressApplyDialog is false, a dialog is shown whose positive button
					// runs DialogConfirmListener2 with the new value and whose negative button
					// only closes it.
					if (!pad.suppressApplyDialog) {
						AlertDialog.Builder builder = new AlertDialog.Builder(pad);
						builder.setTitle(2132017866);
						builder.setMessage(2132017865);
						builder.setPositiveButton(2132017204, new DialogConfirmListener2(pad, value));
						builder.setNegativeButton(2132017193, null);
						builder.show();
					}
				}
			} else if (id == 2131428949) {
				// The position branches need pad.selectedGridItem to be non-null and to carry
				// ButtonPosition layout params.
				ButtonPosition layoutParams = (ButtonPosition) pad.selectedGridItem.getLayoutParams();
				layoutParams.changed |= layoutParams.row != value;
				layoutParams.row = value;
			} else if (id == 2131428946) {
				ButtonPosition layoutParams = (ButtonPosition) pad.selectedGridItem.getLayoutParams();
				layoutParams.changed |= layoutParams.column != value;
				layoutParams.column = value;
			} else if (id == 2131428950) {
				ButtonPosition layoutParams = (ButtonPosition) pad.selectedGridItem.getLayoutParams();
				layoutParams.changed |= layoutParams.rowSpan != value;
				layoutParams.rowSpan = value;
			} else if (id == 2131428947) {
				ButtonPosition layoutParams = (ButtonPosition) pad.selectedGridItem.getLayoutParams();
				layoutParams.changed |= layoutParams.columnSpan != value;
				layoutParams.columnSpan = value;
			} else if (id == 2131428952) {
				// Stroke width goes into the selected button's config rather than into its layout
				// params, and it sets no changed flag.
				pad.selectedGridItem.getConfig().setStrokeWidth(value);
			}
			// This is the shared follow-up for every branch, run only when the value really
			// changed: re-apply the selected button if there is one, rebuild the grid, and refresh
			// the config list.
			if (old != value) {
				ConfigController selected = pad.selectedGridItem;
				if (selected != null) {
					selected.applyConfig();
				}
				pad.gridPad.rebuild();
				pad.configAdapter.notifyDataSetChanged();
			}
		}

		// The stored value and the text are updated in every case, with or without a listener.
		this.value = value;
		setText(Integer.toString(value));
	}

}
