/*
 * Fragment helpers that hand PDFs to other apps: sharing a file or URI through a chooser with read
 * permission granted, and viewing a URI. The file overload turns the file into a URI and delegates
 * to the URI overload. An optional receiver gets a broadcast PendingIntent whose sender is passed
 * to the chooser.
 */
package com.fenvevo.base.common.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentSender
import android.net.Uri

import androidx.fragment.app.Fragment

import com.fenvevo.base.common.R

import java.io.File

import unnamed.dm2

const val SHARE_PDF_FILE_REQUEST_CODE = 99

@JvmOverloads
fun Fragment.sharePdfFile(file: File?, notificationReceiver: BroadcastReceiver? = null) {
    if (file == null) return
    val authority = requireContext().getString(R.string.sumup_picture_provider_authority)
    val uri = dm2.d(requireContext(), authority, file)
    sharePdfFile(uri, notificationReceiver)
}

@JvmOverloads
fun Fragment.sharePdfFile(uri: Uri?, notificationReceiver: BroadcastReceiver? = null) {
    if (uri == null) return
    val intent = Intent(Intent.ACTION_SEND).also {
        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        it.type = "application/pdf"
        it.putExtra(Intent.EXTRA_STREAM, uri)
    }

    // The chooser reports the picked target through this immutable broadcast to the receiver's
    // class, using the fixed request code.
    val pendingIntent = notificationReceiver?.let {
        val notificationIntent = Intent(requireContext(), it.javaClass)
        PendingIntent.getBroadcast(
            requireContext(),
            SHARE_PDF_FILE_REQUEST_CODE,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    openAppChooser(intent, pendingIntent?.intentSender)
}

fun Fragment.openAppChooser(intent: Intent, intentSender: IntentSender? = null) {
    // Without a matching activity the chooser is not shown and the call does nothing.
    if (intent.resolveActivity(requireActivity().packageManager) != null) {
        startActivity(Intent.createChooser(intent, null, intentSender))
    }
}

fun Fragment.viewPdf(uri: Uri) {
    val intent = Intent().apply {
        action = Intent.ACTION_VIEW
        setDataAndType(uri, "application/pdf")
        // This assignment replaces any existing flags before NEW_TASK is added.
        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION // Grant permission to read the URI
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    openAppChooser(intent, null)
}
