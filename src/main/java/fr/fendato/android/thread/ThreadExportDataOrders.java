/*
 * Exports selected orders to an FTP server in a background ThreadExec task, one order at a time.
 * For each order, it first sends any linked customer still flagged CUSNEEDEXPORT = 1 as its own
 * zipped CSV. It then writes the order header, lines and payments into one CSV, zips it and
 * uploads it to a folder chosen by ORDND2TYPE. A confirmed upload clears the customer flag or
 * marks the order exported in SQLite, while a failure is logged and the loop moves on to the next
 * order. The writable database opened by a constructor is shared by every step and closed only in
 * onPostExecute.
 */
package fr.fendato.android.thread;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import fr.ralrevex.android.fwk.thread.ThreadExec;
import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.FTPConnect;
import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.ManageZipFile;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.datamodules.DM_NewCustomer;
import fr.fendato.android.datamodules.DM_ThreadExportOrders;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.DataUtils;
import fr.fendato.android.utilitaires.Utilitaires;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ThreadExportDataOrders extends ThreadExec {
	/**
	 * Writable connection opened in each constructor, used for logs and status updates, and closed
	 * in onPostExecute, so it stays open for the whole of onExecute.
	 */
	private SQLiteDatabase _myDataBase;
	/**
	 * Holds the order cursor that onExecute walks and the line and payment data sets loaded for
	 * the current order; its field definitions are toggled by the invoice-field helpers.
	 */
	private DM_ThreadExportOrders _myDM_ThreadExportOrders;

	/**
	 * Runs deleteEmptyOrders before activateCdsOrders, so that cleanup is done before the query
	 * that fills myCDS_Order.
	 */
	public ThreadExportDataOrders(Context pContext, ArrayList<String> pListOrderNum) {
		super(pContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_OFF);
		_myDataBase = new DataBaseHelper(pContext).getWritableDatabase();
		DataUtils.deleteEmptyOrders(_myDataBase);
		_myDM_ThreadExportOrders = new DM_ThreadExportOrders(_myContext);
		_myDM_ThreadExportOrders.activateCdsOrders(pListOrderNum);
	}
	
	/**
	 * Loads a single order through activateCdsGrossOrders and, unlike the list constructor, does
	 * not run deleteEmptyOrders first.
	 */
	public ThreadExportDataOrders(Context pContext, int pOrderNum) {
		super(pContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_OFF);
		_myDataBase = new DataBaseHelper(pContext).getWritableDatabase();
		_myDM_ThreadExportOrders = new DM_ThreadExportOrders(_myContext);
		_myDM_ThreadExportOrders.activateCdsGrossOrders(pOrderNum);
	}

	/**
	 * Returns an empty string when all orders are sent or there is nothing to send, and an error
	 * message otherwise; per-order exceptions are caught inside the loop, so one failing order
	 * does not stop the others.
	 */
	@Override
	protected String onExecute(Object... params) {
		
		ContextND2 lContextND2 = ContextND2.getInstance(_myContext);
		
		int lCurrentOperation = 0;

		String lNoOrder;
		String lIsMobileStoreOrder;
		String lDeliveryDate;
		boolean lIsNotInvoiced;
		String lResult = "";
		String lExportPath = lContextND2.getLocalPath_Export(_myContext);
		// Computed once per run, so every CSV and zip built in this run carries the same suffix,
		// e.g. OrderExported_<order>_<ddMMyyyy_HHmmss>.csv.
		SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
		String lCurrentDateAndTime = lSimpleDateFormat.format(new Date());
		boolean lTestExport = false;
		boolean lIsError = false;
		String lFileNameCsv;
		String lFileNameZip;
		// Tracks whether the seven INV* fields are currently excluded from myCDS_Order export, so
		// the field definitions are toggled only when the invoiced state differs from the previous
		// order.
		boolean lIsCDSFieldsExportedStatusChanged = false;
		
		try {
			FtpParamConnection lFtpParam = Utilitaires.getFtpParams(_myContext);
			lFtpParam.setRetryCount(3);

			//Check flag file in FTP Server before execute export thread
			Utils.verifyIfFlagFileExistsInFTP(_myContext, lFtpParam);

			LogLGI.InsertLog(_myDataBase, "ThreadExportDataOrders", "", "Début d'export des commandes", lContextND2.myObjectUser.getLoginUser());

			// With no orders, it reports the empty-file message at the final step count and
			// returns the empty result, the same value a successful run returns.
			if (_myDM_ThreadExportOrders.myCDS_Order.isEmpty()) {
				publishProgress(_myContext.getString(R.string.Synchronize_OrderError_EmptyFile), Integer.toString(getNbreOperations()));
				return lResult;
			}

			SimpleDateFormat lDateFormatAndTimeForShowMessage = new SimpleDateFormat(lContextND2.myDisplayFormatDateForJava + " " + "HH:mm:ss");
			String lDateBeginUpdate = lDateFormatAndTimeForShowMessage.format(Calendar.getInstance().getTime());

			// These two opening steps, the start and file-export messages, match the + 2 in
			// getNbreOperations.
			lCurrentOperation++;
			publishProgress(_myContext.getString(R.string.Synchronize_BeginExport_Orders) + ' ' + lDateBeginUpdate, Integer.toString(lCurrentOperation));

			lCurrentOperation++;
			publishProgress(_myContext.getString(R.string.Synchronize_BeginExportInFile), Integer.toString(lCurrentOperation));

			// Rewinds the cursor; nextRow runs after the inner catch, so a failing order still
			// lets the loop advance.
			_myDM_ThreadExportOrders.myCDS_Order.first();

			while (!_myDM_ThreadExportOrders.myCDS_Order.isAfterLast) {

				try {
					lNoOrder = _myDM_ThreadExportOrders.myCDS_Order.fieldByName("ORDNOORDER").asString();

					LogLGI.InsertLog(_myDataBase, "ThreadExportDataOrders", "", "Début export commande N°" + lNoOrder, lContextND2.myObjectUser.getLoginUser());

					//récupérer les clients liés à la commande
					String lNoCustomer = _myDM_ThreadExportOrders.myCDS_Order.fieldByName("ORDNOCUSTOMER").asString();
					// Only customers still flagged CUSNEEDEXPORT = 1 are selected, so a customer
					// whose flag was cleared by an earlier upload is skipped.
					String lFiltreCustomers = "WHERE CUSNEEDEXPORT = 1 AND CUSNOCUSTOMER = " + lNoCustomer;
					// A new data module is built for each order, so the customer query is rerun
					// against the current flags every time.
					DM_NewCustomer lDM_NewCustomer = new DM_NewCustomer(_myContext, false);
					lDM_NewCustomer.activateCDSCustomer(lFiltreCustomers);

					//export client
					lDM_NewCustomer.myCDS_AddCustomer.first();
					while (!lDM_NewCustomer.myCDS_AddCustomer.isAfterLast) {

						LogLGI.InsertLog(_myDataBase, "ThreadExportDataOrders", "", "Début export client N°" + lNoCustomer, lContextND2.myObjectUser.getLoginUser());

						String lFileNameWithOutExtension = "CustomerExported_" + lNoCustomer + "_" + lCurrentDateAndTime;
						lFileNameCsv = lFileNameWithOutExtension + ".csv";
						lFileNameZip = lFileNameWithOutExtension + ".zip";

						publishProgress(_myContext.getString(R.string.msg_ExportCustomer) + " : " + lNoCustomer, Integer.toString(lCurrentOperation));
						lTestExport = Utils.ExportCDSInFile(lDM_NewCustomer.myCDS_AddCustomer, lFileNameCsv, true, lExportPath, true, false);

						// Any failure in the customer steps throws to the per-order catch, so the
						// order itself is not exported either.
						if (!lTestExport) throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile));

						publishProgress(_myContext.getString(R.string.Synchronize_EndExportInFile), Integer.toString(lCurrentOperation));

						publishProgress(_myContext.getString(R.string.msg_BeginSendcustomer) + " : " + lNoCustomer, Integer.toString(lCurrentOperation));
						publishProgress(_myContext.getString(R.string.Synchronize_BeginZip), Integer.toString(lCurrentOperation));

						lTestExport = ManageZipFile.zip(lFileNameZip, lExportPath, new String[]{lExportPath + lFileNameCsv}, null);
						if (!lTestExport) throw new Exception(_myContext.getString(R.string.Synchronize_ErrorZip));

						publishProgress(_myContext.getString(R.string.Synchronize_EndZip), Integer.toString(lCurrentOperation));
						publishProgress(_myContext.getString(R.string.Synchronize_BeginSend), Integer.toString(lCurrentOperation));

						try {
							lTestExport = Utils.sendFilesThroughFTP(_myDataBase,
									_myContext,
									Arrays.asList(lExportPath),
									Arrays.asList(lFileNameZip),
									_myContext.getString(R.string.File_InProgress_Export),
									Arrays.asList(_myContext.getString(R.string.FTPExportcustomerFolder)),
									lFtpParam,
									new FTPConnect.OnProgressChangeListener() {
										@Override
										public void onProgressChange(int transfered, float size, float percent) {
											// The four-argument form carries only the transfer
											// percent in the fourth slot, leaving message and step
											// empty.
											publishProgress("", "", "", String.valueOf(percent));
										}
									});

						} catch (Exception e) {

							// Wraps the FTP exception so the reported message names the send
							// failure plus the underlying cause.
							throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp) + " : " + Utils.getExceptionMessage(e));
						}

						if (!lTestExport) {
							throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp));
						} else {
							publishProgress(_myContext.getString(R.string.msg_EndSendCustomer), Integer.toString(lCurrentOperation));
							String lHour = new SimpleDateFormat("hh:mm:ss").format(new Date());
							LogLGI.InsertLog(_myDataBase, "CUSTOMER", lNoCustomer, "Export à " + lHour, lContextND2.myObjectUser.getLoginUser());
							// CUSNEEDEXPORT is cleared only after a confirmed send, so a failed
							// upload leaves the customer selectable by the filter on the next run.
							updateCustomerNeedExport(0, Integer.parseInt(lNoCustomer));
						}

						//Delete customer files in SD card
						Utils.deleteFileFromSdCard(_myContext, lExportPath, lFileNameCsv);

						// Advances the customer cursor; without it the inner while loop would
						// never end.
						lDM_NewCustomer.myCDS_AddCustomer.nextRow();
					}

					// Read here and compared after the zip step to pick the FTP destination
					// folder.
					lIsMobileStoreOrder = _myDM_ThreadExportOrders.myCDS_Order.fieldByName("ORDND2TYPE").asString();

					// Teste si c'est une commande a facturer ou non
					if (_myDM_ThreadExportOrders.myCDS_Order.fieldByName("ORDINVOICED").asInteger() == 0) {
						lIsNotInvoiced = true;
					} else {
						lIsNotInvoiced = false;
					}

					// Si commande à facturer et si c'est la première fois, les champs de facture ne sont plus exportés
					if (lIsNotInvoiced && !lIsCDSFieldsExportedStatusChanged) {
						// Example: orders with ORDINVOICED 0, 0, 1 call changeFieldsExportedStatue
						// on the first, nothing on the second, and restoreInvoiceFieldsExported on
						// the third.
						changeFieldsExportedStatue();
						lIsCDSFieldsExportedStatusChanged = true;
					} else if (!lIsNotInvoiced && lIsCDSFieldsExportedStatusChanged) {
						restoreInvoiceFieldsExported();
						lIsCDSFieldsExportedStatusChanged = false;
					}

					// Export commande
					String lFileNameWithOutExtension = "OrderExported_" + lNoOrder + "_" + lCurrentDateAndTime;
					lFileNameCsv = lFileNameWithOutExtension + ".csv";
					lFileNameZip = lFileNameWithOutExtension + ".zip";

					lCurrentOperation++;
					publishProgress(_myContext.getString(R.string.msg_ExportOrder) + " : " + lNoOrder, Integer.toString(lCurrentOperation));

					// Teste si la date de livraison est renseignée
					lDeliveryDate = _myDM_ThreadExportOrders.myCDS_Order.fieldByName("ORDDELIVERYDATE").asString();
					// Checked only after the customer upload, so a customer may already be sent
					// when its order fails for a missing delivery date.
					if (lDeliveryDate == null || lDeliveryDate.equals("")) {
						throw new Exception(_myContext.getString(R.string.msg_NotHaveDelivreyDate));
					}

					// EXPORT ORDERS
					lTestExport = Utils.ExportCDSInFile(_myDM_ThreadExportOrders.myCDS_Order, lFileNameCsv, true, lExportPath, true, false);

					if (!lTestExport)
						throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile) + " (ORDERS)");

					// Loads the lines of the order at the current cursor position, so it must come
					// after the header export and before the line export.
					_myDM_ThreadExportOrders.activateCdsOrderLine();

					// EXPORT ORDERLINE
					lTestExport = Utils.ExportCDSInFile(_myDM_ThreadExportOrders.myCDS_OrderLine,
							lFileNameCsv,
							false,
							lExportPath,
							false,
							true);

					if (!lTestExport) throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile) + " (ORDERLINE)");

					// Payments are written only when the order has any; with none, lTestExport
					// keeps the result of the line export and the check below passes.
					_myDM_ThreadExportOrders.activateCdsReglements();
					if (!_myDM_ThreadExportOrders._myCDS_ListReglementInOrder.isEmpty())
						lTestExport =
								Utils.ExportCDSInFile(_myDM_ThreadExportOrders._myCDS_ListReglementInOrder,
										lFileNameCsv,
										false,
										lExportPath,
										false,
										true);

					if (!lTestExport) throw new Exception(_myContext.getString(R.string.Synchronize_ErrorExportInFile) + " (PAYMENT)");

					lCurrentOperation++;
					publishProgress(_myContext.getString(R.string.Synchronize_EndExportInFile), Integer.toString(lCurrentOperation));

					// Envoi commande par Ftp
					lCurrentOperation++;
					publishProgress(_myContext.getString(R.string.msg_BeginSendOrder) + " : " + lNoOrder, Integer.toString(lCurrentOperation));

					lCurrentOperation++;
					publishProgress(_myContext.getString(R.string.Synchronize_BeginZip), Integer.toString(lCurrentOperation));

					// Only this one CSV is zipped, so the header, lines and payments all have to
					// be written to lFileNameCsv.
					lTestExport = ManageZipFile.zip(lFileNameZip, lExportPath, new String[]{lExportPath + lFileNameCsv}, null);
					if (!lTestExport) throw new Exception(_myContext.getString(R.string.Synchronize_ErrorZip));

					lCurrentOperation++;
					publishProgress(_myContext.getString(R.string.Synchronize_EndZip), Integer.toString(lCurrentOperation));

					lCurrentOperation++;
					publishProgress(_myContext.getString(R.string.Synchronize_BeginSend), Integer.toString(lCurrentOperation));

					try {
						List<String> lListOfExportFolders;

						// An ORDND2TYPE equal to the mobile-order mode string goes to the orders
						// folder; any other value goes to the from-store folder.
						if (lIsMobileStoreOrder.equals(_myContext.getString(R.string.Mode_CreateOrder_MobilOrder))) {
							lListOfExportFolders = Arrays.asList(_myContext.getString(R.string.FTPExportOrdersFolder));
						} else {
							lListOfExportFolders = Arrays.asList(_myContext.getString(R.string.FTPExportOrdersFromStoreFolder));
						}

						lTestExport = Utils.sendFilesThroughFTP(_myDataBase,
								_myContext,
								Arrays.asList(lExportPath),
								Arrays.asList(lFileNameZip),
								_myContext.getString(R.string.File_InProgress_Export),
								lListOfExportFolders,
								lFtpParam,
								new FTPConnect.OnProgressChangeListener() {
									@Override
									public void onProgressChange(int transfered, float size, float percent) {
										publishProgress("", "", "", String.valueOf(percent));
									}
								});

					} catch (Exception e) {
						throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp) + " : " + Utils.getExceptionMessage(e));
					}

					if (!lTestExport) {
						throw new Exception(_myContext.getString(R.string.Synchronize_ErrorSendFileThroughFtp));
					} else {
						lCurrentOperation++;
						publishProgress(_myContext.getString(R.string.msg_EndSendOrder), Integer.toString(lCurrentOperation));
						String lHour = new SimpleDateFormat("hh:mm:ss").format(new Date());
						LogLGI.InsertLog(_myDataBase, "ORDERS", lNoOrder, "Export à " + lHour, lContextND2.myObjectUser.getLoginUser());
						String lCurrentDate = Utils.getCurrentDate();
						// ORDSTATUS becomes 1, with the current date as export date, only after a
						// confirmed upload.
						updateOrderStatus(1, Integer.parseInt(lNoOrder), lCurrentDate);
					}

					//Delete order files in SD card
					Utils.deleteFileFromSdCard(_myContext, lExportPath, lFileNameCsv);


				} catch (Exception e) {
					// Marks the run as failed but lets the loop continue; the third progress value
					// carries the error result string.
					lIsError = true;
					publishProgress(_myContext.getString(R.string.diag_msg_error_export) + " : " + Utils.getExceptionMessage(e), "", _myContext.getString(R.string.ResultExecThread_Error));
					LogLGI.InsertLog(_myDataBase, "ThreadExportDataOrders", "ERROR", Utils.getStackTrace(e), lContextND2.myObjectUser.getLoginUser());
				}

				_myDM_ThreadExportOrders.myCDS_Order.nextRow();
			}

			// Any single order error turns the whole run into a failure, but only after every
			// order has been attempted.
			if (!lIsError) {
				publishProgress(_myContext.getString(R.string.Synchronize_EndExport), Integer.toString(getNbreOperations()));
			} else {
				throw new Exception(_myContext.getString(R.string.msg_ErrorSendData));
			}
		} catch (Exception e) {
			Utils.printStackTrace(e);
			// A non-empty result is how the caller learns the run failed.
			lResult = _myContext.getString(R.string.diag_msg_error_export) + " : " + Utils.getExceptionMessage(e);
			LogLGI.InsertLog(_myDataBase, "ThreadExportDataOrders", "ERROR", Utils.getStackTrace(e), lContextND2.myObjectUser.getLoginUser());
		}

		return lResult;
	}

	/**
	 * Excludes the seven invoice fields from later exports of myCDS_Order; the change stays on the
	 * field definitions until restoreInvoiceFieldsExported runs.
	 */
	private void changeFieldsExportedStatue() {
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVVALIDATE").getFieldDef().setIsFieldExported(false);
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVINVOICENUMBER").getFieldDef().setIsFieldExported(false);
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVNOSOCAUX").getFieldDef().setIsFieldExported(false);
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVCREATIONDATE").getFieldDef().setIsFieldExported(false);
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVCREATOR").getFieldDef().setIsFieldExported(false);
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVLASTMODIFDATE").getFieldDef().setIsFieldExported(false);
		_myDM_ThreadExportOrders.myCDS_Order.fieldByName("INVCONTRACTTYPE").getFieldDef().setIsFieldExported(false);

	}

	/**
	 * Re-enables exactly the fields that changeFieldsExportedStatue turns off, so both lists must
	 * stay in step.
	 */
	private void restoreInvoiceFieldsExported() {
		for (String lFieldName : new String[]{"INVVALIDATE", "INVINVOICENUMBER", "INVNOSOCAUX", "INVCREATIONDATE", "INVCREATOR", "INVLASTMODIFDATE", "INVCONTRACTTYPE"}) {
			_myDM_ThreadExportOrders.myCDS_Order.fieldByName(lFieldName).getFieldDef().setIsFieldExported(true);
		}
	}

	/**
	 * Closes the database opened by the constructor after the base handling, so nothing may use
	 * _myDataBase after this.
	 */
	@Override
	protected void onPostExecute(String pResult) {
		super.onPostExecute(pResult);
		_myDataBase.close();
	}

	/**
	 * pDate is converted with TransDateToSQliteFormat and quoted, while the status and order
	 * number are inlined as integers.
	 */
	private void updateOrderStatus(int pStatus, int pOrderNum, String pDate) {
		String lDataToSqliteFormat = Utils.TransDateToSQliteFormat(pDate);
		String lOrder = "UPDATE ORDERS SET ORDSTATUS = " + pStatus + ", ORDEXPORTDATE = '" + lDataToSqliteFormat + "' WHERE ORDNOORDER = " + pOrderNum;
		_myDataBase.execSQL(lOrder);
	}
	/**
	 * Called with 0 after a customer upload, which takes the customer out of the CUSNEEDEXPORT = 1
	 * filter used in onExecute.
	 */
	private void updateCustomerNeedExport(int pNeedExport, int pCustomerNum) {
		String lOrder = "UPDATE CUSTOMER SET CUSNEEDEXPORT = " + pNeedExport + " WHERE CUSNOCUSTOMER = " + pCustomerNum;
		_myDataBase.execSQL(lOrder);
	}

	/**
	 * Allows eight steps per order plus two opening steps, e.g. 3 orders give 3 * 8 + 2 = 26; also
	 * used as the step value for the empty and final messages.
	 */
	@Override
	public int getNbreOperations() {
		return (_myDM_ThreadExportOrders.myCDS_Order.size() * 8) + 2;
	}

}
