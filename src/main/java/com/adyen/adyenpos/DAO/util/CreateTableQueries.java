/*
 * Holds one CREATE TABLE statement per local table, built once as a constant string when the enum
 * is first loaded. The table names come from TableNames and the column names from ColumnNames, so
 * renaming an entry there changes the SQL that is produced here. Each statement uses "if not
 * exists", so running it against a database that already has the table does nothing and leaves the
 * existing columns unchanged. Callers read the finished SQL through getQuery and run it
 * themselves, and no statement takes parameters.
 */
package com.adyen.adyenpos.DAO.util;

/**
 * Enum for create table queries
 */
public enum CreateTableQueries {
    /**
     * Batch rows are keyed by the terminal id and batch id pair, so a second insert for the same
     * terminal and batch breaks the UNIQUE constraint. How that conflict ends depends on the
     * insert call that is used. The created column fills itself with the current time, while last
     * attempt has no default and stays NULL until a caller writes it.
     */
    DATABASE_CREATE_TABLE_BATCH("create table if not exists "+ TableNames.KEY_DATABASE_TABLE_BATCH.getTableName()+" (" +
            ColumnNames.KEY_PID.getColumnName()+" INTEGER PRIMARY KEY AUTOINCREMENT," +
            ColumnNames.KEY_TERMINAL_ID.getColumnName()+" text," +
            ColumnNames.KEY_BATCH_ID.getColumnName()+" text," +
            ColumnNames.KEY_SYNC_TO_PROCESSOR_DATA.getColumnName()+" text," +
            ColumnNames.KEY_CREATED.getColumnName()+" TIMESTAMP NOT NULL DEFAULT current_timestamp," +
            ColumnNames.KEY_LAST_ATTEMPT.getColumnName()+" TIMESTAMP NULL," +
            " UNIQUE ("+ColumnNames.KEY_TERMINAL_ID.getColumnName()+
            ", "+ ColumnNames.KEY_BATCH_ID.getColumnName()+"))"),


    /**
     * Transaction rows carry the same terminal and batch columns as the batch table, plus a
     * transaction id. Uniqueness covers all three together, so one transaction id can appear once
     * under each distinct terminal and batch pair.
     */
    DATABASE_CREATE_TABLE_TRANSACTION("create table if not exists "+ TableNames.KEY_DATABASE_TABLE_TRANSACTION.getTableName()+" (" +
            ColumnNames.KEY_PID.getColumnName()+" INTEGER PRIMARY KEY AUTOINCREMENT," +
            ColumnNames.KEY_TERMINAL_ID.getColumnName()+" text," +
            ColumnNames.KEY_BATCH_ID.getColumnName()+" text," +
            ColumnNames.KEY_TRANSACTION_ID.getColumnName()+" text," +
            ColumnNames.KEY_TRANSACTION_DATA.getColumnName()+" text," +
            ColumnNames.KEY_CREATED.getColumnName()+" TIMESTAMP NOT NULL DEFAULT current_timestamp," +
            ColumnNames.KEY_LAST_ATTEMPT.getColumnName()+" TIMESTAMP NULL," +
            " UNIQUE ("+ColumnNames.KEY_TERMINAL_ID.getColumnName()+
            ", "+ ColumnNames.KEY_BATCH_ID.getColumnName()+", "+ ColumnNames.KEY_TRANSACTION_ID.getColumnName()+"))"),

    /**
     * The table allows one row per terminal. Its UNIQUE clause spells the terminal column as the
     * literal terminalId instead of reading it from KEY_TERMINAL_ID, so that literal must match
     * the name KEY_TERMINAL_ID yields, or the statement refers to a column the table does not
     * have.
     */
    DATABASE_CREATE_TABLE_DEVICE_UPDATE("create table if not exists "+ TableNames.KEY_DATABASE_TABLE_DEVICE_UPDATE.getTableName()+" (" +
            ColumnNames.KEY_PID.getColumnName()+" INTEGER PRIMARY KEY AUTOINCREMENT," +
            ColumnNames.KEY_TERMINAL_ID.getColumnName()+" text," +
            ColumnNames.KEY_SYNC_TO_TERMINAL_DATA.getColumnName()+" text," +
            ColumnNames.KEY_CREATED.getColumnName()+" TIMESTAMP NOT NULL DEFAULT current_timestamp," +
            "UNIQUE (terminalId))"),

