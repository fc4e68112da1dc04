/*
 * Exports one order on a background task and reports the outcome as a string, where an empty
 * string means success. For each loaded order row, doInBackground writes the matching customer
 * rows, the order header, its lines and any payments into one CSV, zips it, and adds the zip to
 * the export session. If a customer document path is found, it is added as a picture. The order is
 * then marked exported and the local files are deleted. Failures on one row are logged and folded
 * into one error message. onPostExecute releases the repository, then either starts a
 * SendOrderTask or shows an error dialog.
 */
package unnamed;

import android.content.res.Resources;
import android.database.Cursor;
import android.widget.Toast;

import fr.fendato.android.nd2.Act_StoreOrder;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;

public final class ExportOrdersTask extends BackgroundTask {
	public final boolean compactMode;
	/**
	 * Supplies the resources and the current order used by onPostExecute.
	 */
	public final OrderFragment owner;
	/**
	 * Holds the order, order-line and payment tables that doInBackground fills; it is released in
	 * onPostExecute.
	 */
	public final OrderRepository orderData;
	public final int orderId;
	/**
	 * Trimmed and sanitised into the middle part of every exported file name.
	 */
	public final String label;
	
	public ExportOrdersTask(OrderFragment owner, Act_StoreOrder orderLine, int orderId, String label, boolean compactMode) {
		super(orderLine, ProgressMode.PROGRESS_ON);
		this.owner = owner;
		this.label = label;
		this.orderId = orderId;
		this.compactMode = compactMode;
		// Built here so it exists before doInBackground runs; onPostExecute releases it once.
		this.orderData = new OrderRepository(this._myContext, ExportType.MobilOrder);
	}
	
	// Excludes the invoice columns from the order export
	public final void resetInvoiceFlags() {
		orderData.orderTable.getField("INVVALIDATE").column.editable = false;
		orderData.orderTable.getField("INVINVOICENUMBER").column.editable = false;
		orderData.orderTable.getField("INVNOSOCAUX").column.editable = false;
		orderData.orderTable.getField("INVCREATIONDATE").column.editable = false;
		orderData.orderTable.getField("INVCREATOR").column.editable = false;
		orderData.orderTable.getField("INVLASTMODIFDATE").column.editable = false;
		orderData.orderTable.getField("INVCONTRACTTYPE").column.editable = false;
	}
	
	public final String findCustomerDocument(String customerId) {
		// Joins documents to their tasks through DOCUMENTTASKS and keeps only tasks flagged
		// TASISNOTTASKSENT = 1. The subject is a string resource that the quote in the next
		// literal closes.
		StringBuilder builder = new StringBuilder("SELECT DOCCHEMINACCES, DOCNOMFICHIER  FROM DOCUMENT  INNER JOIN  DOCUMENTTASKS ON  DOCUMENT.DOCNODOCUMENT = DOCUMENTTASKS.DORNODOCUMENT  INNER JOIN  TASKS ON  DOCUMENTTASKS.DORNOTASK = TASKS.TASNOTASKS  WHERE TASKS.TASISNOTTASKSENT = 1 AND TASKS.TASSUBJECT = '");
		// customerId is appended after the closing quote, with no quotes of its own.
		String query = ColumnRegistry.appendResourceAndValue(2132022070, _myContext, "' AND TASKS.TASNOCUSTOMER = ", customerId, builder);
		Cursor cur = DatabaseProvider.getDatabase(this.orderData.context).rawQuery(query, null);
		// If several documents match, the last row is used. The access path and file name are
		// joined with no separator. No match gives "", which the caller treats as no document.
		String result = cur.moveToLast()
				? cur.getString(cur.getColumnIndex("DOCCHEMINACCES")) + cur.getString(cur.getColumnIndex("DOCNOMFICHIER"))
				: "";
		cur.close();
		return result;
	}
	
	public final boolean exportCustomers(ClientDataSet customerData, String customerId, String baseName, String exportPath) throws Exception {
		new SimpleDateFormat("ddMMyyyy_HHmmss");
		boolean success = false;
		// If the dataset is empty, the loop never runs and false is returned, so the order header
		// export is told to write its header itself.
		customerData.moveTo(0);
		while (!customerData.isAfterLast()) {
			EventLogger2.log(_myContext, "ThreadExportSharedOp_customer", "", "Début export client N°".concat(customerId), SessionManager.getInstance(_myContext).currentUser);
			// baseName is the order file name, so customer rows go into the same CSV that the
			// order, lines and payments are appended to.
			success = ColumnRegistry.exportToCsv(_myContext, customerData, baseName + ".csv", true, exportPath, true, false);
			// A failed write throws, so a false result can only come from an empty dataset.
			if (!success)
				throw new Exception(MessageFormatter.resourceWithSuffix(_myContext, 2132018073, new StringBuilder(), " (CUSTOMER)"));
			String formatted = MessageFormatter.formatNow(new SimpleDateFormat("hh:mm:ss"));
			EventLogger2.log(_myContext, "CUSTOMER_exportSharedOp", customerId, "Export à " + formatted, SessionManager.getInstance(_myContext).currentUser);
			customerData.moveNext();
		}
		return success;
	}
	
