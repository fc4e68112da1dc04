/*
 * Maps the integer return codes of file-sharing operations to named constants and back: each
 * constant stores its code, getValue reads it, and get turns a raw code into a constant. Zero
 * means success, the -10000 range holds operation errors, -20000 marks a terminal disconnection
 * and -30000 is the fallback.
 */
package com.alnolix.pclservice;

/** Enum representing PCL return codes */
public enum PCLFileSharingResult {

	// there are no errors
	PCLFileSharingResultOk(                 0),

	// errors value are between -10000 and -19999
	PCLFileSharingResultInternalResourceError(-10000),
	PCLFileSharingResultInvalidParameterError(-10001),
	PCLFileSharingResultInvalidHandlerError(  -10002),
	PCLFileSharingResultInvalidRightsError(  -10003),
	PCLFileSharingResultAbortedError(   -10004),
	PCLFileSharingResultCommunicationError(   -10005),
	PCLFileSharingResultTimeoutError(   -10006),
	PCLFileSharingResultProtocolError(   -10007),
	PCLFileSharingResultInterruptedError(   -10008),
	PCLFileSharingResultCompressionError(   -10009),
	PCLFileSharingResultInvalidPackageError(   -10010),
	PCLFileSharingResultIdentificationError(   -10011),

	 PCLFileSharingResultInjectionError(   -10012),
	 PCLFileSharingResultNothingToInstallError(   -10013),
	 PCLFileSharingResultInstallationError(   -10014),
	 PCLFileSharingResultInvalidPackageListError(   -10015),
	 PCLFileSharingResultInvalidCallError(   -10016),

	 PCLFileSharingResultConnectionError(   -10017),
	 PCLFileSharingResultPostponedJob(   -10018),
	 PCLFileSharingResultServerError(   -10019),
	 

	// errors value are between -20000 and -20999
	PCLFileSharingResultTerminalDisconnected(   -20000),

	// Unknown errors
	PCLFileSharingResultUnknown(           -30000);
	
	private final int value;    
    private PCLFileSharingResult(int value) { this.value = value; }
        
    /**
     * Scans all constants in declaration order and returns the first whose code matches, so
     * get(-10006) yields PCLFileSharingResultTimeoutError, while any code with no constant, such
     * as 5 or -10020, falls through to PCLFileSharingResultUnknown.
     */
    public static PCLFileSharingResult get(int value) {
        for (PCLFileSharingResult type : PCLFileSharingResult.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return PCLFileSharingResultUnknown;
    }
    
    public int getValue() {
        return value;
    }
}
