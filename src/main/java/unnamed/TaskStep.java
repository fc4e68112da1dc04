/*
 * Hook overrides for a database editor, each switching on mode and acting on host only for the
 * modes it handles; other modes fall back to the base editor's behaviour. The hooks give new rows
 * their ids and store derived values before saving.
 */
package unnamed;

import android.content.Context;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorForAbort;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

/**
 * Editor hooks whose work depends on mode and on which helper host really is; mode 0 needs a
 * SearchFilters, 1 a StoreValidation, 2 a UserAccessTable.
 */
public final class TaskStep extends BaseEditor {
    public final int mode;
    public final DatabaseHelper host;

    public TaskStep(DatabaseHelper owner, Context ctx, int mode) {
        super(ctx);
        this.mode = mode;
        host = owner;
    }

    @Override
    public void onInsertStarted() throws CustomError, CustomErrorInvalidData {
        switch (mode) {
            case 0:
                DatabaseHelper criteriaObj = host;
                // Takes the next FILTER id for the current user, then fills in the id, a default
                // name "Filtre " plus that id and the type taken from the first criteria id, so
                // criteriaIds must not be empty.
                int filterId = ((SearchFilters)criteriaObj).nextSecureId("FILTER", "FILID", SessionManager.getInstance(((SearchFilters)criteriaObj).context).currentUser.name);
                ((SearchFilters)criteriaObj).filterTable.fieldByName("FILID").setInteger(filterId);
                ((SearchFilters)criteriaObj).filterTable.fieldByName("FILNAME").setString("Filtre " + filterId);
                ((SearchFilters)criteriaObj).filterTable.fieldByName("FILTYPE").setInteger(((SearchFilters)criteriaObj).criteriaIds[0]);
                return;
            case 2:
                // Logs the action, then gives the new user-access row its next UANOACCESS id for
                // the current user.
                logCdsAction();

                UserAccessTable accessObj = (UserAccessTable)host;
                int accessId = accessObj.nextSecureId("USERACCESS", "UANOACCESS", SessionManager.getInstance(accessObj.context).currentUser.name);
                accessObj.table.getField("UANOACCESS").setInteger(accessId);
                return;
            default:
                // Mode 1 also lands here, since it handles only field calculation.
                super.onInsertStarted();
        }
    }

    @Override
    public void onSaving() throws CustomError, CustomErrorInvalidData, CustomErrorForAbort {
        switch (mode) {
            case 0:
                // Logs the action, then stores the where clause built from the current criteria in
                // FILCRITERE, so it is saved with the row.
                logCdsAction();
                ((SearchFilters)host).filterTable.fieldByName("FILCRITERE").setString(((SearchFilters)host).buildWhereClause());
                return;
            default:
                super.onSaving();
        }
    }

    @Override
    public void onCalculateFields(CursorRecord entityRecord) throws CustomError, CustomErrorInvalidData {
        switch (mode) {
            case 1:
                // Logs the action and writes the new payment id into the record passed in rather
                // than the host's table, using the validation's own user name.
                logCdsAction();
                StoreValidation validation = (StoreValidation)host;
                int payId = validation.nextSecureId("STOREVALIDATEPAY", "SVPIDVALPAY", validation.userName);
                entityRecord.findField("SVPIDVALPAY").setInteger(payId);
                return;
            default:
                super.onCalculateFields(entityRecord);
        }
    }

}
