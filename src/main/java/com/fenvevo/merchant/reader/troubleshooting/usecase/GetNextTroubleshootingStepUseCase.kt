/*
 * Advances the troubleshooting flow by one step with a fixed transition table. It holds no state,
 * so the caller must feed back the step it got to walk the cycle.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep.BT_CONNECTION_FAILURE
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep.BT_RESET_OPTION
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep.READER_NOT_FOUND
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep.READER_SELECTION
import javax.inject.Inject

class GetNextTroubleshootingStepUseCase @Inject constructor() {

    /**
     * Starting from READER_NOT_FOUND, repeated calls give BT_RESET_OPTION, BT_CONNECTION_FAILURE,
     * READER_SELECTION, and then BT_RESET_OPTION again; READER_NOT_FOUND is never returned, so it
     * can only be an entry point.
     */
    operator fun invoke(troubleshootingStep: TroubleshootingStep): TroubleshootingStep {
        val nextTroubleshootingStep = when (troubleshootingStep) {
            READER_SELECTION,
            READER_NOT_FOUND -> BT_RESET_OPTION
            BT_RESET_OPTION -> BT_CONNECTION_FAILURE
            BT_CONNECTION_FAILURE -> READER_SELECTION
        }
        troubleshootingStep.toString()
        nextTroubleshootingStep.toString()
        return nextTroubleshootingStep
    }
}