	@Override
	public final String doInBackground(Object... params) {
		String result = "";
		int orderId = this.orderId;
		OrderRepository orderData = this.orderData;
		SessionManager session = SessionManager.getInstance(_myContext);
		String exportPath = session.getExportPath(_myContext);
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss");
		// Computed once, so every file written in this run shares the same timestamp.
		String dateTime = MessageFormatter.formatNow(sdf);
		try {
			ExportSession exportSession = ExportHelper.loadFtpSettings(_myContext, true);
			exportSession.maxAttempts = 3;
			// Runs before the loop adds any file to the session.
			ExportHelper.ensureTerminalFileAbsent(exportSession, _myContext);
			EventLogger2.log(_myContext, "ThreadExportDataSharedOp", "", "Début d'export des commandes", session.currentUser);
			orderData.load(orderId);
			// An order with no rows becomes the outer error string instead of a silent success.
			if (orderData.orderTable.records.isEmpty())
				throw new Exception(_myContext.getString(2132019889));
			orderData.orderTable.moveTo(0);
			boolean hasError = false;
			boolean invoiceFlagsReset = false;
			while (!orderData.orderTable.isAfterLast()) {
				// Each row has its own try block, so one failing row is logged and the remaining
				// rows are still exported.
				try {
					String orderNoOrder = orderData.orderTable.getField("ORDNOORDER").asString();
					// Only the first uninvoiced row triggers this. The column flags stay off for
					// every later row because they live on the shared table.
					if (orderData.orderTable.getField("ORDINVOICED").asInt() == 0 && !invoiceFlagsReset) {
						resetInvoiceFlags();
						invoiceFlagsReset = true;
					}
					int noSociete = ExportHelper.getCompanyNumber(_myContext);
					String socauxPrefix = "socaux" + ExportHelper.getCompanyCode(_myContext, noSociete) + "_";
					// Example: " Mag 1/2 " becomes "Mag 1/2" after trim, then "Mag 1_2".
					String cleanName = label.trim().replaceAll("[^a-zA-Z0-9-_. ]", "_");
					// Layout: socaux + company code + "_" + label + "_" + timestamp + tablet id +
					// "_" + order number. There is no separator between the timestamp and the
					// tablet id.
					String nomFichier = socauxPrefix + cleanName + "_" + dateTime
							+ StringUtils3.getTabletId(_myContext) + "_" + orderNoOrder;
					String fileNameCsv = nomFichier + ".csv";
					String fileNameZip = nomFichier + ".zip";
					String customerNoCustomer = "";
					String sqlCustomerRepo = "";
					// A row without a delivery date is rejected before any file is written for it.
					if (!orderData.orderTable.getField("ORDDELIVERYDATE").asString().equals("")) {
						customerNoCustomer = orderData.orderTable.getField("ORDNOCUSTOMER").asString();
						sqlCustomerRepo = "WHERE CUSNEEDEXPORT = 1 AND CUSNOCUSTOMER = " + customerNoCustomer;
					} else {
						throw new Exception(_myContext.getString(2132020016));
					}
					// Customer export
					boolean customersExported = false;
					// try-with-resources closes the customer store once its rows are written.
					try (CustomerDeliveryStore customerRepo = new CustomerDeliveryStore(_myContext, false)) {
						customerRepo.queryCustomers(sqlCustomerRepo);
						customersExported = exportCustomers(customerRepo.customerTable, customerNoCustomer, nomFichier, exportPath);
					}
					// Export order header :
					if (ColumnRegistry.exportToCsv(_myContext, orderData.orderTable, fileNameCsv, true, exportPath, !customersExported, false)) {
						// Export order lines :
						String sql = ColumnRegistry.wrapInt(orderData.orderTable.getField("ORDNOORDER").asInt(),
								" SELECT ORDERLINE.*, ORDERLINE.ODLLOCK as ODLPRICEMODIFY  FROM ORDERLINE WHERE ODLNOORDER = ",
								" AND (ODLTYPEASSORTMENT is null OR ODLTYPEASSORTMENT <> 'D')  ORDER BY ODLNOORDER, ODLARRANGEMENT");
						// Cleared before reopening so the table holds only this order's lines.
						orderData.orderLineTable.clear();
						orderData.orderLineTable.open(sql);
						// Appended to the same CSV as the header, not written as a new file.
						boolean exportOK = ColumnRegistry.exportToCsv(_myContext, orderData.orderLineTable, fileNameCsv, false, exportPath, false, true);
						if (!exportOK) {
							throw new Exception(_myContext.getString(2132018073) + " (ORDERLINE)");
						}
						// Export payments :
						orderData.loadPayments();
						// With no payments, exportOK keeps the order-line result, so the check
						// below can only fail on a failed payment write.
						if (!orderData.paymentTable.records.isEmpty()) {
							exportOK = ColumnRegistry.exportToCsv(_myContext, orderData.paymentTable, fileNameCsv, false, exportPath, false, true);
						}
						if (!exportOK) {
							throw new Exception(_myContext.getString(2132018073) + " (PAYMENT)");
						}
						String[] files = {exportPath + fileNameCsv};
						if (ZipUtils.zip(fileNameZip, exportPath, files)) {
							String mode = "";
							try {
								// The mode string sent with each file combines a shared resource
								// with either the compact suffix or the normal suffix. The normal
								// suffix is followed by the stored preference when that is not
								// empty.
								if (compactMode) {
									mode = _myContext.getString(2132017567) + _myContext.getString(2132017547);
								} else {
									String status = ZipUtils.readPreference(_myContext, _myContext.getString(2132020569), "");
									mode = _myContext.getString(2132017567) + _myContext.getString(2132017546);
									if (!status.isEmpty()) mode += "/" + status;
								}
								ExportHelper.addFile(_myContext, exportSession, exportPath, fileNameZip, mode);
								String customerDoc = findCustomerDocument(customerNoCustomer);
								if (!customerDoc.equals("")) {
									String customerFileName = _myContext.getString(2132021400) + "_" + nomFichier + ".jpg";
									ExportHelper.addPicture(_myContext, exportSession, customerDoc, mode, customerFileName);
								}
							} catch (Exception ex) {
								// Any failure while adding files is rethrown as one send-error
								// message, which the row-level catch logs.
								throw new Exception(_myContext.getString(2132018075) + " : " + StringUtils2.errorMessage(ex));
							}
							SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
							EventLogger2.log(_myContext, "ORDERS", orderNoOrder, "Partagé\u00a0 " + timeFormat.format(new Date()), session.currentUser);
							// SQL UPDATE query :
							StringBuilder updateSql = MessageFormatter.builderOf("UPDATE ORDERS SET ORDSTATUS = 1, ORDEXPORTDATE = '",
									DateUtils.format(LocalDateTime.now(), "yyyy-MM-dd"),
									"', ORDND2TYPE = '");
							ColumnRegistry.appendResource(_myContext, 2132017854, updateSql,
									"' WHERE ORDNOORDER = ");
							// The UPDATE is built on the task's orderId field.
							String updateQuery = updateSql.append(orderId).toString();
							// The order is marked exported and the local CSV and zip are deleted
							// only after zipping and adding the files to the session have
							// succeeded.
							DatabaseProvider.execute(_myContext, updateQuery);
							FileUtils.deleteFile(_myContext, exportPath, fileNameCsv);
							FileUtils.deleteFile(_myContext, exportPath, fileNameZip);
						} else {
							throw new Exception(_myContext.getString(2132018076));
						}
					} else {
						throw new Exception(_myContext.getString(2132018073) + " (ORDERS)");
					}
				} catch (Exception ex) {
					// Records the failure and continues; hasError turns it into a single error
					// after the loop.
					EventLogger2.log(_myContext, "ThreadExportDataSharedOp", "ERROR", StringUtils2.stackTrace(ex), session.currentUser);
					hasError = true;
				}
				// Kept outside the inner try so the cursor advances even after a failed row.
				orderData.orderTable.moveNext();
			}

			if (hasError) {
				throw new Exception(_myContext.getString(2132019959));
			}
		} catch (Exception ex) {
			// Any failure leaves a non-empty result, which onPostExecute reads as an error.
			result = SqlBuilder.appendError(_myContext, 2132020122, new StringBuilder(), " : ", ex);
			EventLogger2.log(_myContext, "ThreadExportDataSharedOp", "ERROR", StringUtils2.stackTrace(ex), session.currentUser);
		}
		return result;
	}

	@Override
	public final void onPostExecute(String responseStream) {
		super.onPostExecute(responseStream);
		DatabaseHelper.release(orderData);
		final OrderFragment caller = owner;
		final Resources res = caller.resources;
		// Only the exact empty string from doInBackground counts as success.
		boolean success = responseStream.equals("");
		if (success) {
			String message = res.getString(2132020181);
			if (caller.acceptEmptyOrder) {
				message = res.getString(2132020182);
			}
			Toast.makeText(this._myContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			// The order number comes from the owner's order context. afterExport is set before
			// execute so the send task knows it follows an export.
			SendOrderTask sendTask = new SendOrderTask(this, this._myContext, ProgressMode.PROGRESS_ON,
					caller.orderContext.order.getField("ORDNOORDER").asInt());
			sendTask.afterExport = true;
			sendTask.execute();
		} else {
			// Error message :
			String title = res.getString(2132020129);
			DialogUtils.showError(this._myContext, title, responseStream);
		}
	}
}
