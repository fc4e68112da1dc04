package com.honeywell.scanner.sdk.bt.classicbt.utils;

/**
 * 
 * Class BTDeviceConnectionException define custom exception.
 *  
 */
public class BTDeviceConnectionException extends Exception {

	/**
	 * Carries only a message string.
	 */
	public BTDeviceConnectionException(String ex) {
		super(ex);
	}

	

}
