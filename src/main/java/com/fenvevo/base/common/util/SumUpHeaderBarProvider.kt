/*
 * Implementers expose a toolbarConfiguration, which may be null when none applies.
 */
package com.fenvevo.base.common.util

interface SumUpHeaderBarProvider {
    val toolbarConfiguration: SumUpHeaderBarConfiguration?
}
