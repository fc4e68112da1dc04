/*
 * Outcomes of a tender update: accepted or failed.
 */
package com.adyen.posregister;

public enum UpdateResultCodes {
    UpdateAccepted, UpdateFailed
}