    /**
     * No UNIQUE clause appears here, so the same terminal can hold several version rows, each with
     * its own created time. The version is stored as three separate integer columns rather than as
     * one string.
     */
    DATABASE_CREATE_TABLE_DEVICE_VERSIONS("create table if not exists "+TableNames.KEY_DATABASE_TABLE_DEVICE_VERSIONS.getTableName()+" (" +
            ColumnNames.KEY_PID.getColumnName()+" INTEGER PRIMARY KEY AUTOINCREMENT," +
            ColumnNames.KEY_UNIQUE_TERMINAL_ID.getColumnName()+" text," +
            ColumnNames.KEY_BRAND_MODEL.getColumnName()+" text," +
            ColumnNames.KEY_PSP.getColumnName()+" text," +
            ColumnNames.KEY_INTEGRATOR.getColumnName()+" text," +
            ColumnNames.KEY_MAJOR_VERSION.getColumnName()+" integer," +
            ColumnNames.KEY_MINOR_VERSION.getColumnName()+" integer," +
            ColumnNames.KEY_PATCH_LEVEL.getColumnName()+" integer," +
            ColumnNames.KEY_CREATED.getColumnName()+" TIMESTAMP NOT NULL DEFAULT current_timestamp)"),

    /**
     * A config row is identified by brand model, version and install order together. Segment
     * number, total segments and the two length columns are plain integers with no defaults or
     * checks, so the caller must keep them consistent. DropTableQueries holds a drop statement for
     * this table, and because the create is skipped when the table already exists, a changed
     * column list only applies after that drop.
     */
    DATABASE_CREATE_TABLE_DEVICE_CONFIG("create table if not exists "+ TableNames.KEY_DATABASE_TABLE_DEVICE_CONFIG.getTableName()+" (" +
            ColumnNames.KEY_PID.getColumnName()+" INTEGER PRIMARY KEY AUTOINCREMENT," +
            ColumnNames.KEY_BRAND_MODEL.getColumnName()+" text," +
            ColumnNames.KEY_VERSION.getColumnName()+" text," +
            ColumnNames.KEY_INSTALL_ORDER.getColumnName()+" integer," +
            ColumnNames.KEY_LENGTH.getColumnName()+" integer," +
            ColumnNames.KEY_UPDATE_TOTAL_LENGTH.getColumnName()+" integer," +
            ColumnNames.KEY_UPDATE_SEGMENT.getColumnName()+" integer," +
            ColumnNames.KEY_TOTAL_UPDATE_SEGMENT.getColumnName()+" integer," +
            ColumnNames.KEY_SYNC_TO_TERMINAL_DATA.getColumnName()+" text," +
            ColumnNames.KEY_CREATED.getColumnName()+" TIMESTAMP NOT NULL DEFAULT current_timestamp," +
            "UNIQUE ("+ColumnNames.KEY_BRAND_MODEL.getColumnName()+
            ","+ColumnNames.KEY_VERSION.getColumnName()+
            ","+ColumnNames.KEY_INSTALL_ORDER.getColumnName()+"))"),

