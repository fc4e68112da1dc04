package com.adyen.adyenpos.DAO.util;

public enum DropTableQueries {
    /**
     * Drop statements lack "if exists", so running one when the table is absent throws; the
     * matching create statement must be run after to restore the table.
     */
    DATABASE_DROP_TABLE_RECEIPT("drop table " + TableNames.KEY_DATABASE_TABLE_RECEIPT.getTableName()),
    /**
     * Drop query for device config table
     */
    DATABASE_DROP_TABLE_DEVICE_CONFIG("drop table " + TableNames.KEY_DATABASE_TABLE_DEVICE_CONFIG.getTableName());

    /**
     * Query
     */
    private String query;

    /**
     * Drop Table Query String Enum Specific Constructor
     */
    DropTableQueries(String query) {
        this.query = query;
    }

    /**
     * Method to get Query String
     */
    public String getQuery() {
        return query;
    }
}
