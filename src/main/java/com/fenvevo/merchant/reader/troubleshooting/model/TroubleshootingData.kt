package com.fenvevo.merchant.reader.troubleshooting.model

import java.io.Serializable

/**
 * Data for the troubleshooting navigation
 * @property step first step of the troubleshooting navigation
 * @property caller caller of the troubleshooting navigation
 * @property troubleshootedReader model of the troubleshooted reader if there is any
 */
data class TroubleshootingData(
    val step: TroubleshootingStep,
    val caller: TroubleshootingCaller,
    val troubleshootedReader: TroubleshootedReader?
) : Serializable
