/*
 * Holds the EditText only weakly, so this task does not keep the view alive; run passes it to
 * ViewUtils.applyMode with mode 1.
 */
package unnamed;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class WeakTextClickTask extends BaseClickTask {
    public final WeakReference textRef;

    public WeakTextClickTask(EditText view) {
        this.textRef = new WeakReference(view);
    }

    @Override
    public void run() {
        EditText view = (EditText) textRef.get();
        ViewUtils.applyMode(view, 1);
    }
}
