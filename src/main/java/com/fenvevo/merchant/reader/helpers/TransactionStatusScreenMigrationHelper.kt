/*
 * Builds the fragment shown after a transaction ends, choosing on each call between the
 * transaction result screens and the legacy TxSuccessFragment or TxFailedFragment. Every public
 * method passes two lambdas to switchBasedOnFeatureFlag, which reads the flag at call time and
 * runs only one of them, so the fragment that is not chosen is never built. When the flag is on,
 * success screens come from TransactionSuccessScreenFactory and every failure variant comes from
 * txResultApi.createTransactionFailedScreen().
 */
package com.fenvevo.merchant.reader.helpers

import androidx.fragment.app.Fragment
import com.fenvevo.merchant.Models.TransactionStatus
import com.fenvevo.merchant.serverdriven.model.Screen
import com.fenvevo.merchant.reader.ui.fragments.TxFailedFragment
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment
import com.fenvevo.txresult.api.TxResultApi
import javax.inject.Inject

class TransactionStatusScreenMigrationHelper @Inject constructor(
    private val txResultApi: TxResultApi,
    private val transactionStatusScreenFeatureFlag: TransactionStatusScreenFeatureFlag,
    private val transactionSuccessScreenFactory: TransactionSuccessScreenFactory,
) {
    /**
     * A null screenData is allowed and reaches both the factory and TxSuccessFragment.newInstance
     * unchanged.
     */
    fun createTransactionSuccessScreen(screenData: Screen? = null): Fragment {
        return switchBasedOnFeatureFlag(
            {
                transactionSuccessScreenFactory.create(screenData)
            },
            {
                TxSuccessFragment.newInstance(screenData)
            },
        )
    }

    /**
     * Only the legacy branch uses screenData, and the enabled branch builds the same failed screen
     * as every other failure overload.
     */
    fun createTransactionFailedScreen(screenData: Screen): Fragment {
        return switchBasedOnFeatureFlag(
            {
                txResultApi.createTransactionFailedScreen()
            },
            {
                TxFailedFragment.newInstance(screenData)
            },
        )
    }

    // The flag selects the transaction result screens; otherwise the legacy fragments are used
    private fun switchBasedOnFeatureFlag(
        actionIfEnabled: () -> Fragment,
        actionIfDisabled: () -> Fragment,
    ): Fragment = if (transactionStatusScreenFeatureFlag.isEnabled) {
        actionIfEnabled()
    } else {
        actionIfDisabled()
    }

    /**
     * The error message, status and code reach only TxFailedFragment, so with the flag on they do
     * not affect the screen.
     */
    fun createTransactionFailedScreen(errorMessage: String?, status: TransactionStatus, errorCode: Int): Fragment {
        return switchBasedOnFeatureFlag(
            {
                txResultApi.createTransactionFailedScreen()
            },
            {
                TxFailedFragment.newInstance(errorMessage, status, errorCode)
            },
        )
    }

    fun createTransactionFailedScreenForAppUpdate(): Fragment {
        return switchBasedOnFeatureFlag(
            {
                txResultApi.createTransactionFailedScreen()
            },
            {
                TxFailedFragment.newInstanceForAppUpdate()
            },
        )
    }

    fun createTransactionFailedScreenForConnectionLost(): Fragment {
        return switchBasedOnFeatureFlag(
            {
                txResultApi.createTransactionFailedScreen()
            },
            {
                TxFailedFragment.newInstanceForConnectionLost()
            },
        )
    }
}
