/*
 * Stand-in for the legacy card-reader SDK's reasons for cancelling a chip (EMV) payment (vendor code no
 * registry serves): the reasons its controllers name.
 */
package com.fenvevo.merchant.helpers;

public enum EmvCancelReason {
    CANCELLATION_BY_USER,
    CANCELLATION_APP_IN_BACKGROUND,
    CANCELLATION_BACK_BUTTON_PRESSED,
    READER_NOT_RESPOND,
    READER_UNPLUGGED,
    UNKNOWN
}
