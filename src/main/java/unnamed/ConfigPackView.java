package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Field handler with no per-view binding; both constructors run setUp after the base constructor.
 */
public class ConfigPackView extends FieldHandler {
	// False for a display-only form: its views show the row and take no input.
	public boolean editable = true;

	public ConfigPackView(Context context, ClientDataSet clientController, View widget, String[] nativeComponents) {
		super(context, clientController, widget, nativeComponents);
		setUp();
	}

	public ConfigPackView(Context context, ClientDataSet clientController, View widget) {
		// The native components array is passed as null here.
		super(context, clientController, widget, null);
		setUp();
	}

	// An editable form writes what is typed in its views into the row (the till's payment amounts).
	@Override
	public boolean isSelectableField(View view, String fieldName) {
		return editable;
	}

	@Override
	public void updateFieldState(View view, final String fieldName) {
		view.setEnabled(editable);
	}
}
