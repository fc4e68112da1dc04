/*
 * Declares one accessor through which holders of this interface obtain an OkHttpClient.
 */
package com.fenvevo.base.analytics.di.dagger

import okhttp3.OkHttpClient

interface BaseNetworkComponent {

    fun okHttpClient(): OkHttpClient
}
