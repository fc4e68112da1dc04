/*
 * Exports the rows of the order dataset activated for one order number to a shared-operations
 * folder over FTP. For each row it writes the order, its lines and its payments into one CSV, zips
 * it, uploads the zip, logs the time, sets ORDSTATUS to 1 with an export date, and deletes the
 * CSV. A failing row is logged and skipped, so the remaining rows are still sent. The invoice
 * columns are left out of the CSV for orders not invoiced. The result string is empty on success;
 * otherwise it holds an error message.
 */
package fr.fendato.android.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.ManageZipFile;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_ThreadExportOrders;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.Utilitaires;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Runs as a progress-showing background task; state is set once in the constructor and used by
 * doInBackground and onPostExecute.
 */
public class ThreadExportDataSharedOp extends AsyncTaskAncestor {
	/**
	 * Opened writable in the constructor and closed in onPostExecute, so every log insert and
	 * status update in doInBackground shares this one connection.
	 */
	private SQLiteDatabase _myDataBase;
	private String _myClientId;
	private int _myNoOrder;
	/**
	 * Holds the order, order line and payment datasets; activating one dataset reloads it, and the
	 * export column flags set on myCDS_Order last for the rest of the run.
	 */
	private DM_ThreadExportOrders _myDM_ThreadExportOrders;

