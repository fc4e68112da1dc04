/*
 * Holds SQL statements that bring older tables up to the current schema, each built from
 * TableNames and ColumnNames when the enum is first loaded. Most add one column, either a nullable
 * timestamp or text; one fills the new knowndevices status column for existing rows, and one adds
 * a unique index on the payment tender reference. getQuery only returns the text, and running the
 * statements is left to the caller. In SQLite an add-column statement fails if the column already
 * exists, and an index creation fails if the index exists, so each must run only once per
 * database.
 */
package com.adyen.adyenpos.DAO.util;

import com.adyen.adyenpos.DAO.KnownDevicesDAO;

public enum AlterTableQueries {

    /**
     * The batch and transaction tables each gain a lastAttempt column, and existing rows get NULL
     * there.
     */
    DATABASE_ALTER_TABLE_BATCH("alter table " + TableNames.KEY_DATABASE_TABLE_BATCH.getTableName()
            + " add column " + ColumnNames.KEY_LAST_ATTEMPT.getColumnName() + " TIMESTAMP NULL"),
    DATABASE_ALTER_TABLE_TRANSACTION("alter table "
            + TableNames.KEY_DATABASE_TABLE_TRANSACTION.getTableName() + " add column "
            + ColumnNames.KEY_LAST_ATTEMPT.getColumnName() + " TIMESTAMP NULL"),
    DATABASE_ALTER_TABLE_KNOWNDEVICES_ADD_DEVICEAPIVERSION(
            "alter table " + TableNames.KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName()
                    + " add column " + ColumnNames.KEY_DEVICEAPIVERSION.getColumnName() + " text"),
    DATABASE_ALTER_TABLE_KNOWNDEVICES_ADD_DEVICETYPEEXTRA(
            "alter table " + TableNames.KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName()
                    + " add column " + ColumnNames.KEY_DEVICETYPEEXTRA.getColumnName() + " text"),
    DATABASE_ALTER_TABLE_KNOWNDEVICES_ADD_DEVICESTATUS(
            "alter table " + TableNames.KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName()
                    + " add column " + ColumnNames.KEY_DEVICESTATUS.getColumnName() + " text"),
    /**
     * Has no where clause, so every knowndevices row gets KnownDevicesDAO.registeredStatus,
     * spliced between single quotes; it needs the devicestatus column, so it must run after the
     * add-column statement above.
     */
    DATABASE_ALTER_TABLE_KNOWNDEVICES_UPDATE_DEVICESTATUS(
            "update " + TableNames.KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName() + " set "
                    + ColumnNames.KEY_DEVICESTATUS.getColumnName() + "='"
                    + KnownDevicesDAO.registeredStatus + "'"),
    DATABASE_ALTER_TABLE_KNOWNDEVICES_ADD_DEVICEOSVERSION(
            "alter table " + TableNames.KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName()
                    + " add column " + ColumnNames.KEY_DEVICEOSVERSION.getColumnName() + " text"),
    /**
     * Creation fails if two existing payment rows share a tender reference, and once created the
     * index makes later inserts with a repeated reference fail.
     */
    DATABASE_ALTER_TABLE_PAYMENT_CREATE_INDEX("create unique index "
            + "unique_tender_reference_payment" + " on "
            + TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName() + "("
            + ColumnNames.KEY_TENDER_REFERENCE.getColumnName() + ")"),
    DATABASE_ALTER_TABLE_PAYMENT_ADD_KEY_TID(
            "alter table " + TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName() + " add column "
                    + ColumnNames.KEY_TID.getColumnName() + " text"),
    DATABASE_ALTER_TABLE_PAYMENT_ADD_CARD_TYPE(
            "alter table " + TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName() + " add column "
                    + ColumnNames.KEY_CARD_TYPE.getColumnName() + " text"),
    DATABASE_ALTER_TABLE_PAYMENT_ADD_PROCESSING_STATE(
            "alter table " + TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName() + " add column "
                    + ColumnNames.KEY_PROCESSING_STATE.getColumnName() + " text"),
    DATABASE_ALTER_TABLE_REFUND_ADD_REFUND_STATUS(
            "alter table " + TableNames.KEY_DATABASE_TABLE_REFUND.getTableName() + " add column "
                    + ColumnNames.KEY_REFUND_STATUS.getColumnName() + " text"),
    DATABASE_ALTER_TABLE_RECEIPT_ADD_RECEIPT_LINE_KEY(
            "alter table " + TableNames.KEY_DATABASE_TABLE_RECEIPT.getTableName() + " add column "
                    + ColumnNames.KEY_RECEIPT_LINE_KEY.getColumnName() + " text");

    /**
     * Set once by the constructor and never changed.
     */
    private String query;

    AlterTableQueries(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
