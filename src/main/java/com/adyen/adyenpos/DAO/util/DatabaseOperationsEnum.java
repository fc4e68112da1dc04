package com.adyen.adyenpos.DAO.util;

/**
 * Labels for the two access kinds to the database.
 */
public enum DatabaseOperationsEnum {

    /**
     * The strings "read" and "write" are what getValue returns.
     */
    READ("read"), WRITE("write");

    private final String value;

    /**
     * Instantiates a new db operation.
     *
     * @param value the value
     */

    DatabaseOperationsEnum(final String value) {
        this.value = value;
    }

    /**
     * Gets value
     *
     * @return Return value
     */
    public String getValue() {
        return value;
    }
}