	public ThreadExportDataSharedOp(Context pContext, int pNumOrder, String pClientId) {
		super(pContext, DisplayProgresStatus.PROGRESS_ON);

		_myDataBase = (new DataBaseHelper(pContext)).getWritableDatabase();
		_myClientId = pClientId;
		_myNoOrder = pNumOrder;

		_myDM_ThreadExportOrders = new DM_ThreadExportOrders(_myContext);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected String doInBackground(Object... params) {
		ContextND2 lContextND2 = ContextND2.getInstance(_myContext);

		String lResult = "";
		String lFileNameCsv;
		String lFileNameZip;
		String lExportPath = lContextND2.getLocalPath_Export(_myContext);
		// The timestamp is taken once, so every file of one run shares the same time part even
		// when the loop spans several seconds.
		SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
		String lCurrentDateAndTime = lSimpleDateFormat.format(new Date());
		FtpParamConnection lFtpParam;
		String desPath;

		boolean lIsError = false;
		boolean lTestExport;
		String lNoOrder;
		SimpleDateFormat lDateFormatShowMessage;
		boolean lIsNotInvoiced = false; 
		boolean lIsCDSFieldsExportedStatusChanged = false;
		try {
			lFtpParam = Utilitaires.getFtpParams(_myContext);
			// Both the flag check and each upload below use these parameters, so the retry count
			// must be set first.
			lFtpParam.setRetryCount(3);
			// An exception here ends the whole run through the outer catch before any row is
			// exported.
			Utils.verifyIfFlagFileExistsInFTP(_myContext, lFtpParam);
			LogLGI.InsertLog(_myDataBase, "ThreadExportDataSharedOp", "", "Début d'export des commandes", lContextND2.myObjectUser.getLoginUser());
			// An empty result is an error: the empty-dataset message becomes the returned error
			// text.
			_myDM_ThreadExportOrders.activateCdsOrderForSharedOp(_myNoOrder);

			if (_myDM_ThreadExportOrders.myCDS_Order.isEmpty()) {
				throw new Exception(_myContext.getString(R.string.msg_CDS_Order_Empty));
			}

			lDateFormatShowMessage = new SimpleDateFormat(lContextND2.myDisplayFormatDateForJava + " HH:mm:ss");
			Calendar lCalendar = Calendar.getInstance();

			// nextRow is called outside the inner try, so a row that throws still advances the
			// cursor; without that the loop would never reach isAfterLast.
			_myDM_ThreadExportOrders.myCDS_Order.first();
			while (!_myDM_ThreadExportOrders.myCDS_Order.isAfterLast) {
				try {
					lNoOrder = _myDM_ThreadExportOrders.myCDS_Order.fieldByName("ORDNOORDER").asString();

					// ORDINVOICED equal to 0 marks the order as not invoiced; any other value
					// counts as invoiced.
					if (_myDM_ThreadExportOrders.myCDS_Order.fieldByName("ORDINVOICED").asInteger() == 0)
						lIsNotInvoiced = true;
					else
						lIsNotInvoiced = false;

					if (lIsNotInvoiced) {
						// The invoice fields are hidden at an order that is not invoiced, and shown
						// again at the next invoiced order.
						if (!lIsCDSFieldsExportedStatusChanged) {
							// The flag keeps consecutive non-invoiced rows from hiding the same
							// fields again.
							changeFieldsExportedStatue();
							lIsCDSFieldsExportedStatusChanged = true;
						}
					} else if (lIsCDSFieldsExportedStatusChanged) {
						// These seven names must match those hidden in changeFieldsExportedStatue,
						// or a column would stay hidden for invoiced orders.
						for (String lField : new String[] { "INVVALIDATE", "INVINVOICENUMBER", "INVNOSOCAUX", "INVCREATIONDATE", "INVCREATOR", "INVLASTMODIFDATE", "INVCONTRACTTYPE" })
							_myDM_ThreadExportOrders.myCDS_Order.fieldByName(lField).getFieldDef().setIsFieldExported(true);
						lIsCDSFieldsExportedStatusChanged = false;
					}

					// No separator sits between timestamp, tablet id and order number: client
					// "C1", tablet 7 and order 42 give "C1_" + timestamp + "742.csv".
					lFileNameCsv = _myClientId + "_" + lCurrentDateAndTime + String.valueOf((ContextND2.getInstance(_myContext)).getMyIdTablet()) + lNoOrder + ".csv";
					lFileNameZip = _myClientId + "_" + lCurrentDateAndTime + String.valueOf((ContextND2.getInstance(_myContext)).getMyIdTablet()) + lNoOrder + ".zip";

					String vDelDate = _myDM_ThreadExportOrders.myCDS_Order.fieldByName("ORDDELIVERYDATE").asString();
					// A missing delivery date fails only this row; the inner catch logs it and the
					// loop moves on.
					if (vDelDate == null || vDelDate.equals("")) {
						throw new Exception(_myContext.getString(R.string.msg_NotHaveDelivreyDate));
					}

					// The order row is written with flags true, true, false and the lines and
					// payments with false, false, true to the same CSV name, so this call must
					// come first.
					lTestExport = Utils.ExportCDSInFile(_myDM_ThreadExportOrders.myCDS_Order, lFileNameCsv, true, lExportPath, true, false);
					if (!lTestExport) {
						throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile) + " (ORDERS)");
					}

					// Reloaded on each row, after that row's order export and before its lines are
					// written.
					_myDM_ThreadExportOrders.activateCdsOrderLine();
					lTestExport = Utils.ExportCDSInFile(_myDM_ThreadExportOrders.myCDS_OrderLine, lFileNameCsv, false, lExportPath, false, true);
					if (!lTestExport) {
						throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile) + " (ORDERLINE)");
					}

					_myDM_ThreadExportOrders.activateCdsReglements();
					// With no payments this export is skipped, and lTestExport keeps the true left
					// by the order line export, so the check below passes.
					if (!_myDM_ThreadExportOrders._myCDS_ListReglementInOrder.isEmpty()) {
						lTestExport = Utils.ExportCDSInFile(_myDM_ThreadExportOrders._myCDS_ListReglementInOrder, lFileNameCsv, false, lExportPath, false, true);
					}

					if (!lTestExport) {
						throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile) + " (PAYMENT)");
					}

					// The zip holds only this row's CSV and is written in the export folder.
					lTestExport = ManageZipFile.zip(lFileNameZip, lExportPath, new String[] { lExportPath + lFileNameCsv }, null);
					if (lTestExport == false) {
						throw new Exception(_myContext.getString(R.string.Synchronize_ErrorZip));
					}

					// Envoi par FTP
					try {
						// The destination folder is the two string resources joined with nothing
						// between them.
						desPath = _myContext.getString(R.string.Ftp_Rep_App) + _myContext.getString(R.string.FTPExportFolder_SharedOp);
						Utils.uploadFileToFTPFolder(_myContext, lFtpParam, lExportPath, lFileNameZip, desPath);
					} catch (Exception pE) {
						// The upload failure is wrapped with a readable prefix; the inner catch
						// then fails only this row.
						throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp) + " : " + Utils.getExceptionMessage(pE));
					}

					// On indique dans la base que la commande est exportée
					String lHour = new SimpleDateFormat("hh:mm:ss").format(new Date());
					// The "hh" pattern is a 12-hour clock, so an export at 14:05:09 logs
					// "02:05:09".
					LogLGI.InsertLog(_myDataBase, "ORDERS", lNoOrder, "Partagé à " + lHour, lContextND2.myObjectUser.getLoginUser());

					String currentDate = Utils.getCurrentDate();

					// The status update runs only after a successful upload; a non-numeric order
					// number throws here and the row counts as failed though the zip was already
					// sent.
					updateOrderStatus(1, Integer.parseInt(lNoOrder), currentDate);
					// Only the CSV is deleted; the zip stays in the export folder.
					Utils.deleteFileFromSdCard(_myContext, lExportPath, lFileNameCsv);	
				} catch (Exception lException) {
					// Recorded so the run reports failure after all rows have been tried.
					lIsError = true;
					LogLGI.InsertLog(_myDataBase, "ThreadExportDataSharedOp", "ERROR", Utils.getStackTrace(lException), lContextND2.myObjectUser.getLoginUser());
				}
				_myDM_ThreadExportOrders.myCDS_Order.nextRow();
			}

			// One failed row is enough to turn the whole result into an error message.
			if (lIsError) {
				throw new Exception(_myContext.getString(R.string.msg_ErrorSendData));
			}
		} catch (Exception pE) {
			// A non-empty result is how the caller tells failure from success.
			lResult = _myContext.getString(R.string.msg_error_export_operation) + " : " + Utils.getExceptionMessage(pE);
			LogLGI.InsertLog(_myDataBase, "ThreadExportDataSharedOp", "ERROR", Utils.getStackTrace(pE), lContextND2.myObjectUser.getLoginUser());
			Utils.printStackTrace(pE);
		}

		return lResult;
	}

	/**
	 * Hides the seven invoice columns of myCDS_Order from later CSV exports until doInBackground
	 * sets them back.
	 */
	private void changeFieldsExportedStatue() {
		// On ne récupère pas l'état de facturation
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVVALIDATE").getFieldDef().setIsFieldExported(false);
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVINVOICENUMBER").getFieldDef().setIsFieldExported(false);
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVNOSOCAUX").getFieldDef().setIsFieldExported(false);
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVCREATIONDATE").getFieldDef().setIsFieldExported(false);
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVCREATOR").getFieldDef().setIsFieldExported(false);
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVLASTMODIFDATE").getFieldDef().setIsFieldExported(false);
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVCONTRACTTYPE").getFieldDef().setIsFieldExported(false);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs after the parent's handling of the result, closing the connection opened in the
		// constructor.
		_myDataBase.close();
	}

	/**
	 * Sets ORDSTATUS and ORDEXPORTDATE on the order with this number; the date from
	 * Utils.getCurrentDate is converted to the form stored in SQLite first.
	 */
	private void updateOrderStatus(int pStatus, int pOrderNum, String pDate) {
		String lDataToSqliteFormat = Utils.TransDateToSQliteFormat(pDate);

		String lOrder = "UPDATE ORDERS SET ORDSTATUS = " + pStatus + ", ORDEXPORTDATE = '" + lDataToSqliteFormat + "' WHERE ORDNOORDER = " + pOrderNum;
		_myDataBase.execSQL(lOrder);
	}

}
