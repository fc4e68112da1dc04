package unnamed;

import fr.ralrevex.android.fwk.graphique.gridpad.Filter;
import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_ConfigPad;

import java.io.File;

/**
 * One listener class serves several dialogs; action picks the branch and fixes the runtime types
 * of target and argument.
 */
public final class DialogClickAction implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public DialogClickAction(int i, Object obj, Object obj2) {
        this.action = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (i2) {
            case 0:
                ((Act_ConfigPad) obj2).titleEdit.setText(((Filter) obj).name);
                return;
            // Every action other than 0 takes this branch, so target must be a TaskFragment and
            // argument a File.
            default:
                ((TaskFragment) obj2).saveDocumentFile((File) obj);
                return;
        }
    }
}
