/*
 * Holds one compile-time string constant that other code can reference.
 */
package com.fenvevo.base.common.di

object NamedInjection {

    const val salesForceCRM = "SalesForceCRM"
}
