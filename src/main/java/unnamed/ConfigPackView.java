package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Field handler with no per-view binding; both constructors run setUp after the base constructor.
 */
public class ConfigPackView extends FieldHandler {

	public ConfigPackView(Context context, ClientDataSet clientController, View widget, String[] nativeComponents) {
		super(context, clientController, widget, nativeComponents);
		setUp();
	}

	public ConfigPackView(Context context, ClientDataSet clientController, View widget) {
		// The native components array is passed as null here.
		super(context, clientController, widget, null);
		setUp();
	}

	@Override
	public void onBindView(View view, final String fieldName) {
	}
}
