package com.adyen.adyenpos.DAO.util;

/**
 * Physical SQLite table names used by the create and drop statements. Changing a string here
 * points new code at a new, empty table and leaves the old table and its data behind.
 */
public enum TableNames {
    /**
     * Batch table for terminal
     */
    KEY_DATABASE_TABLE_BATCH("devicebatch"),

    /**
     * Transaction table for terminal
     */
    KEY_DATABASE_TABLE_TRANSACTION("devicetransaction"),

    /**
     * Device update table for terminal
     */
    KEY_DATABASE_TABLE_DEVICE_UPDATE("deviceupdate"),

    /**
     * Device config table for terminal
     */
    KEY_DATABASE_TABLE_DEVICE_CONFIG("deviceconfig"),

    /**
     * Device versions table for terminal
     */
    KEY_DATABASE_TABLE_DEVICE_VERSIONS("deviceversions"),

    /**
     * Payment data table
     */
    KEY_DATABASE_TABLE_PAYMENT("payment"),

    /**
     * List of known devices
     */
    KEY_DATABASE_TABLE_KNOWNDEVICES("knowndevices"),

    /**
     * Receipt data
     */
    KEY_DATABASE_TABLE_RECEIPT("receipt"),

    /**
     * Refund data
     */
    KEY_DATABASE_TABLE_REFUND("refund"),

    /**
     * Log data table
     */
    KEY_DATABASE_TABLE_LOG("log"),

    /**
     * Staff management table
     */
    KEY_DATABASE_TABLE_STAFF_MANAGEMENT("staffmanagement");




    /**
     * Table Name
     */
    private String tableName;


    /**
     * Table name Enum Specific Constructor
     */
    TableNames(String tableName) {
        // The name goes straight into SQL text without quoting, so it must stay a plain identifier
        // with no spaces or reserved words.
        this.tableName = tableName;
    }

    /**
     * Method to get Table Name
     */
    public String getTableName() {
        return tableName;
    }
}
