/*
 * Keeps the sync queue of a payment terminal app in local database tables: single transactions,
 * closed batches, updates to send to terminals, generic config records and device version records.
 * Each reading or writing method gets DbAdapter.getInstance with a read or write mode and builds a
 * parameterised query or a ContentValues row. After a write it closes the adapter; after a read it
 * releases the cursor. Transactions are stored first and are removed by insertBatch once their
 * whole batch is stored, and getPendingSyncItems reports batch rows as complete and transaction
 * rows as partial items. The two static date formats are shared by every reader and are set to UTC
 * before each parse of the created column.
 */
package com.adyen.adyenpos.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.adyen.adyenpos.DAO.util.ColumnNames;
import com.adyen.adyenpos.DAO.util.DatabaseOperationsEnum;
import com.adyen.adyenpos.DAO.util.TableNames;
import com.adyen.library.ApplicationVersionPaymentDevice;
import com.adyen.library.util.LogDiagnose;
import com.adyen.services.posregistersync.BatchSync;
import com.adyen.services.posregistersync.ExistingGenericConfigItem;
import com.adyen.services.posregistersync.GenericConfigData;
import com.adyen.services.posregistersync.SyncItem;
import com.adyen.services.posregistersync.TerminalUpdateItem;
import com.adyen.services.posregistersync.TransactionItem;
import com.adyen.util.Text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SyncActionDAO {

	private static final String logTag = "adyen-lib-"
			+ SyncActionDAO.class.getSimpleName();
	/**
	 * Readers try this first, for created values with a T between date and time and a trailing Z.
	 * It uses the default locale, and its zone is forced to UTC before each use rather than here.
	 */
	private static final SimpleDateFormat utcDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
	/**
	 * Fallback for created values with a space between date and time and no zone suffix. It is
	 * also set to UTC before each use, so both formats read the stored digits as UTC.
	 */
	private static final SimpleDateFormat localDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	/**
	 * Shared lazily created instance. The class keeps no per-instance state, so all callers share
	 * the static formats and the adapter calls.
	 */
	private static SyncActionDAO instance;

	protected SyncActionDAO() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance. The
	 * constructor is protected, so subclasses and same-package code can still create others.
	 */
	public synchronized static SyncActionDAO getInstance() {
		if (instance == null) {
			instance = new SyncActionDAO();
		}
		return instance;
	}

	/**
	 * Queues one transaction of an open batch, keyed by terminal, batch and transaction id, with
	 * transactionData stored as text. getTransactions and getTransactionsByBatch turn that text
	 * back into bytes. A failed insert is only logged and the method returns normally either way.
	 */
	public void insertTransaction(String terminalId, String transactionId,
			String batchId, String transactionData) {
		ContentValues dbValues = new ContentValues();
		dbValues.put(ColumnNames.KEY_TERMINAL_ID.getColumnName(), terminalId);
		dbValues.put(ColumnNames.KEY_BATCH_ID.getColumnName(), batchId);
		dbValues.put(ColumnNames.KEY_TRANSACTION_ID.getColumnName(),
				transactionId);
		dbValues.put(ColumnNames.KEY_TRANSACTION_DATA.getColumnName(),
				transactionData);
		// The close and the success log come after the insert inside the try, so a failed insert
		// skips both and goes straight to the diagnostic log.
		try {
			DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).insert(
					TableNames.KEY_DATABASE_TABLE_TRANSACTION.getTableName(),
					null, dbValues);
			DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();
			Log.i(logTag, "transaction inserted into the database");
		} catch (SQLException e) {
			LogDiagnose.logException(logTag, "store transaction failed: ", e,
					false);
		}
	}

	/**
	 * Removes every transaction row of one batch for one terminal. The placeholder order is batch
	 * id then terminal id, and the argument array must keep that order or the wrong rows match.
	 * Nothing is caught here, so an android SQLException, which is unchecked, reaches the caller.
	 */
	public void deleteTransactionsByBatch(String batchId, String terminalId) {
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).delete(
				TableNames.KEY_DATABASE_TABLE_TRANSACTION.getTableName(),

				ColumnNames.KEY_BATCH_ID.getColumnName() + " = ? and "
						+ ColumnNames.KEY_TERMINAL_ID.getColumnName() + " = ?",
				new String[] { batchId, terminalId });
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();
	}

	/**
	 * Removes a single transaction matched on all three keys. The three placeholders are bound in
	 * batch, terminal, transaction order, and, like the batch delete, exceptions are not caught.
	 */
	public void deleteTransaction(String batchId, String terminalId,
			String transactionId) {
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).delete(
				TableNames.KEY_DATABASE_TABLE_TRANSACTION.getTableName(),

				ColumnNames.KEY_BATCH_ID.getColumnName() + " = ? and "
						+ ColumnNames.KEY_TERMINAL_ID.getColumnName() + " = ? and "
						+ ColumnNames.KEY_TRANSACTION_ID.getColumnName()
						+ " = ?", new String[] { batchId, terminalId,
						transactionId });
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();
	}

	/**
	 * Deletes all pending updates stored for one terminal. The terminal id is the only filter, so
	 * several rows for the same device are removed at once. Unlike the other deletes, failures
	 * here are logged and not rethrown.
	 */
	public void deleteTerminalUpdates(String deviceId) {
		try {

			DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).delete(
					TableNames.KEY_DATABASE_TABLE_DEVICE_UPDATE.getTableName(),
					ColumnNames.KEY_TERMINAL_ID.getColumnName() + "=?",
					new String[] { deviceId });
			DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();
			Log.i(logTag, "delete terminal update completed");
		} catch (SQLException e) {
			LogDiagnose.logException(logTag,
					"delete terminal update failed: ", e, false);
		}
	}

	/**
	 * Reads every stored transaction, for all terminals and batches, into TransactionItem objects.
	 * The created column is selected but not copied into the items. An empty table gives an empty
	 * list, never null.
	 */
	public List<TransactionItem> getTransactions() {
		List<TransactionItem> transactionItems;
		transactionItems = new ArrayList<TransactionItem>();
		Cursor cursor = DbAdapter
				.getInstance(DatabaseOperationsEnum.READ.getValue())
				.query(true,
						TableNames.KEY_DATABASE_TABLE_TRANSACTION
								.getTableName(),
						new String[] {
								ColumnNames.KEY_TERMINAL_ID.getColumnName(),
								ColumnNames.KEY_BATCH_ID.getColumnName(),
								ColumnNames.KEY_TRANSACTION_ID.getColumnName(),
								ColumnNames.KEY_TRANSACTION_DATA
										.getColumnName(),
								ColumnNames.KEY_CREATED.getColumnName() },
						null, null, null, null, ColumnNames.KEY_TERMINAL_ID
								.getColumnName(), null);
		// moveToFirst returns false on an empty result, so the do-while body runs only when at
		// least one row exists.
		if (cursor.moveToFirst()) {
			do {
				TransactionItem transactionItem = new TransactionItem();
				transactionItem.setTerminalId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_TERMINAL_ID
								.getColumnName())));
				transactionItem.setBatchId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_BATCH_ID
								.getColumnName())));
				transactionItem.setTransactionId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_TRANSACTION_ID
								.getColumnName())));
				// The data column is text. getBytes encodes it with the platform default charset,
				// so the column must hold a non-null value for this call to succeed.
				transactionItem.setSyncData(cursor
						.getString(
								cursor.getColumnIndexOrThrow(ColumnNames.KEY_TRANSACTION_DATA
										.getColumnName())).getBytes());
				transactionItems.add(transactionItem);
			} while (cursor.moveToNext());
		}
		// The cursor is released only after all items are built; the returned list holds plain
		// objects and does not depend on the cursor afterwards.
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);

		return transactionItems;
	}

	/**
	 * Uses the same row mapping as getTransactions, limited to one terminal and one batch through
	 * two bound placeholders in terminal-then-batch order. An empty list means nothing is queued
	 * for that batch.
	 */
	public List<TransactionItem> getTransactionsByBatch(String terminalId, String batchId) {
		List<TransactionItem> transactionItems;
		transactionItems = new ArrayList<TransactionItem>();
		Cursor cursor = DbAdapter
				.getInstance(DatabaseOperationsEnum.READ.getValue())
				.query(true,
						TableNames.KEY_DATABASE_TABLE_TRANSACTION
								.getTableName(),
						new String[] {
								ColumnNames.KEY_TERMINAL_ID.getColumnName(),
								ColumnNames.KEY_BATCH_ID.getColumnName(),
								ColumnNames.KEY_TRANSACTION_ID.getColumnName(),
								ColumnNames.KEY_TRANSACTION_DATA
										.getColumnName(),
								ColumnNames.KEY_CREATED.getColumnName() },
						ColumnNames.KEY_TERMINAL_ID
								.getColumnName() +  "= ?" + " and "
								 +	ColumnNames.KEY_BATCH_ID
								.getColumnName() +  "= ?",
								new String[] {
								        terminalId, 
								        batchId
								        },
						null, null, ColumnNames.KEY_TERMINAL_ID
								.getColumnName(), null);
		if (cursor.moveToFirst()) {
			do {
				TransactionItem transactionItem = new TransactionItem();
				transactionItem.setTerminalId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_TERMINAL_ID
								.getColumnName())));
				transactionItem.setBatchId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_BATCH_ID
								.getColumnName())));
				transactionItem.setTransactionId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_TRANSACTION_ID
								.getColumnName())));
				transactionItem.setSyncData(cursor
						.getString(
								cursor.getColumnIndexOrThrow(ColumnNames.KEY_TRANSACTION_DATA
										.getColumnName())).getBytes());
				transactionItems.add(transactionItem);
			} while (cursor.moveToNext());
		}
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);
		return transactionItems;
	}

	/**
	 * Stores a closed batch. Its loose transaction rows are deleted once it is stored, so the same
	 * batch does not show up both as a complete and as a partial sync item in getPendingSyncItems.
	 */
	public void insertBatch(String deviceId, String batchId, String syncData) {
		ContentValues dbValues = new ContentValues();
		dbValues.put(ColumnNames.KEY_TERMINAL_ID.getColumnName(), deviceId);
		dbValues.put(ColumnNames.KEY_BATCH_ID.getColumnName(), batchId);
		dbValues.put(ColumnNames.KEY_SYNC_TO_PROCESSOR_DATA.getColumnName(),
				syncData);
		// The delete runs inside the try block after the insert. If the insert fails, the
		// transactions are kept and only the log entry is added.
		try {
			DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).insert(
					TableNames.KEY_DATABASE_TABLE_BATCH.getTableName(), null,
					dbValues);
			DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();
			// The arguments follow deleteTransactionsByBatch's batch-then-terminal order, the
			// reverse of this method's own parameters. An SQLException from this delete is caught
			// by the handler below, which leaves the batch stored and its transactions still in
			// place.
			deleteTransactionsByBatch(batchId, deviceId);
			Log.i(logTag, "batch inserted into the database");
		} catch (SQLException e) {
			LogDiagnose.logException(logTag, "store batch failed: ", e, false);
		}
	}

	/**
	 * Removes a stored batch for one terminal. Here the terminal placeholder comes first, so the
	 * array is deviceId then batchId. Exceptions are not caught.
	 */
	public void deleteBatch(String batchId, String deviceId) {

		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).delete(
				TableNames.KEY_DATABASE_TABLE_BATCH.getTableName(),
				ColumnNames.KEY_TERMINAL_ID.getColumnName() + " = ? and "
						+ ColumnNames.KEY_BATCH_ID.getColumnName() + " = ?",
				new String[] { deviceId, batchId });
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();
	}

	/**
	 * Returns every stored batch with its processor data turned into bytes. The created column is
	 * selected but unused, and an empty table gives an empty list.
	 */
	public List<BatchSync> getBatches() {
		List<BatchSync> batches;
		batches = new ArrayList<BatchSync>();
		Cursor cursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(
				true,
				TableNames.KEY_DATABASE_TABLE_BATCH.getTableName(),
				new String[] { ColumnNames.KEY_TERMINAL_ID.getColumnName(),
						ColumnNames.KEY_BATCH_ID.getColumnName(),
						ColumnNames.KEY_SYNC_TO_PROCESSOR_DATA
								.getColumnName(),
						ColumnNames.KEY_CREATED.getColumnName() }, null, null,
				null, null, ColumnNames.KEY_TERMINAL_ID.getColumnName(), null);
		if (cursor.moveToFirst()) {
			do {
				BatchSync batch = new BatchSync();
				batch.setTerminalId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_TERMINAL_ID
								.getColumnName())));
				batch.setBatchId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_BATCH_ID
								.getColumnName())));
				// The processor data text becomes bytes with the default charset, so stored
				// batches need a non-null value in this column.
				batch.setSyncData(cursor
						.getString(
								cursor.getColumnIndexOrThrow(ColumnNames.KEY_SYNC_TO_PROCESSOR_DATA
										.getColumnName())).getBytes());
				batches.add(batch);
			} while (cursor.moveToNext());
		}
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);
		return batches;
	}

	/**
	 * Looks up one batch by terminal and batch id. Rows are collected into a list only to count
	 * them. The single match is returned, and null is returned both when nothing matches and when
	 * several rows match, so the result alone cannot tell those two cases apart.
	 */
	public BatchSync getBatch(String terminalId, String batchId) {
		List<BatchSync> batches;
		batches = new ArrayList<BatchSync>();
		Cursor cursor = DbAdapter
				.getInstance(DatabaseOperationsEnum.READ.getValue())
				.query(true,
						TableNames.KEY_DATABASE_TABLE_BATCH.getTableName(),
						new String[] {
								ColumnNames.KEY_TERMINAL_ID.getColumnName(),
								ColumnNames.KEY_BATCH_ID.getColumnName(),
								ColumnNames.KEY_SYNC_TO_PROCESSOR_DATA
										.getColumnName(),
								ColumnNames.KEY_CREATED.getColumnName() },
								ColumnNames.KEY_TERMINAL_ID
								.getColumnName() +  "= ?" + " and "
								 +	ColumnNames.KEY_BATCH_ID
								.getColumnName() +  "= ?",
								new String[] {
								        terminalId, 
								        batchId
								        },
								        null, null, ColumnNames.KEY_TERMINAL_ID
								.getColumnName(), null);
		if (cursor.moveToFirst()) {
			do {
				BatchSync batch = new BatchSync();
				batch.setTerminalId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_TERMINAL_ID
								.getColumnName())));
				batch.setBatchId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_BATCH_ID
								.getColumnName())));
				batch.setSyncData(cursor
						.getString(
								cursor.getColumnIndexOrThrow(ColumnNames.KEY_SYNC_TO_PROCESSOR_DATA
										.getColumnName())).getBytes());
				batches.add(batch);
			} while (cursor.moveToNext());
		}
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);
		// Example: two rows for the same terminal and batch give size 2 and a null result, the
		// same as zero rows.
		if (batches.size() > 1) {
			return null;
		} else {
			if(batches.size() == 0){
				//no values found
				return null;
			} else {
				return batches.get(0);
			}
		}
	}

	/**
	 * Converts the items from getPendingSyncItems to the service-layer SyncItem, copying terminal
	 * id, batch id and the partial flag. The parsed timestamp is not carried over. The order and
	 * count match the pending list.
	 */
	public List<SyncItem> getSyncItems() {
		List<SyncItem> returnSyncItems = new ArrayList<SyncItem>();
		// Two classes named SyncItem are in play. The imported one is what this method returns,
		// and the fully qualified one is what getPendingSyncItems produces.
		List<com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncItem> syncItems = getPendingSyncItems();
		for (com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncItem syncItem : syncItems) {
			SyncItem returnSyncItem = new SyncItem();
			returnSyncItem.setTerminalId(syncItem.getTerminalId());
			returnSyncItem.setBatchId(syncItem.getBatchId());
			returnSyncItem.setPartial(syncItem.getPartial());
			returnSyncItems.add(returnSyncItem);
		}
		return returnSyncItems;
	}

	/**
	 * Builds the list of work still to sync. Rows from the batch table come first and are marked
	 * complete, then rows from the transaction table follow and are marked partial. Because
	 * insertBatch deletes a batch's transactions after storing it, a batch normally shows up in
	 * only one of the two passes. Rows with a blank terminal id are dropped in both passes.
	 */
	public List<com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncItem> getPendingSyncItems() {

		List<com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncItem> syncItems = new ArrayList<com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncItem>();
		// First pass selects only terminal id, batch id and created from the batch table, so no
		// processor data is loaded while listing.
		Cursor cursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(
				true,
				TableNames.KEY_DATABASE_TABLE_BATCH.getTableName(),
				new String[] { ColumnNames.KEY_TERMINAL_ID.getColumnName(),
						ColumnNames.KEY_BATCH_ID.getColumnName(),
						ColumnNames.KEY_CREATED.getColumnName() }, null, null, null,
				null, ColumnNames.KEY_TERMINAL_ID.getColumnName(), null);
		if (cursor.moveToFirst()) {
			do {
				com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncItem syncItem = new com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncItem();

				syncItem.setTerminalId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_TERMINAL_ID
								.getColumnName())));
				syncItem.setBatchId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_BATCH_ID
								.getColumnName())));
                /*
         * parse timestamp
         */

				try {
					// Setting the zone on both shared formats right before parsing keeps every
					// parse in UTC, whichever reader used the formats last.
					utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					localDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					syncItem.setTimestamp(utcDateFormat.parse(cursor
							.getString(cursor
									.getColumnIndex(ColumnNames.KEY_CREATED
											.getColumnName()))));
				} catch (ParseException e) {
					//TODO edge case handle upgrade situation where date format changed for earlier sqlite entries
					Log.i(logTag, "Using backward compatibility for "
							+ cursor.getString(cursor
									.getColumnIndex(ColumnNames.KEY_CREATED
											.getColumnName())));
					// Reached when the stored value is not in the T and Z form, for example one
					// with a space between date and time. If this parse also fails, the timestamp
					// is left unset by this method and the item is still added.
					try {
						syncItem.setTimestamp(localDateFormat.parse(cursor
								.getString(cursor
										.getColumnIndex(ColumnNames.KEY_CREATED
												.getColumnName()))));
					} catch (ParseException e1) {
						Log.w(logTag, "Unable to parse date "
								+ cursor.getString(cursor
								.getColumnIndex(ColumnNames.KEY_CREATED
										.getColumnName())) + " for " + syncItem.getTerminalId(), e1);
					}

				}
				// Batch-table rows stand for complete batches, hence false; the second pass sets
				// true for transaction rows.
				syncItem.setPartial(false);
                /*
                     * Do not add if the deviceId is not properly set.
                     */
				if (!Text.isBlank(syncItem.getTerminalId())) {
					syncItems.add(syncItem);
				}
			} while (cursor.moveToNext());
		}
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);

		// The second pass reuses the cursor variable after the first cursor has been released. It
		// builds one item per returned transaction row, with the same timestamp handling and
		// blank-terminal check as the first pass.
		cursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(true,
				TableNames.KEY_DATABASE_TABLE_TRANSACTION.getTableName(),
				new String[] { ColumnNames.KEY_TERMINAL_ID.getColumnName(),
						ColumnNames.KEY_BATCH_ID.getColumnName(),
						ColumnNames.KEY_CREATED.getColumnName() }, null, null, null,
				null, ColumnNames.KEY_TERMINAL_ID.getColumnName(), null);
		if (cursor.moveToFirst()) {
			do {
				com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncItem syncItem = new com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.SyncItem();
				syncItem.setTerminalId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_TERMINAL_ID
								.getColumnName())));
				syncItem.setBatchId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_BATCH_ID
								.getColumnName())));

                /*
                 * parse timestamp
                 */
				try {
					utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					localDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					syncItem.setTimestamp(utcDateFormat.parse(cursor
							.getString(cursor
									.getColumnIndex(ColumnNames.KEY_CREATED
											.getColumnName()))));
				} catch (ParseException e) {
					//TODO edge case handle upgrade situation where date format changed for earlier sqlite entries
					Log.i(logTag, "Using backward compatibility for "
							+ cursor.getString(cursor
									.getColumnIndex(ColumnNames.KEY_CREATED
											.getColumnName())));
					try {
						syncItem.setTimestamp(localDateFormat.parse(cursor
								.getString(cursor
										.getColumnIndex(ColumnNames.KEY_CREATED
												.getColumnName()))));
					} catch (ParseException e1) {
						Log.w(logTag, "Unable to parse date "
								+ cursor.getString(cursor
								.getColumnIndex(ColumnNames.KEY_CREATED
										.getColumnName())) + " for " + syncItem.getTerminalId(), e1);
					}
				}
				// indicate that there is only a partial batch
				syncItem.setPartial(true);

                /*
                 * Do not add if the deviceId is not properly set.
                 */
				if (!Text.isBlank(syncItem.getTerminalId())) {
					syncItems.add(syncItem);
				}
			} while (cursor.moveToNext());
		}
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);

		return syncItems;
	}

	/**
	 * Stores one update for a terminal. The item's byte payload is turned into text with the
	 * platform default charset, and the update readers turn it back with getBytes. Failures are
	 * logged and swallowed.
	 */
	public void insertTerminalUpdate(TerminalUpdateItem terminalUpdateItem) {
		ContentValues dbValues = new ContentValues();
		dbValues.put(ColumnNames.KEY_TERMINAL_ID.getColumnName(),
				terminalUpdateItem.getTerminalId());
		dbValues.put(ColumnNames.KEY_SYNC_TO_TERMINAL_DATA.getColumnName(),
				new String(terminalUpdateItem.getSyncData()));
		try {
			DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).insert(
					TableNames.KEY_DATABASE_TABLE_DEVICE_UPDATE.getTableName(),
				null, dbValues);
			DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();
			Log.i(logTag, "terminal updates inserted into the database");
		} catch (SQLException e) {
			LogDiagnose.logException(logTag,
					"store terminal updates failed: ", e, false);
		}
	}

	/**
	 * Returns the one pending update for a terminal, with its pid column in text form. Zero rows
	 * give null after an info log. More than one row throws android.database.SQLException, which
	 * is unchecked.
	 */
	public com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TerminalUpdateItem getTerminalUpdate(
			String terminalId) {
		List<com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TerminalUpdateItem> terminalUpdates;
		terminalUpdates = new ArrayList<com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TerminalUpdateItem>();
		Cursor cursor = DbAdapter
				.getInstance(DatabaseOperationsEnum.READ.getValue())
				.query(true,
						TableNames.KEY_DATABASE_TABLE_DEVICE_UPDATE
								.getTableName(),
						new String[] {
								ColumnNames.KEY_PID.getColumnName(),
								ColumnNames.KEY_TERMINAL_ID.getColumnName(),
								ColumnNames.KEY_SYNC_TO_TERMINAL_DATA
										.getColumnName(),
								ColumnNames.KEY_CREATED.getColumnName() },
						ColumnNames.KEY_TERMINAL_ID.getColumnName() + "=?",
						new String[] { terminalId }, null, null, ColumnNames.KEY_TERMINAL_ID
								.getColumnName(), null);
		if (cursor.moveToFirst()) {
			do {
				com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TerminalUpdateItem terminalUpdate = new com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TerminalUpdateItem();
				// The pid column is read as an int and turned into its decimal string, so a pid of
				// 42 becomes "42".
				terminalUpdate.setPid(Integer
						.toString(cursor.getInt(cursor
								.getColumnIndexOrThrow(ColumnNames.KEY_PID
										.getColumnName()))));
				terminalUpdate.setTerminalId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_TERMINAL_ID
								.getColumnName())));
				terminalUpdate.setSyncData(cursor
						.getString(
								cursor.getColumnIndexOrThrow(ColumnNames.KEY_SYNC_TO_TERMINAL_DATA
										.getColumnName())).getBytes());
                /*
                 * parse timestamp
                 */


				try {
					utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					localDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					terminalUpdate
							.setTimestamp(utcDateFormat
									.parse(cursor.getString(cursor
									.getColumnIndex(ColumnNames.KEY_CREATED
											.getColumnName())))
							);
				} catch (ParseException e) {
					//TODO edge case handle upgrade situation where date format changed for earlier sqlite entries
					Log.i(logTag, "Using backward compatibility for "
							+ cursor.getString(cursor
									.getColumnIndex(ColumnNames.KEY_CREATED
											.getColumnName())));
					try {
						terminalUpdate.setTimestamp(localDateFormat.parse(cursor
								.getString(cursor
										.getColumnIndex(ColumnNames.KEY_CREATED
												.getColumnName())))
								);
					} catch (ParseException e1) {
						Log.w(logTag, "Unable to parse date "
								+ cursor.getString(cursor
								.getColumnIndex(ColumnNames.KEY_CREATED
										.getColumnName())) + " for " + terminalUpdate.getPid(), e1);
					}
				}

				terminalUpdates.add(terminalUpdate);
			} while (cursor.moveToNext());
		}
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);

		// Three outcomes: no row gives null, exactly one returns it, several throw.
		// insertTerminalUpdate does not check for an existing row, so a second insert for the same
		// terminal without deleteTerminalUpdates in between makes this method throw.
		if (terminalUpdates.size() < 1) {
			Log.i(logTag,
					"no terminal update items for terminal " + terminalId);
			return null;
		} else {
			if (terminalUpdates.size() == 1) {
				return terminalUpdates.get(0);
			} else {
				// Thrown after closeCursor, so the cursor is already released on this path.
				throw new SQLException("multiple terminal update items found");
			}
		}
	}

	/**
	 * Lists pending updates for all terminals. The pid column is not selected here, so items carry
	 * only terminal id, data and timestamp. No rows give an empty list, not null.
	 */
	public List<com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TerminalUpdateItem> getTerminalUpdates() {
		List<com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TerminalUpdateItem> terminalUpdates;
		terminalUpdates = new ArrayList<com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TerminalUpdateItem>();
		Cursor cursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue())
				.query(true,
						TableNames.KEY_DATABASE_TABLE_DEVICE_UPDATE
								.getTableName(),
						new String[] {
								ColumnNames.KEY_TERMINAL_ID.getColumnName(),
								ColumnNames.KEY_SYNC_TO_TERMINAL_DATA
										.getColumnName(),
								ColumnNames.KEY_CREATED.getColumnName() }, null, null,
						null, null,
						ColumnNames.KEY_TERMINAL_ID.getColumnName(), null);
		if (cursor.moveToFirst()) {
			do {
				com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TerminalUpdateItem terminalUpdate = new com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.TerminalUpdateItem();
				terminalUpdate.setTerminalId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_TERMINAL_ID
								.getColumnName())));
				terminalUpdate
						.setSyncData(cursor
								.getString(
										cursor.getColumnIndexOrThrow(ColumnNames.KEY_SYNC_TO_TERMINAL_DATA.getColumnName()))
								.getBytes());
                /*
                 * parse timestamp
                 */

                try {
					utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					localDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					terminalUpdate
							.setTimestamp(utcDateFormat
									.parse(cursor.getString(cursor
									.getColumnIndex(ColumnNames.KEY_CREATED
											.getColumnName())))
							);
				} catch (ParseException e) {
					//TODO edge case handle upgrade situation where date format changed for earlier sqlite entries
					Log.i(logTag, "Using backward compatibility for "
							+ cursor.getString(cursor
									.getColumnIndex(ColumnNames.KEY_CREATED
											.getColumnName())));
					try {
						terminalUpdate.setTimestamp(localDateFormat.parse(cursor
								.getString(cursor
										.getColumnIndex(ColumnNames.KEY_CREATED
												.getColumnName())))
								);
					} catch (ParseException e1) {
						Log.w(logTag, "Unable to parse date "
								+ cursor.getString(cursor
								.getColumnIndex(ColumnNames.KEY_CREATED
										.getColumnName())) + " for " + terminalUpdate.getPid(), e1);
					}
				}

				terminalUpdates.add(terminalUpdate);
			} while (cursor.moveToNext());
		}
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);

		return terminalUpdates;
	}

	/**
	 * Stores one config record column by column. The name goes into brand model and the version
	 * into version, and the data is stored as default-charset text. Then count goes into install
	 * order, index into length, revision into total update segment, priority into update segment
	 * and flags into update total length. readGenericConfig reads these same columns back, and
	 * failures are logged and swallowed.
	 */
	public void insertGenericConfig(
			GenericConfigData genericConfigData) {
		ContentValues dbValues = new ContentValues();
		dbValues.put(ColumnNames.KEY_BRAND_MODEL.getColumnName(),
				genericConfigData.getName());
		dbValues.put(ColumnNames.KEY_VERSION.getColumnName(),
				genericConfigData.getVersion());
		dbValues.put(ColumnNames.KEY_SYNC_TO_TERMINAL_DATA.getColumnName(),
				new String(genericConfigData.getData()));
		dbValues.put(ColumnNames.KEY_INSTALL_ORDER.getColumnName(),
				genericConfigData.getCount());
        /*
         * length of configuration data
         */
		dbValues.put(ColumnNames.KEY_LENGTH.getColumnName(),
				genericConfigData.getIndex());
		dbValues.put(ColumnNames.KEY_TOTAL_UPDATE_SEGMENT.getColumnName(),
				genericConfigData.getRevision());
		dbValues.put(ColumnNames.KEY_UPDATE_SEGMENT.getColumnName(),
				genericConfigData.getPriority());
		dbValues.put(ColumnNames.KEY_UPDATE_TOTAL_LENGTH.getColumnName(),
				genericConfigData.getFlags());
		
		try {
			// The long returned by insert is used only in the log message below.
			long nrOfRecords = DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).insert(
					TableNames.KEY_DATABASE_TABLE_DEVICE_CONFIG.getTableName(),
					null, dbValues);
			DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();
			Log.i(logTag, String.format("config updates inserted [brandModel:%s, version:%s, installOrder:%s] into the database, row id:%s ",  genericConfigData.getName(), genericConfigData.getVersion(), genericConfigData.getCount(), nrOfRecords));
		} catch (SQLException e) {
			LogDiagnose.logException(logTag, "store config updates failed: ", e, false);
		}
	}

	/**
	 * Counts config rows matching brand model and version, both bound as parameters, while the
	 * table and column names are formatted into the SQL text. COUNT(1) always yields exactly one
	 * row, so moveToFirst always finds it and getInt(0) gives 0 when nothing matches.
	 */
	public int countGenericConfigs(String brandModel,
			String version) {
		int result = 0;
		Cursor cursor = DbAdapter
				.getInstance(DatabaseOperationsEnum.READ.getValue())
				.rawQuery(String.format(
						"SELECT COUNT(1) FROM %s WHERE %s = ? and %s = ?",
						TableNames.KEY_DATABASE_TABLE_DEVICE_CONFIG.getTableName(),
						ColumnNames.KEY_BRAND_MODEL.getColumnName(),
						ColumnNames.KEY_VERSION.getColumnName()),
						new String[] { brandModel, version });
		cursor.moveToFirst();
		result = cursor.getInt(0);
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);
		return result;
	}

	/**
	 * Looks up the config record for one brand model, version and install order. The install order
	 * comes in as a string and is bound like the other two values. With several matches only the
	 * first is returned; with none, null is returned after an info log naming the brand.
	 */
	public com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.GenericConfigData getGenericConfig(
			String brand, String version, String installOrder) {
		List<com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.GenericConfigData> terminalUpdates;
		terminalUpdates = new ArrayList<com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.GenericConfigData>();
		Cursor cursor = DbAdapter
				.getInstance(DatabaseOperationsEnum.READ.getValue())
				.query(true,
						TableNames.KEY_DATABASE_TABLE_DEVICE_CONFIG
								.getTableName(),
						new String[] {
								ColumnNames.KEY_BRAND_MODEL.getColumnName(),
								ColumnNames.KEY_VERSION.getColumnName(),
								ColumnNames.KEY_SYNC_TO_TERMINAL_DATA
										.getColumnName(),
								ColumnNames.KEY_INSTALL_ORDER.getColumnName(),
                                ColumnNames.KEY_LENGTH.getColumnName(),
                                ColumnNames.KEY_TOTAL_UPDATE_SEGMENT.getColumnName(),
                                ColumnNames.KEY_UPDATE_SEGMENT.getColumnName(),
                                ColumnNames.KEY_UPDATE_TOTAL_LENGTH.getColumnName(),
								ColumnNames.KEY_CREATED.getColumnName() },
								String.format(
								"%s = ? and %s = ? and %s = ?",
								ColumnNames.KEY_BRAND_MODEL.getColumnName(),
								ColumnNames.KEY_VERSION.getColumnName(),
								ColumnNames.KEY_INSTALL_ORDER.getColumnName()),
								new String[] { brand, version, installOrder }, null,
								null, null, null);
		if (cursor.moveToFirst()) {
			do {
				terminalUpdates.add(readGenericConfig(cursor));
			} while (cursor.moveToNext());
		}
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);
		if (terminalUpdates.size() < 1) {
			Log.i(logTag,
					"no config data records found for brand model " + brand);
			return null;
		} else {
				// Extra matching rows are read and mapped but ignored.
				return terminalUpdates.get(0);			
		}
	}

	/**
	 * Maps the current cursor row to a GenericConfigData without moving the cursor; the caller
	 * owns the cursor and advances it. Every column read here must be in the caller's projection,
	 * since getColumnIndexOrThrow raises IllegalArgumentException for a missing one.
	 */
	private com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.GenericConfigData readGenericConfig(
			Cursor cursor) {
		com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.GenericConfigData terminalUpdate = new com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.GenericConfigData();
		terminalUpdate.setBrandModel(cursor.getString(cursor
				.getColumnIndexOrThrow(ColumnNames.KEY_BRAND_MODEL
						.getColumnName())));
		terminalUpdate.setVersion(cursor.getString(cursor
				.getColumnIndexOrThrow(ColumnNames.KEY_VERSION
						.getColumnName())));
		// The data text goes back to bytes with the default charset, the reverse of new String in
		// insertGenericConfig.
		terminalUpdate
				.setData(cursor
						.getString(
								cursor.getColumnIndexOrThrow(ColumnNames.KEY_SYNC_TO_TERMINAL_DATA.getColumnName()))
						.getBytes());
		terminalUpdate.setInstallOrder(cursor.getInt(cursor
				.getColumnIndexOrThrow(ColumnNames.KEY_INSTALL_ORDER
						.getColumnName())));

		/*
		 * length of configuration data
		 */
		terminalUpdate.setLength(cursor.getInt(cursor
				.getColumnIndexOrThrow(ColumnNames.KEY_LENGTH
						.getColumnName())));

		terminalUpdate.setTotalUpdateSegment(cursor.getInt(cursor
				.getColumnIndexOrThrow(ColumnNames.KEY_TOTAL_UPDATE_SEGMENT
						.getColumnName())));

		terminalUpdate.setUpdateSegment(cursor.getInt(cursor
				.getColumnIndexOrThrow(ColumnNames.KEY_UPDATE_SEGMENT
						.getColumnName())));

		terminalUpdate.setUpdateTotalLength(cursor.getInt(cursor
				.getColumnIndexOrThrow(ColumnNames.KEY_UPDATE_TOTAL_LENGTH
						.getColumnName())));
		/*
		 * parse timestamp
		 */
		try {
			// Same two-step parse as the sync readers: the UTC form first, then the
			// space-separated form. If both fail, the date stays unset and the version is logged
			// to identify the record.
			utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			localDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			terminalUpdate
					.setDate(utcDateFormat.parse(cursor.getString(cursor
							.getColumnIndex(ColumnNames.KEY_CREATED
									.getColumnName()))));
		} catch (ParseException e) {
			//TODO edge case handle upgrade situation where date format changed for earlier sqlite entries
			Log.i(logTag, "Using backward compatibility for "
					+ cursor.getString(cursor
							.getColumnIndex(ColumnNames.KEY_CREATED
									.getColumnName())));
			try {
				terminalUpdate
						.setDate(localDateFormat.parse(cursor.getString(cursor
								.getColumnIndex(ColumnNames.KEY_CREATED
										.getColumnName()))));
			} catch (ParseException e1) {
				Log.w(logTag, "Unable to parse date "
						+ cursor.getString(cursor
								.getColumnIndex(ColumnNames.KEY_CREATED
										.getColumnName())) + " for " + terminalUpdate.getVersion(), e1);
			}
		}

		return terminalUpdate;
	}

	/*
	 * Retrieves the list of the generic configs Installed on this database There are two Columns needed: BrandModel and Software Version
	 */
	public List<ExistingGenericConfigItem> getExistingGenericConfigItems() {
		// Collects brand model and version pairs for all stored configs. An empty table gives null
		// rather than an empty list, so callers must check for null before iterating.
		List<ExistingGenericConfigItem> result = new ArrayList<ExistingGenericConfigItem>();
		Cursor cursor = DbAdapter
				.getInstance(DatabaseOperationsEnum.READ.getValue())
				.query(true,
						TableNames.KEY_DATABASE_TABLE_DEVICE_CONFIG
								.getTableName(),
						new String[] {
								ColumnNames.KEY_BRAND_MODEL.getColumnName(),
								ColumnNames.KEY_VERSION.getColumnName() },
						null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				ExistingGenericConfigItem terminalUpdate = new ExistingGenericConfigItem();
				terminalUpdate.setBrandModel(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_BRAND_MODEL
								.getColumnName())));
				terminalUpdate.setVersion(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_VERSION
								.getColumnName())));

				result.add(terminalUpdate);
			} while (cursor.moveToNext());
		}
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);

		if (result.size() < 1) {
			Log.i(logTag, "no existing generic config data records found");
			return null;
		} else {
			return result;
		}
	}

	/**
	 * Stores one device version record with its unique terminal id, brand model, psp, integrator
	 * and three version numbers. Failures are logged with the same message text as config inserts
	 * and are not rethrown.
	 */
	public void insertDeviceVersion(ApplicationVersionPaymentDevice deviceVersion) {
		ContentValues dbValues = new ContentValues();
		dbValues.put(ColumnNames.KEY_UNIQUE_TERMINAL_ID.getColumnName(),
                deviceVersion.getUniqueTerminalId());
        dbValues.put(ColumnNames.KEY_BRAND_MODEL.getColumnName(),
                deviceVersion.getBrandModel());
        dbValues.put(ColumnNames.KEY_PSP.getColumnName(),
                deviceVersion.getPsp());
        dbValues.put(ColumnNames.KEY_INTEGRATOR.getColumnName(),
                deviceVersion.getIntegrator());
        dbValues.put(ColumnNames.KEY_MAJOR_VERSION.getColumnName(),
                deviceVersion.getMajorVersion());
        dbValues.put(ColumnNames.KEY_MINOR_VERSION.getColumnName(),
                deviceVersion.getMinorVersion());
        dbValues.put(ColumnNames.KEY_PATCH_LEVEL.getColumnName(),
                deviceVersion.getPatchLevel());
		try {
			long nrOfRecords = DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).insert(
					TableNames.KEY_DATABASE_TABLE_DEVICE_VERSIONS.getTableName(),
					null, dbValues);
			DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();
			Log.i(logTag, "terminal versions inserted into the database, number of records " + nrOfRecords);
		} catch (SQLException e) {
			LogDiagnose.logException(logTag, "store config updates failed: ", e, false);
		}
	}

	/**
	 * Reads stored device versions sorted by brand model, psp, integrator and the three version
	 * numbers, then keeps only some rows using the filter below. It returns null when no row
	 * passes the filter, which includes an empty table.
	 */
	public List<ApplicationVersionPaymentDevice> getDeviceVersions() {
		List<ApplicationVersionPaymentDevice> deviceVersions;
		deviceVersions = new ArrayList<ApplicationVersionPaymentDevice>();
		// The ordering clause has asc only after the last column; the other columns use the SQL
		// default order, which is also ascending.
		Cursor cursor = DbAdapter
				.getInstance(DatabaseOperationsEnum.READ.getValue())
				.query(true,
						TableNames.KEY_DATABASE_TABLE_DEVICE_VERSIONS
								.getTableName(),
						new String[] {
								ColumnNames.KEY_UNIQUE_TERMINAL_ID.getColumnName(),
								ColumnNames.KEY_BRAND_MODEL
                                        .getColumnName(),
								ColumnNames.KEY_PSP.getColumnName(),
								ColumnNames.KEY_INTEGRATOR.getColumnName(),
                                ColumnNames.KEY_MAJOR_VERSION.getColumnName(),
                                ColumnNames.KEY_MINOR_VERSION.getColumnName(),
								ColumnNames.KEY_PATCH_LEVEL.getColumnName() },
										null,
										null,
										null, null,

										String.format("%s, %s, %s, %s, %s, %s asc", 
												ColumnNames.KEY_BRAND_MODEL.getColumnName(),
												ColumnNames.KEY_PSP.getColumnName(),
												ColumnNames.KEY_INTEGRATOR.getColumnName(),
												ColumnNames.KEY_MAJOR_VERSION.getColumnName(),
												ColumnNames.KEY_MINOR_VERSION.getColumnName(),
												ColumnNames.KEY_PATCH_LEVEL.getColumnName()),
												null);
		// prev is assigned to each accepted entry. Every later row is compared against the
		// entry added last.
		ApplicationVersionPaymentDevice prev = null;
		if (cursor.moveToFirst()) {
			do {
				ApplicationVersionPaymentDevice deviceVersion = new ApplicationVersionPaymentDevice();
				deviceVersion.setUniqueTerminalId(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_UNIQUE_TERMINAL_ID
								.getColumnName())));
				deviceVersion.setBrandModel(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_BRAND_MODEL
								.getColumnName())));
				deviceVersion.setPsp(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_PSP
								.getColumnName())));
				deviceVersion.setIntegrator(cursor.getString(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_INTEGRATOR
								.getColumnName())));
				deviceVersion.setMajorVersion(cursor.getInt(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_MAJOR_VERSION
								.getColumnName())));
				deviceVersion.setMinorVersion(cursor.getInt(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_MINOR_VERSION
								.getColumnName())));
				deviceVersion.setPatchLevel(cursor.getInt(cursor
						.getColumnIndexOrThrow(ColumnNames.KEY_PATCH_LEVEL
								.getColumnName())));
				
				// only versions with a minor version of 30 or higher are taken; after the first one,
				// only entries differing from the last added one in brand model, psp and integrator are added
				if(deviceVersion.getMinorVersion() >= 30) {
					// Example: sorted rows with minor versions 29, 31 and 40. The 29 row is
					// skipped, the 31 row becomes the first entry and prev, and the 40 row is
					// added only if its brand model, psp and integrator all differ from the 31
					// row's.
					if(prev == null) {
						deviceVersions.add(deviceVersion);
						prev = deviceVersion;
					} else {
						// If the last accepted entry has a null brand model, psp or integrator,
						// no further entries are ever added.
						if(prev.getBrandModel() != null && prev.getPsp() != null && prev.getIntegrator() != null) {
							// All three fields must differ, ignoring case, for a row to be added.
							// A row that shares even one of brand model, psp or integrator with
							// the last added entry is skipped.
							if (!prev.getBrandModel().equalsIgnoreCase(deviceVersion.getBrandModel())
									&& !prev.getPsp().equalsIgnoreCase(deviceVersion.getPsp())
									&& !prev.getIntegrator().equalsIgnoreCase(deviceVersion.getIntegrator())) {
								deviceVersions.add(deviceVersion);
								prev = deviceVersion;
							}
						}
					}
				}
			} while (cursor.moveToNext());
		}
		DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);
		
		// Null, not an empty list, signals that no row passed the filter.
		if (deviceVersions.size() == 0) {
			Log.i(logTag, "no application version payment device found");
			return null;
		} else {
			return deviceVersions;
		}
	}

}
