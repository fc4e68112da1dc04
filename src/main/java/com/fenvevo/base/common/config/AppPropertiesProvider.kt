package com.fenvevo.base.common.config

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import javax.inject.Inject
import unnamed.CommonUtils2
import unnamed.PackageInfoHelper

/**
 * Injectable provider for application metadata like verbose name or version code.
 */
class AppPropertiesProvider
    @Inject
    constructor(
        private val context: Context,
        private val configProvider: ConfigProvider,
    ) {
        /**
         * Get version code corresponding to 'versionCode' set in build.gradle file.
         */
        fun getVersionCode(): Long {
            // A missing package yields Long.MAX_VALUE rather than throwing, so callers comparing
            // versions treat the app as newest.
            return try {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                // Android P added a long version code; older releases only expose the int
                // versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    PackageInfoHelper.getLongVersionCode(info)
                } else {
                    info.versionCode.toLong()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // Errors are logged only on internal builds; release builds fail silently.
                if (configProvider.isInternalBuild) {
                    CommonUtils2.logError("Could not get versionCode from ${context.packageName}")
                }
                // Sentinel for an unreadable version, also shown in the verbose ID, e.g.
                // "com.fenvevo.waiter (9223372036854775807)".
                Long.MAX_VALUE
            }
        }

        /**
         * Get version name corresponding to 'versionName' set in build.gradle file.
         */
        fun getVersionText(): String {
            return try {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                if (configProvider.isInternalBuild) {
                    CommonUtils2.logError("Could not get versionName from ${context.packageName}")
                }
                ""
            }
        }

        /**
         * Returns the Application ID, verbose if requested.
         *
         * "kaching" in the package name is replaced with "sumup", and the verbose
         * form appends the version code, so the final result
         * looks like "com.fenvevo.waiter (1025)".
         * If the build is internal, append "d" to the end of the verbose name.
         *
         * @param verbose - if verbose application ID is requested
         */
        fun getId(verbose: Boolean): String {
            // Every occurrence is replaced, so "com.kaching.app" becomes "com.fenvevo.app".
            val packageName = context.packageName.replace("kaching", "sumup")
            return when {
                verbose -> {
                    // Each verbose call queries the package manager again; nothing is cached.
                    val appName = "$packageName (${getVersionCode()})"
                    when {
                        configProvider.isInternalBuild -> "$appName" + "d"
                        else -> appName
                    }
                }
                else -> packageName
            }
        }
    }
