/*
 * Holds one process-wide component, which must be assigned before any read.
 */
package com.fenvevo.base.common.di

import com.fenvevo.base.common.di.dagger.BaseCommonComponent

@SuppressWarnings("ObjectPropertyName")
object BaseCommonInjectionManager {
    lateinit var baseCommonComponent: BaseCommonComponent
}
