/*
 * Declares the four troubleshooting screens a navigator can show; each takes the
 * TroubleshootedReader, the caller, or both. ReaderTroubleshootingActivity implements it to swap
 * fragments.
 */
package com.fenvevo.merchant.reader.troubleshooting

import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller

internal interface Navigation {
    fun showBtConnectionFailureStep(troubleshootedReader: TroubleshootedReader)
    fun showBtResetOptionStep(troubleshootedReader: TroubleshootedReader)
    fun showReaderNotFoundStep(
        caller: TroubleshootingCaller,
        troubleshootedReader: TroubleshootedReader
    )

    fun showReaderSelectionStep(caller: TroubleshootingCaller)
}
