/*
 * Binds ReceiptPrintingHelperStub as the singleton ReceiptPrintingHelperApi, so every
 * receipt-printing consumer in the component shares one instance.
 */
package com.fenvevo.merchant.reader.di.dagger.modules.stubs

import com.fenvevo.print.contract.ReceiptPrintingHelperApi
import com.fenvevo.print.contract.ReceiptPrintingHelperStub
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
internal interface DaggerSDKPrintStubModule {

    @Singleton
    @Binds
    fun bindReceiptPrinterInterface(receiptPrinterInterfaceStub: ReceiptPrintingHelperStub): ReceiptPrintingHelperApi

}
