/*
 * Assembles success-screen data for the transaction result API from the current order: transaction
 * code and id, receipt URLs from the server screen, the total, the currency and optional cash or
 * tip details. create() calls the private builders in turn, and each builder reads
 * OrderModel.Instance() again instead of holding a copy.
 */
package com.fenvevo.merchant.reader.helpers

import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.models.PaymentMethod
import com.fenvevo.merchant.serverdriven.model.Screen
import com.fenvevo.txresult.api.TransactionResultFragment
import com.fenvevo.txresult.api.TxResultApi
import com.fenvevo.txresult.api.model.AdditionalTransactionDetails
import com.fenvevo.txresult.api.model.CashAdditionalTransactionDetails
import com.fenvevo.txresult.api.model.TipAdditionalTransactionDetails
import com.fenvevo.txresult.api.model.TransactionMetaData
import com.fenvevo.txresult.api.model.TransactionSuccessScreenData
import java.math.BigDecimal
import java.util.Objects
import javax.inject.Inject
import unnamed.CommonUtils2

class TransactionSuccessScreenFactory @Inject constructor(private val txResultApi: TxResultApi) {
    private fun getOrderModel() = OrderModel.Instance()

    fun create(screenData: Screen? = null): TransactionResultFragment {
        val metaData = TransactionMetaData(getOrderModel().transaction.txCode, getOrderModel().transactionId, createReceiptUrlMap(screenData))
        val transactionData = TransactionSuccessScreenData(metaData, calculateTotalAmount(), getOrderModel().getCurrency(), createAdditionalTransactionDetails())
        return txResultApi.createTransactionSuccessScreen(transactionData)
    }

    /**
     * Cash takes precedence, so a cash order with a tip still gets cash details and the tip branch
     * runs only for other payment methods.
     */
    private fun createAdditionalTransactionDetails(): AdditionalTransactionDetails? {
        return if (getOrderModel().paymentMethod == PaymentMethod.CASH) {
            createCashAdditionalTransactionDetails()
        } else if (getOrderModel().totals.tipAmount() != BigDecimal.ZERO) {
            createTipAdditionalTransactionDetails()
        } else {
            null
        }
    }

    private fun createCashAdditionalTransactionDetails(): CashAdditionalTransactionDetails {
        val grossAmount = getOrderModel().grossAmount
        // With no given amount recorded, the gross amount stands in and the change comes out as
        // zero.
        val givenAmount = getOrderModel().getGivenAmount() ?: run {
            CommonUtils2.logWarning("No given amount, assuming gross amount as cash paid")
            grossAmount
        }
        // Example: given 20.00 and gross 15.50 give change 4.50, and a given amount below gross
        // gives a negative change.
        val change = givenAmount.subtract(grossAmount)
        return CashAdditionalTransactionDetails(givenAmount, change)
    }

    private fun createReceiptUrlMap(screenData: Screen?): Map<String, String> {
        // A missing screen or a missing receipt_urls entry yields an empty map, and keys and
        // values are turned into strings with toString().
        return screenData?.getSuppInfo("receipt_urls", Map::class.java)?.mapKeys { it.key.toString() }?.mapValues { it.value.toString() }
            ?: mapOf()
    }

    private fun createTipAdditionalTransactionDetails() = TipAdditionalTransactionDetails(Objects.requireNonNull(getOrderModel().totals.tipAmount()))

    /**
     * Example: gross 10.00 plus tip 1.50 gives 11.50.
     */
    private fun calculateTotalAmount() = getOrderModel().grossAmount.add(getOrderModel().totals.tipAmount())
}
