/*
 * The two outcomes of an attendant action: approved or declined.
 */
package com.adyen.posregister;

public enum AttendantActionResultCodes {
    Approved, Declined
}