    /**
     * Each payment is unique by tender reference alone, and all other columns allow duplicates.
     * Amounts and currencies are stored as text, card scheme as integer, the swipe KSN and track
     * data as blobs, and latitude, longitude and PSP status use the type name long. The date
     * started column fills itself with the current time when a row is inserted, while date
     * submitted has no default.
     */
    DATABASE_CREATE_TABLE_PAYMENT("create table if not exists "+ TableNames.KEY_DATABASE_TABLE_PAYMENT.getTableName()+" (" +
            ColumnNames.KEY_PID.getColumnName()+" INTEGER PRIMARY KEY AUTOINCREMENT," +
            ColumnNames.KEY_TERMINAL_ID.getColumnName()+" text," +
            ColumnNames.KEY_DATE_STARTED.getColumnName()+" TIMESTAMP NOT NULL DEFAULT current_timestamp," +
            ColumnNames.KEY_DATE_SUBMITTED.getColumnName()+" TIMESTAMP," +
            ColumnNames.KEY_STATE.getColumnName()+" text," +
            ColumnNames.KEY_MERCHANT_REFERENCE.getColumnName()+" text," +
            ColumnNames.KEY_SHOPPER_REFERENCE.getColumnName()+" text," +
            ColumnNames.KEY_TENDER_REFERENCE.getColumnName()+" text," +
            ColumnNames.KEY_REQUEST_REFERENCE.getColumnName()+" text," +
            ColumnNames.KEY_TRANSACTION_TYPE.getColumnName()+" text," +
            ColumnNames.KEY_SHOPPER_EMAIL.getColumnName()+" text," +
            ColumnNames.KEY_CARD_NUMBER.getColumnName()+" text," +
            ColumnNames.KEY_CARD_EXPIRY_MONTH.getColumnName()+" text," +
            ColumnNames.KEY_CARD_EXPIRY_YEAR.getColumnName()+" text," +
            ColumnNames.KEY_CARD_HOLDER_NAME.getColumnName()+" text," +
            ColumnNames.KEY_AID.getColumnName()+" text," +
            ColumnNames.KEY_APPLICATION_PREFERED_NAME.getColumnName()+" text," +
            ColumnNames.KEY_CARD_SCHEME.getColumnName()+" integer," +
            ColumnNames.KEY_CURRENCY.getColumnName()+" text," +
            ColumnNames.KEY_GRATUITY_CURRENCY.getColumnName()+" text," +
            ColumnNames.KEY_ADJUSTED_CURRENCY.getColumnName()+" text," +
            ColumnNames.KEY_AUTHORISED_CURRENCY.getColumnName()+" text," +
            ColumnNames.KEY_AMOUNT.getColumnName()+" text," +
            ColumnNames.KEY_GRATUITY_AMOUNT.getColumnName()+" text," +
            ColumnNames.KEY_ADJUSTED_AMOUNT.getColumnName()+" text," +
            ColumnNames.KEY_AUTHORISED_AMOUNT.getColumnName()+" text," +
            ColumnNames.KEY_TAX_PERCENTAGE.getColumnName()+" text," +
            ColumnNames.KEY_LATITUDE.getColumnName()+" long," +
            ColumnNames.KEY_LONGITUDE.getColumnName()+" long," +
            ColumnNames.KEY_POS_RESULT_CODE.getColumnName()+" text," +
            ColumnNames.KEY_PSP_STATUS.getColumnName()+" long," +
            ColumnNames.KEY_PSP_AUTH_CODE.getColumnName()+" text," +
            ColumnNames.KEY_PSP_REFERENCE.getColumnName()+" text," +
            ColumnNames.KEY_SWIPE_KSN.getColumnName()+" blob," +
            ColumnNames.KEY_SWIPE_TRACK_1.getColumnName()+" blob," +
            ColumnNames.KEY_SWIPE_TRACK_2.getColumnName()+" blob," +
            ColumnNames.KEY_SIGNATURE.getColumnName()+" text," +
            ColumnNames.KEY_REFUSAL_REASON.getColumnName()+" text," +
            ColumnNames.KEY_ERRORS.getColumnName()+" text," +
            ColumnNames.KEY_TID.getColumnName()+" text," +
            ColumnNames.KEY_CARD_TYPE.getColumnName()+" text," +
            ColumnNames.KEY_PROCESSING_STATE.getColumnName()+" text, UNIQUE("+ColumnNames.KEY_TENDER_REFERENCE.getColumnName()+"))"),

