package com.fenvevo.merchant.reader.di.dagger.modules

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import com.fenvevo.base.common.config.BuildConfiguration
import com.fenvevo.base.common.config.UserDetailsProvider
import com.fenvevo.merchant.reader.identitylib.helpers.IdentityModelUserDetailsProvider
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.network.OkHttpImageDownloader
import dagger.Module
import dagger.Provides
import java.io.File
import javax.inject.Singleton
import unnamed.BaseImageDecoder
import unnamed.BaseImageDownloader
import unnamed.DefaultConfigurationFactory
import unnamed.DisplayImageOptions
import unnamed.DisplayImageOptionsBuilder
import unnamed.FileDiskCache
import unnamed.FileNameGenerator
import okhttp3.OkHttpClient
import com.nostra13.universalimageloader.core.ImageLoader
import unnamed.ImageLoaderConfiguration
import unnamed.ImageLoaderConfigurationBuilder
import unnamed.ImageLoaderEngine
import unnamed.LogHelper
import unnamed.MemoryCache
import unnamed.SimpleImageLoadingListener
import unnamed.StorageUtils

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
            // Double-checked locking: the unsynchronized check skips the lock once the instance
            // exists, and the inner check stops two threads that both saw null from each creating
            // a loader.
            if (ImageLoader.instance == null) {
                synchronized(ImageLoader::class.java) {
                    if (ImageLoader.instance == null) {
                        val newImageLoader = ImageLoader()
                        newImageLoader.defaultListener = SimpleImageLoadingListener()
                        ImageLoader.instance = newImageLoader
                    }
                }
            }
            val imageLoader = ImageLoader.instance
            // An already configured loader is returned as is, so a second provide call never
            // builds a second engine or caches.
            if (imageLoader.configuration != null) {
                return imageLoader
            }
            val optionsBuilder = DisplayImageOptionsBuilder()
            optionsBuilder.cacheInMemory = true
            optionsBuilder.cacheOnDisk = true
            val displayImageOptions = DisplayImageOptions(optionsBuilder)
            val builder = ImageLoaderConfigurationBuilder()
            // These fields are cleared first so that each null check below falls through to the
            // default and the custom-executor flags stay false.
            builder.taskExecutor = null
            builder.taskExecutorForCachedImages = null
            builder.customExecutor = false
            builder.customExecutorForCachedImages = false
            val processingType = ImageLoaderConfigurationBuilder.DEFAULT_TASK_PROCESSING_TYPE
            builder.tasksProcessingType = processingType
            builder.memoryCache = null
            builder.diskCache = null
            builder.fileNameGenerator = null
            builder.downloader = null
            builder.defaultDisplayImageOptions = null
            val applicationContext = context.applicationContext
            builder.context = applicationContext
            // Only the display options and the downloader are set explicitly; every other field
            // gets its default in the null checks below.
            builder.defaultDisplayImageOptions = displayImageOptions
            builder.downloader = OkHttpImageDownloader(context, okHttpClient)
            if (builder.taskExecutor == null) {
                // Three threads by default, with the library's default task processing type for
                // queue order.
                builder.taskExecutor = DefaultConfigurationFactory.createExecutor(3, 3, processingType)
            } else {
                builder.customExecutor = true
            }
            if (builder.taskExecutorForCachedImages == null) {
                builder.taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(3, 3, processingType)
            } else {
                builder.customExecutorForCachedImages = true
            }
            if (builder.diskCache == null) {
                if (builder.fileNameGenerator == null) {
                    builder.fileNameGenerator = FileNameGenerator(7)
                }
                val fileNameGenerator = builder.fileNameGenerator
                val cacheDir = StorageUtils.getCacheDirectory(applicationContext, false)
                val imagesDir = File(cacheDir, "uil-images")
                // The reserve directory falls back to the plain cache directory when the images
                // subfolder can be neither found nor created.
                val reserveCacheDir = if (imagesDir.exists() || imagesDir.mkdir()) imagesDir else cacheDir
                val diskCacheDir = StorageUtils.getCacheDirectory(applicationContext, true)
                builder.diskCache = FileDiskCache(diskCacheDir, reserveCacheDir, fileNameGenerator)
            }
            if (builder.memoryCache == null) {
                val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memoryClass = activityManager.memoryClass
                // Uses an eighth of the app's heap class in bytes: a 256 MB memory class gives 256
                // * 1048576 / 8 = 33554432 bytes. The large heap class applies only when the
                // manifest requests a large heap.
                val memoryCacheSize = (if (applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP != 0)
                    activityManager.largeMemoryClass else memoryClass) * 1048576 / 8
                builder.memoryCache = MemoryCache(memoryCacheSize)
            }
            if (builder.downloader == null) {
                builder.downloader = BaseImageDownloader(applicationContext)
            }
            if (builder.decoder == null) {
                builder.decoder = BaseImageDecoder()
            }
            if (builder.defaultDisplayImageOptions == null) {
                builder.defaultDisplayImageOptions = DisplayImageOptions(DisplayImageOptionsBuilder())
            }
            val configuration = ImageLoaderConfiguration(builder)
            // Locks on the loader so that a concurrent initialization cannot set a second engine;
            // the thread that loses the race only logs a warning and returns the loader configured
            // by the winner.
            synchronized(imageLoader) {
                if (imageLoader.configuration == null) {
                    imageLoader.engine = ImageLoaderEngine(configuration)
                    imageLoader.configuration = configuration
                } else {
                    LogHelper.log(
                        5, null,
                        "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first."
                    )
                }
            }
            return imageLoader
        }

        @JvmStatic
        @Singleton
        @Provides
        fun provideUserDetailsProvider(identityModel: IdentityModel): UserDetailsProvider =
            IdentityModelUserDetailsProvider(identityModel)
    }
}
