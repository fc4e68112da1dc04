/*
 * Keeps log events in the log table through one shared instance, getting a DbAdapter handle for
 * write or read on each call. Every finder builds a WHERE clause with ? placeholders plus its
 * argument array and passes them to the private query method, which turns each cursor row back
 * into a LogEvent. Every delete variant goes through the private delete method in the same way.
 * Log type and event type are stored by enum name and read back with valueOf, so renaming a
 * LogType or EventType constant stops older rows from being read. Database errors are logged, not
 * thrown: inserts report false, deletes report zero, and queries return the rows read so far.
 */
package com.adyen.adyenpos.DAO;

import static com.adyen.adyenpos.DAO.util.ColumnNames.*;
import static com.adyen.adyenpos.DAO.util.TableNames.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.adyen.adyenpos.DAO.util.DatabaseOperationsEnum;
import com.adyen.library.LogEvent;
import com.adyen.library.ProcessingState;
import com.adyen.library.util.LogDiagnose;
import com.adyen.posregister.TenderStates;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the log table: the transaction and diagnose events kept until they are synced.
 * Queries always return a list, which is empty when no rows match.
 */
public class LogDAO {

    /**
     * Created lazily by getInstance, which is synchronized so that two threads calling it at the
     * same moment still share one instance.
     */
    private static LogDAO instance = null;

    /**
     * Columns fetched by every query; query looks each column up by name with
     * getColumnIndexOrThrow, so if a column it reads is missing here, the read fails and the loop
     * ends early.
     */
    private static final String[] projection = {
            KEY_PID.getColumnName(),
            KEY_TENDER_REFERENCE.getColumnName(),
            KEY_UNIQUE_TERMINAL_ID.getColumnName(),
            KEY_LOG_TYPE.getColumnName(),
            KEY_LOG_TAG.getColumnName(),
            KEY_LOG_EVENT_TYPE.getColumnName(),
            KEY_LOG_TIMESTAMP.getColumnName(),
            KEY_LOG_COMPONENT.getColumnName(),
            KEY_LOG_COMPONENT_DETAIL.getColumnName(),
            KEY_LOG_KEY1.getColumnName(),
            KEY_LOG_KEY2.getColumnName(),
            KEY_LOG_KEY3.getColumnName(),
            KEY_LOG_DATA.getColumnName()
    };

    private static final String logTag = "adyen-lib-" + LogDAO.class.getSimpleName();

    public static synchronized LogDAO getInstance() {
        if (instance == null) {
            instance = new LogDAO();
        }
        return instance;
    }

