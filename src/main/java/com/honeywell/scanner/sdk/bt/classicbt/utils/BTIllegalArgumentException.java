package com.honeywell.scanner.sdk.bt.classicbt.utils;

/**
 * 
 * Class BTIllegalArgumentException define custom exception.
 *  
 */
public class BTIllegalArgumentException extends Exception {

	/**
	 * Created without a message.
	 */
	public BTIllegalArgumentException() {
		super();
	}
 
}
