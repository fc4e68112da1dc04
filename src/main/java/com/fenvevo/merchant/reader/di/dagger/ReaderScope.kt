package com.fenvevo.merchant.reader.di.dagger

import javax.inject.Scope

/**
 * One instance per reader component (ReaderComponent).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ReaderScope
