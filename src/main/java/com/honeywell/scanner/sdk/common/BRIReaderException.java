package com.honeywell.scanner.sdk.common;

/**
 * 
 * BRIReaderException class
 *
 */
public class BRIReaderException extends Exception {

}
