package com.fenvevo.merchant.reader.troubleshooting.model

/**
 * Extras of the result of the troubleshooting navigation
 */
object TroubleshootingResult {

    /**
     * Extra to know if that troubleshooting flow has finished
     */
    const val EXTRA_TROUBLESHOOTING_FLOW_COMPLETED = "EXTRA_TROUBLESHOOTING_FLOW_COMPLETED"

    /**
     * Extra to indicate that the screen previous to the troubleshooting flow must attempt to
     * reconnect to a previously paired reader
     */
    const val EXTRA_ATTEMPT_CONNECTION = "EXTRA_ATTEMPT_CONNECTION"

    /**
     * Extra to indicate that a new reader setup is necessary
     */
    const val EXTRA_NEW_READER_SETUP_REQUIRED = "EXTRA_NEW_SETUP_REQUIRED"

    /**
     * Extra to get the [TroubleshootedReader] object
     */
    const val EXTRA_TROUBLESHOOTED_READER = "EXTRA_TROUBLESHOOTED_READER"
}
