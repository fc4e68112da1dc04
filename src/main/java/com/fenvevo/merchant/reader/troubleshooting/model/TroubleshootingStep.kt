package com.fenvevo.merchant.reader.troubleshooting.model

/**
 * All troubleshooting steps to be navigated to at [TroubleshootingData.step] start
 */
enum class TroubleshootingStep {
    /**
     * Serialized by name inside TroubleshootingData, so renaming a step changes the data.
     */
    READER_SELECTION,
    READER_NOT_FOUND,
    BT_RESET_OPTION,
    BT_CONNECTION_FAILURE,
}
