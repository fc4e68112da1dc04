/*
 * Declares the dependencies the tx result module takes from its host: dispatchers, receipt
 * printing, failure reason mapping, event bus, permissions and the TxResultApi.
 */
package com.fenvevo.txresult.api.di.dagger

import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.base.common.permission.PermissionUtils
import com.fenvevo.print.contract.ReceiptPrintingHelperApi
import com.fenvevo.print.contract.helper.FailureReasonStringMapper
import com.fenvevo.txresult.api.TxResultApi

/**
 * Passed to TxResultDaggerHandler.setupDaggerHandler, which builds the internal graph from it.
 */
interface TxResultComponent {

    fun coroutinesDispatcherProvider(): CoroutinesDispatcherProvider

    fun printerApi(): ReceiptPrintingHelperApi

    fun failureReasonStringMapper(): FailureReasonStringMapper

    fun eventBusWrapper(): EventBusWrapper

    fun permissionUtils(): PermissionUtils

    fun txResultApi(): TxResultApi
}
