/*
 * Stores staff members in the staff-management table and reads them back, going through the
 * DbAdapter singleton for every statement. Writes build a ContentValues from a StaffMember, run it
 * against the write adapter and close that adapter in a finally block. Reads turn a cursor into
 * StaffMember objects through readStaffList, which closes the adapter once the rows are copied.
 * The object's fields go into differently named columns: the timestamp into pin, the role code
 * into mke, the access level into refund and the failed attempts into admin. A row is identified
 * by its pin and name pair.
 */
package com.adyen.adyenpos.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.adyen.adyenpos.DAO.util.ColumnNames;
import com.adyen.adyenpos.DAO.util.DatabaseOperationsEnum;
import com.adyen.adyenpos.DAO.util.TableNames;
import com.adyen.library.StaffMember;
import com.adyen.library.exceptions.StaffMemberNotFoundException;
import com.adyen.library.util.LogDiagnose;

import java.util.ArrayList;
import java.util.List;

public class StaffManagementDAO {

    /**
     * Projection used by the query-helper reads; readStaffList looks columns up by name, so the
     * order here does not matter, but every column it reads must be listed.
     */
    private static final String[] columns = new String[]{
            ColumnNames.KEY_PID.getColumnName(),
            ColumnNames.KEY_STAFF_MANAGEMENT_PIN.getColumnName(),
            ColumnNames.KEY_STAFF_MANAGEMENT_NAME.getColumnName(),
            ColumnNames.KEY_STAFF_MANAGEMENT_PICTURE.getColumnName(),
            ColumnNames.KEY_STAFF_MANAGEMENT_MKE.getColumnName(),
            ColumnNames.KEY_STAFF_MANAGEMENT_REFUND.getColumnName(),
            ColumnNames.KEY_STAFF_MANAGEMENT_ADMIN.getColumnName()
    };
    /**
     * Lazily created single instance; apart from this field the DAO holds no mutable state.
     */
    private static StaffManagementDAO instance = null;
    private static final String TAG = "adyen-lib-" + StaffManagementDAO.class.getSimpleName();

    protected StaffManagementDAO() {
    }

    /**
     * Synchronized so two threads calling this on first use cannot each build their own instance.
     */
    public static synchronized StaffManagementDAO getInstance() {
        if (instance == null) {
            instance = new StaffManagementDAO();
        }
        return instance;
    }

