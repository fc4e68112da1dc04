/*
 * Checked exception that adds no state or behavior to `Exception`.
 */
package com.honeywell.scanner.sdk.common;

public class BRIParserException extends Exception {
}
