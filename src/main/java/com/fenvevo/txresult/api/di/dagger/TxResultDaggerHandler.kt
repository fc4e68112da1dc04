/*
 * Holds the module's internal dependency graph, built from a context and a TxResultComponent.
 */
package com.fenvevo.txresult.api.di.dagger

import android.content.Context

import com.fenvevo.txresult.di.dagger.DaggerTxResultInternalComponent
import com.fenvevo.txresult.di.dagger.TxResultInternalComponent

object TxResultDaggerHandler {

    /**
     * Reading this before setupDaggerHandler runs throws, as lateinit; each later setup call
     * replaces the graph.
     */
    internal lateinit var txResultInternalComponent: TxResultInternalComponent
        private set

    fun setupDaggerHandler(context: Context, txResultComponent: TxResultComponent) {
        txResultInternalComponent = DaggerTxResultInternalComponent.factory()
            .create(context, txResultComponent)
    }
}
