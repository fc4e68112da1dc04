/*
 * Dialog button listener whose action code picks the work. Code 0 copies a Filter's name into an
 * Act_ConfigPad title field, and any other code saves a File through a TaskFragment. The pressed
 * button index is ignored.
 */
package unnamed;

import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_ConfigPad;

import java.io.File;

public final class DialogClickAction implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public DialogClickAction(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // target and argument are cast per branch, so their runtime types must match the action
        // code or the click throws ClassCastException.
        Object argument = this.argument;
        Object target = this.target;
        switch (this.action) {
            case 0:
                ((Act_ConfigPad) target).titleEdit.setText(((Filter) argument).name);
                return;
            default:
                ((TaskFragment) target).saveDocumentFile((File) argument);
                return;
        }
    }
}
