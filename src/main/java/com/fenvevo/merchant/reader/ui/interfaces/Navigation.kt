package com.fenvevo.merchant.reader.ui.interfaces

import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingData

/**
 * Navigation interface for card reader management cases
 */
interface Navigation {
    /**
     * These calls leave the navigation target to the implementing screen.
     */
    fun scanReaders()

    fun updateFirmware()

    fun requestEnableBt()

    /**
     * Used for handling bluetooth troubleshooting.
     */
    fun startBtTroubleShooting(troubleshootingData: TroubleshootingData)
}
