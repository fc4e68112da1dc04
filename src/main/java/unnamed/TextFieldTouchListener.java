/*
 * Passes each touch to the SumUpTextField's own handler and returns its result. On a lift, it also
 * posts a TextFieldRunnable built with the EditText and 1, which runs after the current event
 * finishes.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fenvevo.designlib.circuitui.components.SumUpTextField;

public final class TextFieldTouchListener implements View.OnTouchListener {
    public final EditText input;
    public final SumUpTextField textField;

    public TextFieldTouchListener(EditText editText, SumUpTextField sumUpTextField) {
        this.input = editText;
        this.textField = sumUpTextField;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int i = SumUpTextField.L;
        // Action 1 is MotionEvent.ACTION_UP.
        if (motionEvent.getAction() == 1) {
            EditText editText = this.input;
            editText.post(new TextFieldRunnable(editText, 1));
        }
        return this.textField.onTouchEvent(motionEvent);
    }
}
