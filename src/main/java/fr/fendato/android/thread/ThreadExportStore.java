/*
 * Exports every store state row to an FTP folder. For each row it writes the state and five
 * related datasets into one CSV, zips it, uploads it, logs the time, and sets SSTISEXPORTED to 1.
 * Progress goes out as string arrays: a message and a step number, a fourth slot holding the
 * upload percent, or a third slot flagging an error. A failing row is reported and skipped. The
 * result is empty on success or when there is nothing to export.
 */
package fr.fendato.android.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.FTPConnect;
import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.ManageZipFile;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_ThreadExportStore;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ThreadExportStore extends ThreadExec {

	private int _myCurrentOperation;
	private String _myIdStore;

	/**
	 * These initializers use _myContext, which works because Java runs them only after
	 * super(pContext) has returned.
	 */
	private DataBaseHelper _myDataBaseHelper = new DataBaseHelper(_myContext);
	protected SQLiteDatabase _myDataBase = _myDataBaseHelper.getWritableDatabase();
	protected Resources _myRes = _myContext.getResources();

	private DM_ThreadExportStore _myDMThreadExportStore = new DM_ThreadExportStore(_myContext);

	public ThreadExportStore(Context pContext) {
		super(pContext);
		// The store states are loaded when the object is built, so getNbreOperations counts the
		// rows present at that time.
		_myDMThreadExportStore.activateCdsStoreState();
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	protected String onExecute(Object... params) {
		ContextND2 lContextND2 = ContextND2.getInstance(_myContext);

		// Reset on each run so step numbers start again from zero.
		_myCurrentOperation = 0;
		LogLGI.InsertLog(_myDataBase, "ThreadExportStore", "", "Début d'export de la caisse", lContextND2.myObjectUser.getLoginUser());

		String lResult = "";
		String lFileNameCsv;
		String lFileNameZip;
		FtpParamConnection lFtpParamConnection;

		boolean lIsError = false;

		_myRes = _myContext.getResources();

		String lExportPath = lContextND2.getLocalPath_Export(_myContext);
		SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
		String lCurrentDateAndTime = lSimpleDateFormat.format(new Date());
		SimpleDateFormat lDateFormatShowMessage;
		try {
			lFtpParamConnection = Utilitaires.getFtpParams(_myContext);
			lFtpParamConnection.setRetryCount(3);
			Utils.verifyIfFlagFileExistsInFTP(_myContext, lFtpParamConnection);
			// With no rows the task shows an empty-file message with step 0*8+2 = 2 and returns an
			// empty result, which is a success.
			if (_myDMThreadExportStore.myCDS_StoreState.getRowCount() == 0) {
				publishProgress(new String[] { _myRes.getString(R.string.Synchronize_StoreError_EmptyFile), Integer.toString(getNbreOperations()) });
				return lResult;
			}

			lDateFormatShowMessage = new SimpleDateFormat(lContextND2.myDisplayFormatDateForJava + " HH:mm:ss");
			Calendar lCalendar = Calendar.getInstance();
			String lDateBeginUpdate = lDateFormatShowMessage.format(lCalendar.getTime());

			// The two steps before the loop match the "+ 2" in getNbreOperations.
			_myCurrentOperation++;
			publishProgress(new String[] { _myRes.getString(R.string.Synchronize_BeginExport_Store) + " " + lDateBeginUpdate, Integer.toString(_myCurrentOperation) });
			_myCurrentOperation++;
			publishProgress(new String[] { _myRes.getString(R.string.Synchronize_BeginExportInFile), Integer.toString(_myCurrentOperation) });
			_myDMThreadExportStore.myCDS_StoreState.first();
			// nextRow is outside the inner try, so a row that throws still moves the cursor and
			// the loop ends.
			while (!_myDMThreadExportStore.myCDS_StoreState.isAfterLast) {
				try {
					_myIdStore = _myDMThreadExportStore.myCDS_StoreState.fieldByName("SSTIDSTATE").asString();

					// Store id "5" gives "StoreExported_5_" + timestamp + ".csv"; the zip differs
					// only in its extension.
					lFileNameCsv = "StoreExported_" + _myIdStore + "_" + lCurrentDateAndTime + ".csv";
					lFileNameZip = "StoreExported_" + _myIdStore + "_" + lCurrentDateAndTime + ".zip";
					_myCurrentOperation++;
					publishProgress(new String[] { _myRes.getString(R.string.msg_ExportStore) + " : " + _myIdStore, Integer.toString(_myCurrentOperation) });

					// The state row is written with flags true, true, false and the five related
					// datasets with false, false, true to the same file name, so this call must
					// come first.
					if (!Utils.ExportCDSInFile(_myDMThreadExportStore.myCDS_StoreState, lFileNameCsv, true, lExportPath, true, false))
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorExportInFile) + " (STORESTATE)");

					// Each related dataset is reloaded with the current store id before it is
					// written.
					_myDMThreadExportStore.activateCdsStoreHisto(_myIdStore);
					if (!Utils.ExportCDSInFile(_myDMThreadExportStore.myCDS_StoreHisto, lFileNameCsv, false, lExportPath, false, true))
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorExportInFile) + " (STOREHISTO)");

					_myDMThreadExportStore.activateCdsStoreValidate(_myIdStore);
					if (!Utils.ExportCDSInFile(_myDMThreadExportStore.myCDS_StoreValidate, lFileNameCsv, false, lExportPath, false, true))
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorExportInFile) + " (STOREVALIDATE)");

					_myDMThreadExportStore.activateCdsStoreValidatePay(_myIdStore);
					if (!Utils.ExportCDSInFile(_myDMThreadExportStore.myCDS_StoreValidatePay, lFileNameCsv, false, lExportPath, false, true))
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorExportInFile) + " (STOREVALIDATEPAY)");

					_myDMThreadExportStore.activateCDS_StoreFinancialOpe(_myIdStore);
					if (!Utils.ExportCDSInFile(_myDMThreadExportStore.myCDS_StoreFinancialOpe, lFileNameCsv, false, lExportPath, false, true))
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorExportInFile) + " (STOREFINANCIALOPE)");

					_myDMThreadExportStore.activateCDSStoreMoney(_myIdStore);
					if (!Utils.ExportCDSInFile(_myDMThreadExportStore.myCDS_StoreMoney, lFileNameCsv, false, lExportPath, false, true))
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorExportInFile) + " (STOREMONEY)");

					_myCurrentOperation++;
					publishProgress(new String[] { _myRes.getString(R.string.Synchronize_EndExportInFile), Integer.toString(_myCurrentOperation) });

					_myCurrentOperation++;
					publishProgress(new String[] { _myRes.getString(R.string.msg_BeginSendStore) + " : " + _myIdStore, Integer.toString(_myCurrentOperation) });
					_myCurrentOperation++;
					publishProgress(new String[] { _myRes.getString(R.string.Synchronize_BeginZip), Integer.toString(_myCurrentOperation) });
					if (!ManageZipFile.zip(lFileNameZip, lExportPath, new String[] { lExportPath + lFileNameCsv }, null))
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorZip));
					_myCurrentOperation++;
					publishProgress(new String[] { _myRes.getString(R.string.Synchronize_EndZip), Integer.toString(_myCurrentOperation) });

					_myCurrentOperation++;
					publishProgress(new String[] { _myRes.getString(R.string.Synchronize_BeginSend), Integer.toString(_myCurrentOperation) });
					boolean lIsSendOK = false;

					//Envoi par FTP
					try {
						// The three lists each hold one entry, so one zip goes to one folder; a
						// false return is turned into an error below.
						lIsSendOK = Utils.sendFilesThroughFTP(_myDataBase, _myContext, Arrays.asList(lExportPath), Arrays.asList(lFileNameZip), _myRes.getString(R.string.File_InProgress_Export),
								Arrays.asList(_myRes.getString(R.string.FTPExportStoreFolder)), lFtpParamConnection, new FTPConnect.OnProgressChangeListener() {

									@Override
									public void onProgressChange(int currentOctet, float octetSize, float pourcent) {
										// Byte progress uses empty message and step slots and puts
										// the percent in the fourth slot.
										publishProgress(new String[] { "", "", "", String.valueOf(pourcent) });
									}

								});
					} catch (Exception pE) {
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorSendFileThroughFtp) + " : " + Utils.getExceptionMessage(pE));
					}

					if (lIsSendOK) {
						_myCurrentOperation++;
						publishProgress(new String[] { _myRes.getString(R.string.msg_EndSendStore), Integer.toString(_myCurrentOperation) });

						Calendar lCalend = Calendar.getInstance();
						String lHour = new SimpleDateFormat("hh:mm:ss").format(lCalend.getTime());
						LogLGI.InsertLog(_myDataBase, "STORESTATE", _myIdStore, "Export à " + lHour, lContextND2.myObjectUser.getLoginUser());
						
						String currentDate = Utils.getCurrentDate();

						// A non-numeric SSTIDSTATE throws here after the upload, and the row is
						// reported as failed.
						updateStoreStatus(1, Integer.parseInt(_myIdStore), currentDate);
						// Only the CSV is deleted; the zip stays in the export folder.
						Utils.deleteFileFromSdCard(_myContext, lExportPath, lFileNameCsv);						
					} else {
						throw new Exception(_myRes.getString(R.string.Synchronize_ErrorSendFileThroughFtp));
					}
				} catch (Exception lException) {
					lIsError = true;
					// The error message goes out with an empty step slot and the error marker in
					// the third slot, and the loop goes on to the next row.
					publishProgress(new String[] { _myRes.getString(R.string.diag_msg_error_export) + " : " + Utils.getExceptionMessage(lException), "", _myRes.getString(R.string.ResultExecThread_Error) });
				}
				_myDMThreadExportStore.myCDS_StoreState.nextRow();
			}

			// One failed row turns the result into an error once every row has been tried.
			if (lIsError) {
				throw new Exception(_myRes.getString(R.string.msg_ErrorSendData));
			}

			// The final message takes the total from getNbreOperations as its step.
			publishProgress(new String[] { _myRes.getString(R.string.Synchronize_EndExport), Integer.toString(getNbreOperations()) });
		} catch (Exception pE) {
			lResult = _myRes.getString(R.string.diag_msg_error_export) + " : " + Utils.getExceptionMessage(pE);
			LogLGI.InsertLog(_myDataBase, "ThreadExportStore", "ERROR", Utils.getStackTrace(pE), lContextND2.myObjectUser.getLoginUser());
		}

		return lResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Closes the connection opened by the field initializer after the parent has handled the
		// result.
		_myDataBase.close();
	}

	private void updateStoreStatus(int pStatus, int pStoreNum, String pDate) {
		Utils.TransDateToSQliteFormat(pDate);
		
		// Only SSTISEXPORTED is changed, set to pStatus for the matching SSTIDSTATE.
		String lOrder = "UPDATE STORESTATE SET SSTISEXPORTED = " + pStatus + "  WHERE SSTIDSTATE = " + pStoreNum;

		_myDataBase.execSQL(lOrder);
	}

	@Override
	public int getNbreOperations() {
		// Eight steps per store row plus two before the loop; three rows give 3*8+2 = 26.
		return _myDMThreadExportStore.myCDS_StoreState.size() * 8 + 2;
	}
}
