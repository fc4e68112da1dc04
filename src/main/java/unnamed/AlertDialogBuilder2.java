/*
 * Dialog built on AlertDialog2 that runs one ImportAllEtiquettesTask. Once dismissed, it shows a
 * confirmation message the user cannot cancel. Its OK button is handled by DialogClickListener7,
 * given the dismissed dialog and the code 6.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

final public class AlertDialogBuilder2 extends AlertDialog2 {
    @Override final public ProgressTaskBase[] createTasks(Context context) {
        return new ProgressTaskBase[] {
            new ImportAllEtiquettesTask(context)
        };
    }

    @Override final public void onDismissed(AlertDialog2 dlg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("La configuration est appliquée avec succès");
        builder.setCancelable(false);
        // The listener receives the progress dialog, not this new builder.
        builder.setPositiveButton(android.R.string.ok, new DialogClickListener7(dlg, 6));
        builder.show();
    }
    
    public AlertDialogBuilder2(Context context) {
        super(context);
    }
}
