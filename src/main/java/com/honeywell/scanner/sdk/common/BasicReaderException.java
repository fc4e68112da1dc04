/*
 * Checked exception whose only constructor passes nothing to `Exception`, so its message is null.
 */
package com.honeywell.scanner.sdk.common;

public class BasicReaderException  extends Exception
{
    public BasicReaderException() {
        super();
    }
}
