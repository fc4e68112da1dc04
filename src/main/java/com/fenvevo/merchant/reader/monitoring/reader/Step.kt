/*
 * Firmware download stages; each carries the lowercase text sent as the step tag.
 */
package com.fenvevo.merchant.reader.monitoring.reader

sealed class Step(val name: String) {
    object Start : Step("start")
    object Success : Step("success")
    object Failed : Step("failed")
}
