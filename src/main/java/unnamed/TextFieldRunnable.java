/*
 * Runs one of two edit-text actions as a Runnable: mode 0 calls the extension function a with the
 * field, and any other mode value calls the text field component's static b.
 */
package unnamed;

import android.widget.EditText;

import com.fenvevo.base.common.extensions.EditTextExtensionsKt;
import com.fenvevo.designlib.circuitui.components.SumUpTextField;

public final class TextFieldRunnable implements Runnable {
    public final int mode;
    public final EditText editText;

    public TextFieldRunnable(EditText editText, int mode) {
        this.mode = mode;
        this.editText = editText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        EditText editText = this.editText;
        switch (i) {
            case 0:
                EditTextExtensionsKt.a(editText);
                return;
            default:
                SumUpTextField.b(editText);
                return;
        }
    }
}
