/*
 * Passes every constructor argument unchanged to FieldHandler. isSelectableField ignores its
 * string and decides by type alone, so EditText subclasses also match.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Handler that matches only EditText views. updateFieldState does nothing.
 */
public final class EditTextMatcher extends FieldHandler {
    @Override
    public final void updateFieldState(View view, String s) {
    }
    
    public EditTextMatcher(Context context, ClientDataSet dataSet, View view, String[] stringKeys) {
        super(context, dataSet, view, stringKeys);
    }
    
    @Override
    public final boolean isSelectableField(View view, String s) {
        return view instanceof EditText;
    }
    
}
