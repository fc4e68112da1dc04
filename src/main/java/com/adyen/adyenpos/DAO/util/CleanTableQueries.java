/*
 * Holds delete statements that prune the database. The payment statement keeps only the newest
 * rows by _id, and the others remove receipt, refund and transaction log rows whose tender
 * reference no longer appears in payment. Running the payment prune first lets the other
 * statements clear the rows it orphaned.
 */
package com.adyen.adyenpos.DAO.util;

import com.adyen.library.LogEvent;

public enum CleanTableQueries {

    /**
     * Contains an integer placeholder, so it must go through String.format before it runs; with a
     * highest _id of 500 and 100 passed, rows with _id below 400 are deleted and rows 400 to 500
     * are kept.
     */
    DATABASE_MAINTAIN_TABLE_PAYMENT("delete from "
            + TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName()
            + " where " + ColumnNames.KEY_PID.getColumnName() + " < (select max("
            + ColumnNames.KEY_PID.getColumnName() + ") - %1d from "
            + TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName()
            + ")"),
    /**
     * If any payment tender reference is NULL, NOT IN is never true, so this and the next two
     * statements delete nothing.
     */
    DATABASE_MAINTAIN_TABLE_RECEIPT("delete from "
            + TableNames.KEY_DATABASE_TABLE_RECEIPT.getTableName()
            + " where " + ColumnNames.KEY_TENDER_REFERENCE.getColumnName()
            + " not in " + "\t(select " + ColumnNames.KEY_TENDER_REFERENCE.getColumnName() + " from "
            + TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName() + ")"),
    DATABASE_MAINTAIN_TABLE_REFUND("delete from "
            + TableNames.KEY_DATABASE_TABLE_REFUND.getTableName()
            + " where " + ColumnNames.KEY_TENDER_REFERENCE.getColumnName()
            + " not in (select " + ColumnNames.KEY_TENDER_REFERENCE.getColumnName() + " from "
            + TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName() + ")"),
    /**
     * Only log rows of the TRANSACTION type are checked, so log rows of other types are never
     * removed by this statement.
     */
    DATABASE_MAINTAIN_TABLE_LOG("delete from "
            + TableNames.KEY_DATABASE_TABLE_LOG.getTableName()
            + " where " + ColumnNames.KEY_LOG_TYPE.getColumnName()
            + " = '" + LogEvent.LogType.TRANSACTION.name() + "' and "
            + ColumnNames.KEY_TENDER_REFERENCE.getColumnName()
            + " not in (select " + ColumnNames.KEY_TENDER_REFERENCE.getColumnName() + " from "
            + TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName() + ")");

    /**
     * Set once by the constructor and never changed.
     */
    private String query;

    CleanTableQueries(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
