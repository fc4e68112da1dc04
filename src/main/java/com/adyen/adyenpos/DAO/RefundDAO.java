/*
 * Stores refund records and looks them up by tender reference, PSP reference or status. insert
 * maps a RefundData to column values. The three list methods each run a single-column equality
 * query, share readRefunds to turn the rows back into RefundData objects, and then close the
 * cursor. On read, status and date text are parsed leniently: an unrecognised status leaves the
 * status unset, and dates are tried in two layouts. One lazily created instance is shared by all
 * callers.
 */
package com.adyen.adyenpos.DAO;

import static com.adyen.adyenpos.DAO.util.ColumnNames.*;
import static com.adyen.adyenpos.DAO.util.TableNames.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.adyen.adyenpos.DAO.util.DatabaseOperationsEnum;
import com.adyen.adyenpos.modificationapi.RefundData;
import com.adyen.library.util.LogDiagnose;
import com.adyen.services.common.Amount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RefundDAO {

    private static RefundDAO instance = null;

    /**
     * Columns returned by every list query. readRefunds reads each of them by name, so removing
     * one makes getColumnIndexOrThrow throw.
     */
    private static final String[] projection = {
            KEY_PID.getColumnName(),
            KEY_PSP_REFERENCE.getColumnName(),
            KEY_TENDER_REFERENCE.getColumnName(),
            KEY_REFUND_REFERENCE.getColumnName(),
            KEY_MODIFICATION_AMOUNT.getColumnName(),
            KEY_MODIFICATION_CURRENCY.getColumnName(),
            KEY_REFUND_DATE.getColumnName(),
            KEY_REFUND_STATUS.getColumnName()
    };

    /**
     * The two accepted layouts for the refund date column, both using the default locale. The ISO
     * layout with a literal T and Z is only the fallback in readRefunds.
     */
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private static final String logTag = "adyen-lib-" + RefundDAO.class.getSimpleName();

    public static synchronized RefundDAO getInstance() {
        if (instance == null) {
            instance = new RefundDAO();
        }
        return instance;
    }

    /**
     * An id of 0 counts as unset, and the id column is then left out of the row. getAmount() must
     * be non-null because both its currency and value are read. A null status leaves the status
     * column out. Returns false only when an SQLException is caught.
     */
    public boolean insert(RefundData refund) {
        ContentValues values = new ContentValues();

        if(refund.getId() != 0) {
            values.put(KEY_PID.getColumnName(), refund.getId());
        }
        values.put(KEY_TENDER_REFERENCE.getColumnName(), refund.getTenderReference());
        values.put(KEY_PSP_REFERENCE.getColumnName(), refund.getPspReference());
        values.put(KEY_REFUND_REFERENCE.getColumnName(), refund.getRefundReference());
        values.put(KEY_MODIFICATION_CURRENCY.getColumnName(), refund.getAmount().getCurrency());
        // The amount value is stored next to its currency, and readRefunds reads it back with
        // getLong.
        values.put(KEY_MODIFICATION_AMOUNT.getColumnName(), refund.getAmount().getValue());
        if(refund.getStatus() != null) {
            values.put(KEY_REFUND_STATUS.getColumnName(), refund.getStatus().name());
        }

        try {
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).insert(KEY_DATABASE_TABLE_REFUND.getTableName(), null, values);
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();

            Log.i(logTag, "refund inserted into the database");
            return true;
        } catch (android.database.SQLException e) {
            LogDiagnose.logException(logTag, "store refund failed: ", e, false);
            return false;
        }
    }

    /**
     * Returns every refund with this tender reference, in no defined order, or an empty list when
     * none match.
     */
    public List<RefundData> listByTenderReference(String reference) {
        Cursor mCursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(false, KEY_DATABASE_TABLE_REFUND.getTableName(), projection, KEY_TENDER_REFERENCE.getColumnName() + "=?",
                new String[]{reference}, null, null, null, null);

        List<RefundData> list = readRefunds(mCursor);

        DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(mCursor);

        return list;
    }

    /**
     * Same as the tender lookup, but matches on the PSP reference column.
     */
    public List<RefundData> listByPspReference(String reference) {
        Cursor mCursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(false, KEY_DATABASE_TABLE_REFUND.getTableName(), projection, KEY_PSP_REFERENCE.getColumnName() + "=?",
                new String[]{reference}, null, null, null, null);

        List<RefundData> list = readRefunds(mCursor);

        DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(mCursor);

        return list;
    }

    /**
     * Matches the stored status text against status.name(), the same form insert writes. Refunds
     * inserted without a status have no value in that column and never match.
     */
    public List<RefundData> listByStatus(RefundData.Status status) {
        Cursor mCursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(false, KEY_DATABASE_TABLE_REFUND.getTableName(), projection, KEY_REFUND_STATUS.getColumnName() + "=?",
                new String[]{status.name()}, null, null, null, null);

        List<RefundData> list = readRefunds(mCursor);

        DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(mCursor);

        return list;
    }

    /**
     * Read refunds from a cursor
     *
     * @param cursor
     *            content of the cursor
     * @return list of refunds read from the cursor
     */
    private List<RefundData> readRefunds(Cursor cursor) {
        List<RefundData> refundData = new ArrayList<>();
        RefundData refund;

        // An empty cursor fails moveToFirst, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                refund = new RefundData();

                refund.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_PID.getColumnName())));
                refund.setPspReference(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PSP_REFERENCE.getColumnName())));

                refund.setTenderReference(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TENDER_REFERENCE.getColumnName())));
                refund.setAmount(new Amount(
                        cursor.getLong(cursor.getColumnIndexOrThrow(KEY_MODIFICATION_AMOUNT.getColumnName())),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_MODIFICATION_CURRENCY.getColumnName()))));
                refund.setRefundReference(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REFUND_REFERENCE.getColumnName())));
                String stringStatus = cursor.getString(cursor.getColumnIndexOrThrow(KEY_REFUND_STATUS.getColumnName()));

                // Only SUBMITTED and PENDING are recognised, ignoring case. Any other stored
                // value, null included, leaves setStatus uncalled.
                if (RefundData.Status.SUBMITTED.name().equalsIgnoreCase(stringStatus)) {
                    refund.setStatus(RefundData.Status.SUBMITTED);
                }
                else if (RefundData.Status.PENDING.name().equalsIgnoreCase(stringStatus)) {
                    refund.setStatus(RefundData.Status.PENDING);
                }

                // The plain "yyyy-MM-dd HH:mm:ss" layout is tried first, then the ISO layout. If
                // both fail, a warning is logged, setRefundDate is never called, and the refund is
                // still added to the list.
                try {
                    refund.setRefundDate(dateFormat.parse(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REFUND_DATE.getColumnName()))));
                } catch (ParseException e) {
                    Log.i(logTag, "Using backward compatibility for " + cursor.getString(cursor.getColumnIndexOrThrow(KEY_REFUND_DATE.getColumnName())));
                    try {
                        refund.setRefundDate(isoDateFormat.parse(cursor.getString(cursor.getColumnIndexOrThrow(KEY_REFUND_DATE.getColumnName()))));
                    } catch (ParseException e1) {
                        Log.w(logTag, "Unable to parse date " + cursor.getString(cursor.getColumnIndexOrThrow(KEY_REFUND_DATE.getColumnName())) + " for " + refund.getRefundReference(), e1);
                    }
                }

                refundData.add(refund);
            } while (cursor.moveToNext());
        }

        return refundData;
    }
}