    /**
     * Adds one row without supplying _id, leaving it to the table; unlike delete and update, a
     * failed insert is logged and the SQLException rethrown, so the caller sees the failure.
     */
    public void insert(StaffMember staffMember) {
        ContentValues initialValues = new ContentValues();
        // The timestamp is what goes into the pin column; find, delete and update match rows on
        // that same value together with the name.
        initialValues.put(ColumnNames.KEY_STAFF_MANAGEMENT_PIN.getColumnName(),
                staffMember.getTimestamp());
        initialValues.put(ColumnNames.KEY_STAFF_MANAGEMENT_NAME.getColumnName(),
                staffMember.getName());
        initialValues.put(ColumnNames.KEY_STAFF_MANAGEMENT_PICTURE.getColumnName(),
                staffMember.getPicture());
        initialValues.put(ColumnNames.KEY_STAFF_MANAGEMENT_MKE.getColumnName(),
                staffMember.getRoleCode());
        initialValues.put(ColumnNames.KEY_STAFF_MANAGEMENT_REFUND.getColumnName(),
                staffMember.getAccessLevel());
        initialValues.put(ColumnNames.KEY_STAFF_MANAGEMENT_ADMIN.getColumnName(),
                staffMember.getFailedAttempts());

        // Insert it into the database.
        try {
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).insert(TableNames.KEY_DATABASE_TABLE_STAFF_MANAGEMENT.getTableName(), null,
                    initialValues);
            Log.i(TAG, "Staff member inserted into the database");

        } catch (SQLException ex) {
            LogDiagnose.logException(TAG, "Storing staff member failed", ex, false);
            // Rethrown after logging so callers can react; the finally block still runs and closes
            // the adapter before the exception leaves the method.
            throw ex;
        } finally {
            // Runs on success and on failure, so the write adapter is closed after every insert
            // attempt.
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();

        }
    }

    /**
     * Removes rows matching both the timestamp, bound as its decimal string, and the name; no
     * match deletes nothing, and an SQLException is only logged, so the caller cannot tell a
     * failure from a missing row.
     */
    public void delete(long staffMemberTimestamp, String staffMemberName) {
        try {

            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).delete(TableNames.KEY_DATABASE_TABLE_STAFF_MANAGEMENT.getTableName(),
                    ColumnNames.KEY_STAFF_MANAGEMENT_PIN.getColumnName() + "=? and " + ColumnNames.KEY_STAFF_MANAGEMENT_NAME.getColumnName() + "=?",
                    new String[]{String.valueOf(staffMemberTimestamp), staffMemberName});
        } catch (SQLException ex) {
            LogDiagnose.logException(TAG, "Deleting staff member failed", ex, false);
        } finally {
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();

        }
    }

    /**
     * Update a staff member with new values.
     */
    public void update(StaffMember staffMember, long oldStaffMemberPin, String oldStaffMemberName) {
        // The old pin and name locate the row, so the new StaffMember may change either of them;
        // every column except _id is overwritten from the object, and as with delete an
        // SQLException is logged and swallowed.
        ContentValues args = new ContentValues();
        args.put(ColumnNames.KEY_STAFF_MANAGEMENT_NAME.getColumnName(), staffMember.getName());
        args.put(ColumnNames.KEY_STAFF_MANAGEMENT_PIN.getColumnName(), staffMember.getTimestamp());
        args.put(ColumnNames.KEY_STAFF_MANAGEMENT_PICTURE.getColumnName(), staffMember.getPicture());
        args.put(ColumnNames.KEY_STAFF_MANAGEMENT_MKE.getColumnName(), staffMember.getRoleCode());
        args.put(ColumnNames.KEY_STAFF_MANAGEMENT_REFUND.getColumnName(), staffMember.getAccessLevel());
        args.put(ColumnNames.KEY_STAFF_MANAGEMENT_ADMIN.getColumnName(), staffMember.getFailedAttempts());

        try {

            // Placeholders are bound from the old values: old pin 1234 and an old name select only
            // rows whose pin is 1234 and whose name equals that name.
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue())
                    .update(TableNames.KEY_DATABASE_TABLE_STAFF_MANAGEMENT.getTableName(), args, ColumnNames.KEY_STAFF_MANAGEMENT_PIN.getColumnName()
                                    + "=? and " + ColumnNames.KEY_STAFF_MANAGEMENT_NAME.getColumnName() + "=?",
                            new String[]{String.valueOf(oldStaffMemberPin), oldStaffMemberName});
        } catch (SQLException ex) {
            LogDiagnose.logException(TAG, "Updating staff member failed", ex, false);
        } finally {
            DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();

        }
    }

    /**
     * Returns every row sorted by name; an empty table gives an empty list, never null.
     */
    public List<StaffMember> getAll() {
        Cursor cursor = queryStaff(999);
        return readStaffList(cursor);
    }

    /**
     * Reads the whole table with no filter, using the shared projection and the name column as the
     * sort order.
     */
    private Cursor queryStaff(int limit) {
        return DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue())
                .query(false, TableNames.KEY_DATABASE_TABLE_STAFF_MANAGEMENT.getTableName(), columns, null,
                        null, null, null,
                        ColumnNames.KEY_STAFF_MANAGEMENT_NAME.getColumnName(), null);
    }

    /**
     * Find a staff member by pin and name.
     */
    public StaffMember find(long staffMemberTimestamp, String staffMemberName) {
        // Look up the staff member in the database.
        String query = String.format("SELECT * FROM %s WHERE %s = ? and %s = ?",
                TableNames.KEY_DATABASE_TABLE_STAFF_MANAGEMENT.getTableName(),
                ColumnNames.KEY_STAFF_MANAGEMENT_PIN.getColumnName(),
                ColumnNames.KEY_STAFF_MANAGEMENT_NAME.getColumnName()
        );
        // Uses SELECT * rather than the projection, which readStaffList accepts because it finds
        // each column by name.
        Cursor cursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).rawQuery(query,
                new String[]{
                        String.valueOf(staffMemberTimestamp),
                        staffMemberName}
        );

        List<StaffMember> staffMemberList = readStaffList(cursor);

        // The cursor is released once its rows have been copied into the list.
        DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);

        // An empty result is the only not-found case; when several rows share the pin and name,
        // the first one returned is used.
        if (staffMemberList.size() <= 0) {
            // The exception is checked but not declared by this method.
            throw StaffManagementDAO.<RuntimeException>sneakyThrow(new StaffMemberNotFoundException());
        }
        return staffMemberList.get(0);

    }

    /**
     * Find admin staff member.
     *
     * @return admin Staff member
     */
    public StaffMember findAdmin() {
        // Matches rows whose admin column equals 1, which insert and update fill from
        // getFailedAttempts; no sort order is given, so the first row returned wins.
        Cursor cursor = DbAdapter.getInstance(DatabaseOperationsEnum.READ.getValue()).query(false, TableNames.KEY_DATABASE_TABLE_STAFF_MANAGEMENT.getTableName(), columns,
                ColumnNames.KEY_STAFF_MANAGEMENT_ADMIN.getColumnName() + "=?", new String[]{String.valueOf(1)}, null, null, null, null);
        List<StaffMember> staffMemberList = readStaffList(cursor);
        DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).closeCursor(cursor);
        // readStaffList never returns null, so only the size test matters; no match gives null
        // here rather than the exception find throws.
        if (staffMemberList != null && staffMemberList.size() > 0) {
            return staffMemberList.get(0);
        }
        return null;
    }

    /**
     * Copies rows from the first position until the cursor is past the last; on an empty cursor
     * moveToFirst leaves it past the end, so the loop is skipped and an empty list is returned.
     */
    private List<StaffMember> readStaffList(Cursor cursor) {
        List<StaffMember> staffMemberList = new ArrayList<StaffMember>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            StaffMember staffMember = new StaffMember();
            staffMember.setRoleCode(cursor.getInt(cursor.getColumnIndexOrThrow(ColumnNames.KEY_STAFF_MANAGEMENT_MKE.getColumnName())));
            staffMember.setName(cursor.getString(cursor.getColumnIndexOrThrow(ColumnNames.KEY_STAFF_MANAGEMENT_NAME.getColumnName())));
            staffMember.setPicture(cursor.getBlob(cursor.getColumnIndexOrThrow(ColumnNames.KEY_STAFF_MANAGEMENT_PICTURE.getColumnName())));
            staffMember.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow(ColumnNames.KEY_STAFF_MANAGEMENT_PIN.getColumnName())));
            staffMember.setAccessLevel(cursor.getInt(cursor.getColumnIndexOrThrow(ColumnNames.KEY_STAFF_MANAGEMENT_REFUND.getColumnName())));
            staffMember.setFailedAttempts(cursor.getInt(cursor.getColumnIndex(ColumnNames.KEY_STAFF_MANAGEMENT_ADMIN.getColumnName())));

            staffMemberList.add(staffMember);

            cursor.moveToNext();
        }
        // Closes the write adapter after reading, so getAll, find and findAdmin all leave it
        // closed even though their queries went through the read adapter.
        DbAdapter.getInstance(DatabaseOperationsEnum.WRITE.getValue()).close();

        return staffMemberList;
    }

    /**
     * The cast to T is unchecked and erased, so the original exception is thrown unchanged;
     * callers pick T as RuntimeException, letting a checked exception leave a method without a
     * throws clause. The RuntimeException return type only lets call sites write throw, since the
     * method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