    /**
     * Stores one event as a new row and returns true unless an SQLException is raised, in which
     * case it is logged and false is returned.
     */
    public boolean insert(LogEvent event) {
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_TENDER_REFERENCE.getColumnName(), event.getTenderReference());
            values.put(KEY_UNIQUE_TERMINAL_ID.getColumnName(), event.getUniqueTerminalId());
            // A null enum is stored as SQL NULL rather than a name, and query leaves such a field
            // unset when it reads the row back.
            values.put(KEY_LOG_TYPE.getColumnName(), event.getLogType() != null ? event.getLogType().name() : null);
            values.put(KEY_LOG_TAG.getColumnName(), event.getTag());
            values.put(KEY_LOG_EVENT_TYPE.getColumnName(), event.getEventType() != null ? event.getEventType().name() : null);
            values.put(KEY_LOG_TIMESTAMP.getColumnName(), event.getTimestamp());
            values.put(KEY_LOG_COMPONENT.getColumnName(), event.getComponent());
            values.put(KEY_LOG_COMPONENT_DETAIL.getColumnName(), event.getComponentDetail());
            values.put(KEY_LOG_KEY1.getColumnName(), event.getKey1());
            values.put(KEY_LOG_KEY2.getColumnName(), event.getKey2());
            values.put(KEY_LOG_KEY3.getColumnName(), event.getKey3());
            values.put(KEY_LOG_DATA.getColumnName(), event.getData());

            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).insert(KEY_DATABASE_TABLE_LOG.getTableName(), null, values);
            return true;
        } catch (android.database.SQLException e) {
            Log.e(logTag, "store log event failed", e);
            return false;
        }
    }

    /**
     * All events of a type, oldest first.
     */
    public List<LogEvent> getLogEvents(String logType) {
        // A null limit passed to query means no LIMIT clause, so every matching row is returned.
        return query(KEY_LOG_TYPE.getColumnName() + "=?", new String[]{logType},
                KEY_LOG_TIMESTAMP.getColumnName() + " ASC", null);
    }

    /**
     * The newest events of a type, at most limit of them, newest first.
     */
    public List<LogEvent> getLatestLogEvents(String logType, int limit) {
        // The limit goes to the LIMIT clause as text: with limit 3 and five matching rows stamped
        // 10 to 50, the rows at 50, 40 and 30 come back in that order.
        return query(KEY_LOG_TYPE.getColumnName() + "=?", new String[]{logType},
                KEY_LOG_TIMESTAMP.getColumnName() + " DESC", Integer.toString(limit));
    }

    /**
     * Events of the same type, event type and tag as the given one, stored after the given time.
     */
    public List<LogEvent> findSimilarEventsSince(LogEvent event, long dateAfter) {
        // A missing event type becomes "" and the WHERE clause wraps the stored column in
        // ifnull(...,''), so an event with no event type matches rows stored with a NULL event
        // type; plain equality with NULL would never match.
        String eventType = event.getEventType() != null ? event.getEventType().name() : "";
        // The time test is strict: with dateAfter 1000, a row stamped 1000 is left out and one
        // stamped 1001 is returned.
        return query(KEY_LOG_TYPE.getColumnName() + "=? AND ifnull(" + KEY_LOG_EVENT_TYPE.getColumnName() + ",'')=? AND "
                        + KEY_LOG_TAG.getColumnName() + "=? AND " + KEY_LOG_TIMESTAMP.getColumnName() + ">?",
                new String[]{event.getLogType().name(), eventType, String.valueOf(event.getTag()), Long.toString(dateAfter)},
                KEY_LOG_TIMESTAMP.getColumnName() + " ASC", null);
    }

    /**
     * Events of one payment and log type, oldest first; a reference with no rows yields an empty
     * list.
     */
    public List<LogEvent> findByTenderReference(String tenderReference, String logType) {
        return query(KEY_TENDER_REFERENCE.getColumnName() + "=? AND " + KEY_LOG_TYPE.getColumnName() + "=?",
                new String[]{tenderReference, logType}, KEY_LOG_TIMESTAMP.getColumnName() + " ASC", null);
    }

    /**
     * Returns the number of rows removed, or 0 when none matched or the delete failed.
     */
    public int deleteByTenderReference(String tenderReference, String logType) {
        return delete(KEY_TENDER_REFERENCE.getColumnName() + "=? AND " + KEY_LOG_TYPE.getColumnName() + "=?",
                new String[]{tenderReference, logType});
    }

    /**
     * Matches the exact timestamp, so every event of that type stored at the same instant is
     * removed together.
     */
    public int deleteByTimestamp(Long timestamp, String logType) {
        return delete(KEY_LOG_TIMESTAMP.getColumnName() + "=? AND " + KEY_LOG_TYPE.getColumnName() + "=?",
                new String[]{String.valueOf(timestamp), logType});
    }

    /**
     * Strictly older only: rows stamped exactly at timestamp are kept.
     */
    public int deleteOlderThan(long timestamp, String logType) {
        return delete(KEY_LOG_TIMESTAMP.getColumnName() + "<? AND " + KEY_LOG_TYPE.getColumnName() + "=?",
                new String[]{Long.toString(timestamp), logType});
    }

    /**
     * Deletes the transaction events of payments that are no longer in progress and did not end in ERROR.
     */
    public int deleteNonErrorTransactionLogs() {
        // The subquery picks payments whose state is not ERROR and whose processing state is not
        // InProgress. In SQL a comparison with NULL is never true, so payments with either column
        // NULL are not picked and their events stay. Events whose tender reference has no payment
        // row also stay.
        return delete(KEY_LOG_TYPE.getColumnName() + "=? AND " + KEY_TENDER_REFERENCE.getColumnName() + " IN (SELECT "
                        + KEY_TENDER_REFERENCE.getColumnName() + " FROM " + KEY_DATABASE_TABLE_PAYMENT.getTableName() + " WHERE "
                        + KEY_STATE.getColumnName() + "<>? AND " + KEY_PROCESSING_STATE.getColumnName() + "<>?)",
                new String[]{LogEvent.LogType.TRANSACTION.name(), TenderStates.ERROR.name(), ProcessingState.InProgress.name()});
    }

    /**
     * Used by every delete variant; an SQLException is logged and reported as 0 rows, so a caller
     * cannot tell a failure apart from an empty match.
     */
    private int delete(String where, String[] args) {
        try {
            return DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).delete(KEY_DATABASE_TABLE_LOG.getTableName(), where, args);
        } catch (android.database.SQLException e) {
            Log.e(logTag, "delete log events failed", e);
            return 0;
        }
    }

    /**
     * Runs a non-distinct query with no grouping and turns each row into a LogEvent, keeping the
     * cursor's order.
     */
    private List<LogEvent> query(String where, String[] args, String orderBy, String limit) {
        Cursor cursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(false, KEY_DATABASE_TABLE_LOG.getTableName(),
                projection, where, args, null, null, orderBy, limit);
        List<LogEvent> events = new ArrayList<>();
        try {
            // The null check makes a missing cursor yield an empty list instead of throwing.
            while (cursor != null && cursor.moveToNext()) {
                LogEvent event = new LogEvent()
                        .setTenderReference(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TENDER_REFERENCE.getColumnName())))
                        .setUniqueTerminalId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_UNIQUE_TERMINAL_ID.getColumnName())))
                        .setTag(cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOG_TAG.getColumnName())))
                        .setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_LOG_TIMESTAMP.getColumnName())))
                        .setComponent(cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOG_COMPONENT.getColumnName())))
                        .setComponentDetail(cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOG_COMPONENT_DETAIL.getColumnName())))
                        .setKey1(cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOG_KEY1.getColumnName())))
                        .setKey2(cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOG_KEY2.getColumnName())))
                        .setKey3(cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOG_KEY3.getColumnName())))
                        .setData(cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOG_DATA.getColumnName())));
                // The type columns are read separately so that a NULL leaves the field unset
                // instead of reaching valueOf, which would throw.
                String logType = cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOG_TYPE.getColumnName()));
                if (logType != null) {
                    // A stored name that matches no constant throws here, and the catch below then
                    // ends the loop, so only the events before that row are returned.
                    event.setLogType(LogEvent.LogType.valueOf(logType));
                }
                String eventType = cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOG_EVENT_TYPE.getColumnName()));
                if (eventType != null) {
                    event.setEventType(DiagnoseSyncRequest.EventType.valueOf(eventType));
                }
                events.add(event);
            }
        } catch (Exception e) {
            // Any failure while reading is logged, and the rows already collected are still
            // returned.
            LogDiagnose.logException(logTag, "read log events failed", e, false);
        } finally {
            // Runs on every path, including failure, so the cursor is released even when reading
            // stops early.
            DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).closeCursor(cursor);
        }
        return events;
    }
}
