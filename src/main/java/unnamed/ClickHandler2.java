package unnamed;

import android.content.res.Resources;

import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.utilitaires.Utils;

/**
 * The admin space's "DELETE IMPORTED TABLES" (kind 1, target Act_ManageSpace), run once the action's
 * name is typed (ShowDialogListener logs it): every table the data import fills is emptied, as the
 * import itself does when the imported data cannot be loaded (ThreadImportData).
 */
public final class ClickHandler2 implements ActionCallback2 {
    public final Object target;
    public final int kind;

    public ClickHandler2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAction() {
        Act_ManageSpace activity = (Act_ManageSpace) this.target;
        Resources res = activity.getResources();
        String[] tables = Utils.concat(res.getStringArray(R.array.ArrayOfTablesToImport_ModCutomer), res.getStringArray(R.array.ArrayOfTablesToImport_ModArticle));
        tables = Utils.concat(tables, res.getStringArray(R.array.ArrayOfTablesToImport_ModTasks));
        tables = Utils.concat(tables, res.getStringArray(R.array.ArrayOfTablesToImport_ModOrder));
        tables = Utils.concat(tables, res.getStringArray(R.array.ArrayOfTablesToImport_ModStore));
        tables = Utils.concat(tables, res.getStringArray(R.array.ArrayOfTablesToImport_ModStoreAndOrder));
        Utils.emptyTables(DatabaseProvider.getDatabase(activity), tables);
    }
}
