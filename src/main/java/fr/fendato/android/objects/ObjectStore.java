/*
 * Static helpers for the store workflow, backed by SQLite. insertHisto records a state change in
 * STOREHISTO at most once per state, operation and operation-id triple. printTicket starts a
 * background print job and chooses the next screen when its dialog closes. getIdOfOpenedStore
 * looks up the state row whose state text equals the open-store string resource. Callers supply
 * the database handle, and the user login is read from the shared ContextND2 instance.
 */
package fr.fendato.android.objects;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.Act_StoreValidate;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.thread.ThreadEpsonPrintDataStore;

public final class ObjectStore {

	/**
	 * Insère une ligne dans l'historique des États des opérations de stockages
	 *
	 * @param pDataBase
	 * @param pIdSate     identifiant de l'état
	 * @param pOperation  type de l'opération à l'origine de la génération de l'historique: COMMANDE, PBS
	 * @param pIdOperation id de l'opération quelque soit l'opération sur la base d'id
	 */
	public static void insertHisto(Context pContext, SQLiteDatabase pDataBase, int pIdHisto, String pOperation, int pIdSate, int pIdOperation) {
		//Test pour éviter les doublons
		String lQuery = "SELECT NULL FROM STOREHISTO WHERE SHIIDSTATE = " + pIdSate + " AND SHIOPERATION = '" + pOperation + "' AND SHIIDOPERATION = " + pIdOperation;
		Cursor lCursor = pDataBase.rawQuery(lQuery, null);

		// Inserts only when no row matches; a repeated call with the same state, operation and
		// operation id does nothing, even if pIdHisto differs.
		if (lCursor.getCount() == 0) {
			ContentValues lContentValues = new ContentValues();

			lContentValues.put("SHIIDHISTO", pIdHisto);
			lContentValues.put("SHIIDSTATE", pIdSate);
			lContentValues.put("SHIOPERATION", pOperation);
			lContentValues.put("SHIIDOPERATION", pIdOperation);

			// Timestamp and login are taken at insert time, and the login comes from the user held
			// in ContextND2.
			lContentValues.put("SHIDATETIME", Utils.TransDateToSQliteFormat(Utils.getCurrentDateTime()));
			lContentValues.put("SHIUSER", ContextND2.getInstance(pContext).myObjectUser.getLoginUser());

			// insertOrThrow raises an SQLException when the insert fails, instead of returning -1.
			pDataBase.insertOrThrow("STOREHISTO", null, lContentValues);
		}
		lCursor.close();
	}

	/**
	 * Runs asynchronously: execute returns at once, and navigation happens later in onClose. Only
	 * an Act_StoreValidate context navigates; from any other context the dialog simply closes.
	 */
	public static void printTicket(Context pContext, int pIdState, boolean pIsModeStoreOpen, final boolean pIsManageSpace) {
		ThreadEpsonPrintDataStore lThread = new ThreadEpsonPrintDataStore(pContext,
				AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON,
				R.string.msg_dialogPrintOrder, pIdState);
		lThread.setIsModeStoreOpen(pIsModeStoreOpen);
		lThread.setOnCloseAlertDialogListener(new ThreadEpsonPrintDataStore.onCloseAlertDialogListener() {

			@Override
			public void onClose() {
				if (pContext instanceof Act_StoreValidate) {

					Intent lIntent;
					// pIsManageSpace takes precedence over pIsModeStoreOpen; when both are false,
					// the current screen stays open.
					if (pIsManageSpace) {
						lIntent = new Intent(pContext, Act_ManageSpace.class);
						lIntent.putExtra(pContext.getString(R.string.Extra_ManageSpace_StoreClosed), true);
						// NEW_TASK with CLEAR_TOP, followed by finish(), removes the validation
						// screen from the back stack.
						lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

						pContext.startActivity(lIntent);
						Utils.startTransition(pContext);
						((Activity) pContext).finish();
					} else if (pIsModeStoreOpen) {
						lIntent = new Intent(pContext, Act_StoreOrder.class);
						lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

						pContext.startActivity(lIntent);
						Utils.startTransition(pContext);
						((Activity) pContext).finish();
					}
				}
			}
		});
		lThread.execute();
	}

	/**
	 * Returns 0 when no state row matches the open-store text; when several match, it returns the
	 * first row the query yields.
	 */
	public static int getIdOfOpenedStore(SQLiteDatabase myDataBase, Context pContext) {
		int lResult = 0;
		String lQuery = "SELECT SSTIDSTATE FROM STORESTATE WHERE SSTSTATE = '"
				+ pContext.getString(R.string.mobilStoreOpened) + "'";
		Cursor lCursor = myDataBase.rawQuery(lQuery, null);
		if (lCursor.moveToNext()) {
			lResult = lCursor.getInt(0);
		}
		lCursor.close();

		return lResult;
	}
}
