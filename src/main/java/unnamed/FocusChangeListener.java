/*
 * Forwards each focus change of the view it is attached to, to SumUpTextField.a, passing the held
 * text field and the new focus state.
 */
package unnamed;

import android.view.View;

import com.fenvevo.designlib.circuitui.components.SumUpTextField;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    public final SumUpTextField textField;

    public FocusChangeListener(SumUpTextField sumUpTextField) {
        this.textField = sumUpTextField;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SumUpTextField.a(this.textField, hasFocus);
    }
}
