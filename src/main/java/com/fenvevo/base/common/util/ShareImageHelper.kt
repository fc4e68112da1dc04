/*
 * Shares a bitmap as a JPEG through the system share sheet. shareImage writes it to the cache
 * directory as <name>.jpg, finds it again on the IO dispatcher and turns it into a content URI via
 * FileProvider. It then opens a chooser for an ACTION_SEND intent that carries the image and a
 * text. Read access to the URI is granted both by intent flag and per resolving app.
 */
package com.fenvevo.base.common.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.common.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.withContext
import unnamed.Logger

class ShareImageHelper
@Inject constructor(
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider
) {

    suspend fun shareImage(
        context: Context,
        bitmap: Bitmap,
        imageNameReceipt: String,
        message: String
    ) {
        // An IOException while writing ends the share silently, with nothing logged or shown.
        if (savePhoto(context, imageNameReceipt, bitmap).not()) return

        // If the file cannot be found or read afterwards, no chooser opens.
        loadPhoto(context, imageNameReceipt)?.let { imageFile ->
            with(getUriFromFile(context, imageFile)) {
                openSharingChooser(context, buildImageIntent(this, message), this)
            }
        }
    }

    private fun filterApps(context: Context, uri: Uri, intentChooser: Intent) {
        val pm = context.packageManager
        // Each activity that resolves the chooser with MATCH_DEFAULT_ONLY receives read permission
        // on the URI, so whichever app is picked can open it.
        val resInfoList = pm.queryIntentActivities(intentChooser, PackageManager.MATCH_DEFAULT_ONLY)

        resInfoList.forEach {
            context.grantUriPermission(it.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    private fun getUriFromFile(context: Context, imageFile: File): Uri {
        return FileProvider.getUriForFile(
            context,
            context.getString(R.string.sumup_picture_provider_authority),
            imageFile
        )
    }

    private fun buildImageIntent(uri: Uri, message: String) = Intent(Intent.ACTION_SEND).apply {
        type = "image/jpg"
        putExtra(Intent.EXTRA_STREAM, uri)
        putExtra(Intent.EXTRA_TEXT, message)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /**
     * Load the image from where it was saved.
     * @param filename The file name without extension.
     */
    private suspend fun loadPhoto(context: Context, filename: String): File? {
        return withContext(coroutinesDispatcherProvider.io) {
            context.cacheDir.listFiles()?.forEach {
                // Only an exact name match counts. Null is returned when cacheDir cannot be
                // listed.
                if (it.canRead() && it.name == "$filename.jpg") return@withContext it
            }
            null
        }
    }

    private fun openSharingChooser(context: Context, intent: Intent, uri: Uri) {
        with(Intent.createChooser(intent, null)) {
            filterApps(context, uri, this)
            context.startActivity(this)
        }
    }

    /**
     * Save the image locally to be able to share it on platforms.
     * @return true if the save was successful.
     */
    private fun savePhoto(context: Context, filename: String, bitmap: Bitmap) : Boolean {
        try {
            writeJpgFile(context, filename, bitmap)
        } catch (iOException: IOException) {
            return false
        }
        return true
    }

    private fun writeJpgFile(context: Context, filename: String, bitmap: Bitmap) {
        // A file with the same name is overwritten, so repeated shares under one name reuse a
        // single cache file.
        val file = File(context.cacheDir, "$filename.jpg")
        val fos = FileOutputStream(file)
        val jpgIsSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, fos)
        when {
            // A failed compress is only logged and throws nothing, so savePhoto still returns
            // true.
            jpgIsSaved.not() -> Logger.log("Couldn't save bitmap")
        }
    }

    companion object {
        /**
         * JPEG quality on the 0 to 100 scale that Bitmap.compress takes.
         */
        private const val IMAGE_QUALITY = 90
    }
}