    /**
     * Known devices keep uniqueness as an inline constraint on the device id column instead of a
     * separate UNIQUE clause. The fragments in this statement are joined with ", " rather than a
     * bare comma.
     */
    DATABASE_CREATE_TABLE_KNOWNDEVICES("create table if not exists "+ TableNames.KEY_DATABASE_TABLE_KNOWNDEVICES.getTableName()+" (" +
            ColumnNames.KEY_PID.getColumnName()+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ColumnNames.KEY_DEVICEID.getColumnName()+" text unique, " +
            ColumnNames.KEY_DEVICENAME.getColumnName()+" text, " +
            ColumnNames.KEY_DEVICETYPE.getColumnName()+" text, " +
            ColumnNames.KEY_DEVICEAPIVERSION.getColumnName()+" text, " +
            ColumnNames.KEY_DEVICEOSVERSION.getColumnName()+" text, " +
            ColumnNames.KEY_DEVICETYPEEXTRA.getColumnName()+" text, " +
            ColumnNames.KEY_DEVICESTATUS.getColumnName()+" text)"),

    /**
     * A receipt line is identified by five columns together: tender reference, receipt number,
     * receipt type, line group and line position. For example, two lines that differ only in
     * position, say 1 and 2, can coexist. Must print is an integer column. DropTableQueries also
     * holds a drop for this table, which is needed before a changed layout can take effect.
     */
    DATABASE_CREATE_TABLE_RECEIPT("create table if not exists "+ TableNames.KEY_DATABASE_TABLE_RECEIPT.getTableName()+" (" +
            ColumnNames.KEY_PID.getColumnName()+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ColumnNames.KEY_TENDER_REFERENCE.getColumnName()+" text, " +
            ColumnNames.KEY_RECEIPT_NUMBER.getColumnName()+" INTEGER, " +
            ColumnNames.KEY_RECEIPT_TYPE.getColumnName()+" text, " +
            ColumnNames.KEY_RECEIPT_LINE_GROUP.getColumnName()+" text, " +
            ColumnNames.KEY_RECEIPT_LINE_POSITION.getColumnName()+" INTEGER, " +
            ColumnNames.KEY_RECEIPT_LINE_NAME.getColumnName()+" text, " +
            ColumnNames.KEY_RECEIPT_LINE_VALUE.getColumnName()+" text, " +
            ColumnNames.KEY_RECEIPT_LINE_FORMAT.getColumnName()+" text, " +
            ColumnNames.KEY_RECEIPT_LINE_ABBREV.getColumnName()+" text, " +
            ColumnNames.KEY_RECEIPT_LINE_KEY.getColumnName()+" text, " +
            ColumnNames.KEY_RECEIPT_LINE_MUST_PRINT.getColumnName()+" INTEGER, " +
            "UNIQUE ( " + ColumnNames.KEY_TENDER_REFERENCE.getColumnName()+"," +
            ColumnNames.KEY_RECEIPT_NUMBER.getColumnName()+"," +
            ColumnNames.KEY_RECEIPT_TYPE.getColumnName()+"," +
            ColumnNames.KEY_RECEIPT_LINE_GROUP.getColumnName()+"," +
            ColumnNames.KEY_RECEIPT_LINE_POSITION.getColumnName()+") )"),

    /**
     * Refund rows have no uniqueness constraint, so repeated refunds against the same tender or
     * PSP reference are stored as separate rows. Only the refund date fills itself with a default
     * value.
     */
    DATABASE_CREATE_TABLE_REFUND("create table if not exists "+ TableNames.KEY_DATABASE_TABLE_REFUND.getTableName()+" (" +
            ColumnNames.KEY_PID.getColumnName()+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ColumnNames.KEY_TENDER_REFERENCE.getColumnName()+" text, " +
            ColumnNames.KEY_PSP_REFERENCE.getColumnName()+" text, " +
            ColumnNames.KEY_REFUND_REFERENCE.getColumnName()+" text, " +
            ColumnNames.KEY_MODIFICATION_AMOUNT.getColumnName()+" text, " +
            ColumnNames.KEY_MODIFICATION_CURRENCY.getColumnName()+" text, " +
            ColumnNames.KEY_REFUND_DATE.getColumnName()+" TIMESTAMP NOT NULL DEFAULT current_timestamp," +
            ColumnNames.KEY_REFUND_RESPONSE.getColumnName()+" text, " +
            ColumnNames.KEY_REFUND_STATUS.getColumnName()+" text)"),

