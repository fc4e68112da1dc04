package com.fenvevo.merchant.reader.troubleshooting.model

/**
 * Argument keys of the troubleshooting navigation flow
 */
object TroubleshootingArg {
    /**
     * The sender and the receiver must use the same key string.
     */
    const val CALLER_ARG = "CALLER_ARG"
    const val TROUBLESHOOTED_READER_ARG = "TROUBLESHOOTED_READER_ARG"
}
