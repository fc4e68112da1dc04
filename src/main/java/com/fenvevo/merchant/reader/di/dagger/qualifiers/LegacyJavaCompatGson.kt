package com.fenvevo.merchant.reader.di.dagger.qualifiers

import javax.inject.Qualifier

/**
 * Qualifies the Gson instance meant for legacy Java compatibility.
 * */
@Qualifier
annotation class LegacyJavaCompatGson
