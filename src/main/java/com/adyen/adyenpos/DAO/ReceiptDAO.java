/*
 * Stores payment receipts line by line and rebuilds them. store writes each header, content and
 * footer line as its own row, keyed by tender reference, receipt number and receipt type and
 * tagged with its group name. loadReceipt selects rows by those three keys, sorts them back into
 * the three groups and orders each group. listReceipts asks only for receipt numbers 1 and 2, so
 * receipts stored under any other number are never listed. One lazily created instance is shared
 * by all callers.
 */
package com.adyen.adyenpos.DAO;

import static com.adyen.adyenpos.DAO.util.ColumnNames.*;
import static com.adyen.adyenpos.DAO.util.TableNames.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.adyen.adyenpos.DAO.util.DatabaseOperationsEnum;
import com.adyen.library.ReceiptType;
import com.adyen.library.util.LogDiagnose;
import com.adyen.posregister.Receipt;
import com.adyen.posregister.ReceiptLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReceiptDAO {
    private static ReceiptDAO instance = null;

    private static final String logTag = "adyen-lib-" + ReceiptDAO.class.getSimpleName();

    protected ReceiptDAO() {
        // Exists only to defeat instantiation.
    }

    public static synchronized ReceiptDAO getInstance() {
        if (instance == null) {
            instance = new ReceiptDAO();
        }
        return instance;
    }

    /**
     * Writes one receipt line as one row. insertOrThrow makes a failed insert arrive as an
     * SQLException, which is logged and turned into false for store to report. The line's format
     * must not be null, because its name() is called before the try block.
     */
    private boolean insertLine(String tenderReference, int receiptNumber, ReceiptType receiptType, ReceiptLine line, String group) {
        ContentValues values = new ContentValues();

        values.put(KEY_TENDER_REFERENCE.getColumnName(), tenderReference);
        values.put(KEY_RECEIPT_NUMBER.getColumnName(), receiptNumber);
        // The receipt type and the format are stored by enum name. loadReceipt matches the type by
        // name and restores the format with valueOf, so renaming an enum constant cuts existing
        // rows off from their values.
        values.put(KEY_RECEIPT_TYPE.getColumnName(), receiptType.name());
        values.put(KEY_RECEIPT_LINE_GROUP.getColumnName(), group);
        values.put(KEY_RECEIPT_LINE_NAME.getColumnName(), line.getName());
        values.put(KEY_RECEIPT_LINE_VALUE.getColumnName(), line.getValue());
        // The Boolean is stored by SQLite as the integer 1 or 0, which loadReceipt compares
        // against 1.
        values.put(KEY_RECEIPT_LINE_MUST_PRINT.getColumnName(), line.isMustPrint());
        values.put(KEY_RECEIPT_LINE_ABBREV.getColumnName(), line.getAbbreviation());
        values.put(KEY_RECEIPT_LINE_FORMAT.getColumnName(), line.getFormat().name());
        values.put(KEY_RECEIPT_LINE_POSITION.getColumnName(), line.getPosition());
        values.put(KEY_RECEIPT_LINE_KEY.getColumnName(), line.getDescription());

        try {
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).insertOrThrow(KEY_DATABASE_TABLE_RECEIPT.getTableName(), null, values);
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();

            Log.i(logTag, "receipt line inserted into the database");
            return true;
        }
        catch (android.database.SQLException e) {
            LogDiagnose.logException(logTag, "store receipt line failed: ", e, false);
            return false;
        }
    }

    /**
     * A null receipt, or a null header, content or footer, is skipped. Lines are inserted one at a
     * time with no transaction, so a failed line only logs a warning and the remaining lines are
     * still stored. This can leave a partial receipt behind.
     */
    public void store(String tenderReference, int receiptNumber, ReceiptType receiptType, Receipt receipt) {
        if (receipt == null) {
            return;
        }

        if (receipt.getHeader() != null) {
            for (ReceiptLine line : receipt.getHeader()) {
                // The group strings "header", "content" and "footer" must match exactly the ones
                // loadReceipt compares against.
                if (!insertLine(tenderReference, receiptNumber, receiptType, line, "header")) {
                    Log.w(logTag, "Unable to store " + line);
                }
            }
        }

        if (receipt.getContent() != null) {
            for (ReceiptLine line : receipt.getContent()) {
                if (!insertLine(tenderReference, receiptNumber, receiptType, line, "content")) {
                    Log.w(logTag, "Unable to store " + line);
                }
            }
        }

        if (receipt.getFooter() != null) {
            for (ReceiptLine line : receipt.getFooter()) {
                if (!insertLine(tenderReference, receiptNumber, receiptType, line, "footer")) {
                    Log.w(logTag, "Unable to store " + line);
                }
            }
        }
    }

    /**
     * Always returns a list, never null, holding zero, one or two receipts in number order. For
     * example, if only receipt 2 exists, the list has one element, and that element is receipt 2.
     */
    public List<Receipt> listReceipts(String tenderReference, ReceiptType type) {
        List<Receipt> receipts = new ArrayList<>();
        Receipt first = loadReceipt(tenderReference, 1, type);
        if (first != null) {
            receipts.add(first);
        }
        Receipt second = loadReceipt(tenderReference, 2, type);
        if (second != null) {
            receipts.add(second);
        }
        return receipts;
    }

    /**
     * Returns null when nothing matches. All three keys are bound arguments, with the receipt
     * number passed as its decimal string, so 2 becomes "2".
     */
    private Receipt loadReceipt(String tenderReference, int receiptNumber, ReceiptType type) {
        Cursor mCursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(false, KEY_DATABASE_TABLE_RECEIPT.getTableName(), new String[]{
                KEY_TENDER_REFERENCE.getColumnName(),
                KEY_RECEIPT_NUMBER.getColumnName(),
                KEY_RECEIPT_TYPE.getColumnName(),
                KEY_RECEIPT_LINE_GROUP.getColumnName(),
                KEY_RECEIPT_LINE_NAME.getColumnName(),
                KEY_RECEIPT_LINE_VALUE.getColumnName(),
                KEY_RECEIPT_LINE_MUST_PRINT.getColumnName(),
                KEY_RECEIPT_LINE_ABBREV.getColumnName(),
                KEY_RECEIPT_LINE_FORMAT.getColumnName(),
                KEY_RECEIPT_LINE_POSITION.getColumnName(),
                KEY_RECEIPT_LINE_KEY.getColumnName()
        }, KEY_TENDER_REFERENCE.getColumnName() + "=? and " + KEY_RECEIPT_NUMBER.getColumnName() + "=? and " + KEY_RECEIPT_TYPE.getColumnName() + "=?",
                new String[]{tenderReference, Integer.toString(receiptNumber), type.name()}, null, null, null, null);

        List <ReceiptLine> header = new ArrayList<>();
        List <ReceiptLine> content = new ArrayList<>();
        List <ReceiptLine> footer = new ArrayList<>();

        if (mCursor.moveToFirst()) {
            do {
                ReceiptLine line = new ReceiptLine();
                line.setName(mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_RECEIPT_LINE_NAME.getColumnName())));
                line.setValue(mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_RECEIPT_LINE_VALUE.getColumnName())));
                // Any stored value other than 1 reads as false.
                line.setMustPrint(mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_RECEIPT_LINE_MUST_PRINT.getColumnName())) == 1);
                try {
                    // An unrecognised stored format name makes valueOf throw
                    // IllegalArgumentException. The line then falls back to Normal instead of
                    // being dropped.
                    line.setFormat(ReceiptLine.Format.valueOf(mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_RECEIPT_LINE_FORMAT.getColumnName()))));
                } catch (IllegalArgumentException e) {
                    Log.w(logTag, "No such format ", e);
                    line.setFormat(ReceiptLine.Format.Normal);
                }
                line.setAbbreviation(mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_RECEIPT_LINE_ABBREV.getColumnName())));
                line.setPosition(mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_RECEIPT_LINE_POSITION.getColumnName())));
                line.setDescription(mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_RECEIPT_LINE_KEY.getColumnName())));

                String group = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_RECEIPT_LINE_GROUP.getColumnName()));
                if ("header".equals(group)) {
                    header.add(line);
                } else if ("content".equals(group)) {
                    content.add(line);
                } else if ("footer".equals(group)) {
                    footer.add(line);
                } else {
                    // A row with any other group is logged and left out of all three lists.
                    Log.w(logTag, "unknown group " + group + " for line " + line);
                }

            } while (mCursor.moveToNext());
        }

        DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(mCursor);

        // Only lines placed in a group are counted, so rows that all carry unknown groups also
        // give null, the same as no rows at all.
        if (header.size() + content.size() + footer.size() == 0) {
            return  null;
        }

        Receipt receipt = new Receipt();

        // The query has no ORDER BY, so rows arrive in no guaranteed order. Each group is sorted
        // by ReceiptLine's natural ordering before it is set on the receipt.
        Collections.sort(header);
        Collections.sort(content);
        Collections.sort(footer);

        receipt.setHeader(header);
        receipt.setContent(content);
        receipt.setFooter(footer);

        return receipt;
    }
}
