/*
 * Keys Dagger map bindings by fragment class, on binding methods only.
 */
package com.fenvevo.base.common.di

import androidx.fragment.app.Fragment
import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@Target(AnnotationTarget.FUNCTION)
annotation class FragmentKey(val value: KClass<out Fragment>)
