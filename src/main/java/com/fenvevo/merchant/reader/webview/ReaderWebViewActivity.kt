/*
 * Shows a web page inside this activity by handing a URI to ReaderWebViewFragment. getIntent packs
 * the URI as a string extra, and onSafeCreate reads it back and adds the fragment to the container
 * layout.
 */
package com.fenvevo.merchant.reader.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenvevo.merchant.reader.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class ReaderWebViewActivity : Hilt_ReaderWebViewActivity() {

    companion object {
        const val EXTRA_WEB_VIEW_URI = "web_view_uri"

        /**
         * The URI travels as a string, and onSafeCreate turns it back into a Uri with Uri.parse.
         */
        fun getIntent(context: Context, uri: Uri): Intent =
            Intent(context, ReaderWebViewActivity::class.java).apply {
                putExtra(EXTRA_WEB_VIEW_URI, uri.toString())
            }
    }

    override fun requiresAccessToken(): Boolean = false

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.sumup_fragment_container)
        title = null

        // If the extra is missing, the activity finishes and returns before any fragment is shown.
        val uri =
            intent.getStringExtra(EXTRA_WEB_VIEW_URI)?.run(Uri::parse) ?: run { finish(); return }

        showFragment(ReaderWebViewFragment.newInstance(uri), false)
    }
}