    /**
     * Unlike the other tables, the log timestamp is a long with no default, so each row holds
     * whatever time value the caller writes. There is no uniqueness constraint, so identical log
     * entries are all kept.
     */
    DATABASE_CREATE_TABLE_LOG("create table if not exists "+ TableNames.KEY_DATABASE_TABLE_LOG.getTableName()+" (" +
            ColumnNames.KEY_PID.getColumnName()+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ColumnNames.KEY_TENDER_REFERENCE.getColumnName()+" text, " +
            ColumnNames.KEY_UNIQUE_TERMINAL_ID.getColumnName()+" text, " +
            ColumnNames.KEY_LOG_TYPE.getColumnName()+" text, " +
            ColumnNames.KEY_LOG_TAG.getColumnName()+" text, " +
            ColumnNames.KEY_LOG_EVENT_TYPE.getColumnName()+" text, " +
            ColumnNames.KEY_LOG_TIMESTAMP.getColumnName()+" long, " +
            ColumnNames.KEY_LOG_COMPONENT.getColumnName()+" text," +
            ColumnNames.KEY_LOG_COMPONENT_DETAIL.getColumnName()+" text," +
            ColumnNames.KEY_LOG_KEY1.getColumnName()+" text," +
            ColumnNames.KEY_LOG_KEY2.getColumnName()+" text," +
            ColumnNames.KEY_LOG_KEY3.getColumnName()+" text," +
            ColumnNames.KEY_LOG_DATA.getColumnName()+" text)"),

    /**
     * Staff entries are unique on the PIN and name pair, so the same PIN may appear under two
     * different names. The four permission columns are plain integers with no defaults. The
     * semicolon closes the list of constants.
     */
    DATABASE_CREATE_TABLE_STAFF_MANAGEMENT("create table if not exists "+TableNames.KEY_DATABASE_TABLE_STAFF_MANAGEMENT.getTableName()+"(" +
            ColumnNames.KEY_PID.getColumnName()+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ColumnNames.KEY_STAFF_MANAGEMENT_PIN.getColumnName()+" long, " +
            ColumnNames.KEY_STAFF_MANAGEMENT_NAME.getColumnName()+" text, " +
            ColumnNames.KEY_STAFF_MANAGEMENT_PICTURE.getColumnName()+" blob, " +
            ColumnNames.KEY_STAFF_MANAGEMENT_MKE.getColumnName()+" integer, " +
            ColumnNames.KEY_STAFF_MANAGEMENT_MOTO.getColumnName()+" integer, " +
            ColumnNames.KEY_STAFF_MANAGEMENT_REFUND.getColumnName()+" integer, " +
            ColumnNames.KEY_STAFF_MANAGEMENT_ADMIN.getColumnName()+" integer, " +
            "UNIQUE ("+ ColumnNames.KEY_STAFF_MANAGEMENT_PIN.getColumnName()+", "+ ColumnNames.KEY_STAFF_MANAGEMENT_NAME.getColumnName()+") )");

    /**
     * Query
     */
    private String query;

    /**
     * Create Table Query String Enum Specific Constructor
     */
    CreateTableQueries(String query) {
        // Runs once per constant during enum initialisation, so each query string is fixed for the
        // life of the class.
        this.query = query;
    }

    /**
     * Method to get Query String
     */
    public String getQuery() {
        // Returns the complete statement, ready to execute as it stands, with nothing left to
        // bind.
        return query;
    }
}
