/*
 * Declares the injector that fills the fragments' @Inject fields for the success and failed result
 * screens, built from a Context and the outer TxResultComponent.
 */
package com.fenvevo.txresult.di.dagger

import android.content.Context
import com.fenvevo.txresult.api.di.dagger.TxResultComponent
import com.fenvevo.txresult.failed.TransactionFailedFragment
import com.fenvevo.txresult.success.TransactionSuccessFragment
import javax.inject.Singleton

@Singleton
internal interface TxResultInternalComponent {

    fun inject(transactionSuccessFragment: TransactionSuccessFragment)

    fun inject(transactionFailedFragment: TransactionFailedFragment)

    interface Factory {

        // The failed fragment reads the built instance from
        // TxResultDaggerHandler.txResultInternalComponent in onAttach.
        fun create(
            context: Context,
            txResultComponent: TxResultComponent,
        ): TxResultInternalComponent
    }
}
