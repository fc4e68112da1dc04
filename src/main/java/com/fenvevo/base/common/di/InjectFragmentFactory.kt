/*
 * Creates fragments through Dagger providers keyed by fragment class. When no provider fits, it
 * falls back to FragmentFactory's reflective no-argument constructor.
 */
package com.fenvevo.base.common.di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import javax.inject.Inject

import javax.inject.Provider

/**
 * A [FragmentFactory] which instantiates [Fragment]s with DI Component registered in
 * [providerMap]
 */
internal class InjectFragmentFactory @Inject constructor(
    private val providerMap: Map<Class<out Fragment>, @JvmSuppressWildcards Provider<Fragment>>
) : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {

        // An exact key wins. Otherwise the first entry whose key subclasses the requested class is
        // used, for example a bound DetailFragment for a requested BaseFragment.
        return loadFragmentClass(classLoader, className).let { fragmentClass ->
            (
                providerMap[fragmentClass]
                    ?: providerMap.entries
                        .firstOrNull { fragmentClass.isAssignableFrom(it.key) }
                        ?.value
                )?.get() ?: super.instantiate(classLoader, className)
        }
    }
}
