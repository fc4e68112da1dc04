package com.fenvevo.merchant.reader.di.dagger.modules

import android.content.Context
import com.fenvevo.base.common.config.BuildConfiguration
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.merchant.reader.identitylib.helpers.IdentityModelUserDetailsProvider
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.network.OkHttpImageDownloader
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration

@Module
internal interface DaggerSDKSingletonModule {

    @Module
    companion object {

        /**
         * One shared build configuration for the whole SDK graph, fixed to the reader package and
         * the production environment.
         */
        @JvmStatic
        @Singleton
        @Provides
        fun provideBuildConfiguration(): BuildConfiguration =
                BuildConfiguration("com.fenvevo.merchant.reader", false, false, "production", true, false)

        // Initializes the shared image loader once, with memory and disk caching and the OkHttp-backed downloader.
        @JvmStatic
        @Singleton
        @Provides
        fun provideImageLoader(context: Context, okHttpClient: OkHttpClient): ImageLoader {
            val imageLoader = ImageLoader.getInstance()
            // An already configured loader is returned as is, so a second provide call never
            // builds a second engine or caches.
            if (imageLoader.isInited) {
                return imageLoader
            }
            val displayImageOptions = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build()
            // Only the display options and the downloader are set explicitly; the builder gives
            // every other setting its default (three threads, FIFO queue, disk cache under
            // "uil-images", an eighth of the heap class for the memory cache).
            val configuration = ImageLoaderConfiguration.Builder(context.applicationContext)
                .defaultDisplayImageOptions(displayImageOptions)
                .imageDownloader(OkHttpImageDownloader(context, okHttpClient))
                .build()
            // init itself only logs a warning when another thread configured the loader first.
            imageLoader.init(configuration)
            return imageLoader
        }

        @JvmStatic
        @Singleton
        @Provides
        fun provideUserDetailsProvider(identityModel: IdentityModel): UserDetailsProvider =
            IdentityModelUserDetailsProvider(identityModel)
    }
}
