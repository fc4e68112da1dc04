/*
 * Shows a URL in a WebView under a toolbar, with pull-to-refresh and refresh, back and forward
 * menu items. newInstance stores the URL in the arguments, and onCreateView inflates the binding.
 * onViewCreated then sets up the app bar, the WebViewClient and the refresh listener before it
 * loads that URL. loadWebPage and reloadWebView turn on the swipe-refresh spinner, and the
 * client's finish and error callbacks turn it off. Every method that reads binding must run
 * between onCreateView and onDestroyView.
 */
package com.fenvevo.merchant.reader.webview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentReaderWebViewBinding
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.BaseActivity
import androidx.appcompat.app.AlertDialog

@AndroidEntryPoint
internal class ReaderWebViewFragment : Hilt_ReaderWebViewFragment() {

    companion object {
        const val KEY_WEB_VIEW_URI = "key_web_view_uri"

        @JvmStatic
        fun newInstance(uri: Uri): ReaderWebViewFragment =
            ReaderWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_WEB_VIEW_URI, uri.toString())
                }
            }
    }

    @Inject
    lateinit var observabilityAdapter: ReaderObservabilityAdapterApi

    private var _binding: SumupFragmentReaderWebViewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private fun initAppBar() {
        try {
            // requireActivity throws IllegalStateException when the fragment is detached, and that
            // case is logged instead of crashing.
            val baseActivity = requireActivity() as BaseActivity
            baseActivity.setSupportActionBar(binding.toolbar)
            baseActivity.supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                setHomeAsUpIndicator(R.drawable.sumup_vector_close)
            }
            // This call makes the fragment receive onCreateOptionsMenu and onPrepareOptionsMenu.
            setHasOptionsMenu(true)
        } catch (e: IllegalStateException) {
            observabilityAdapter.logException("initAppBar() called: Fragment $this not attached to an activity!")
        }
    }

    private fun initListeners() {
        binding.swipeRefreshLayout.setOnRefreshListener { reloadWebView() }
    }

    private fun initUI() {
        initAppBar()
        initWebView()
        initListeners()
    }

    private fun initWebView() = with(binding.webViewCustom) {
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            cacheMode = WebSettings.LOAD_DEFAULT
            userAgentString = "AndroidWebView"
        }

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                view?.run {
                    // Puts the finished page's title on the toolbar and may refresh which
                    // navigation arrows are shown.
                    binding.toolbar.title = this.title
                    updateBackForwardNavigation(this)
                }
                showProgress(false)
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?,
            ) {
                // The dialog's retry button reloads the current page, and the spinner is cleared
                // whether or not the user retries.
                showErrorMessageDialog(R.string.sumup_error_io)
                showProgress(false)
            }
        }
    }

    private fun loadWebPage(uri: String) {
        showProgress(true)
        binding.webViewCustom.loadUrl(uri)
    }

    /**
     * Called from the swipe gesture, the error dialog's retry button and the refresh menu item.
     */
    fun reloadWebView() {
        showProgress(true)
        binding.webViewCustom.reload()
    }

    private fun showErrorMessageDialog(@StringRes message: Int) {
        AlertDialog.Builder(requireContext()).apply {
            setPositiveButton(R.string.sumup_btn_retry) { _, _ -> reloadWebView() }
            setTitle(R.string.sumup_error)
            setMessage(message)
            setCancelable(true)
        }.show()
    }

    private fun showProgress(show: Boolean) {
        binding.swipeRefreshLayout.isRefreshing = show
    }

    /**
     * Invalidating the menu makes onPrepareOptionsMenu check the history again, and nothing is
     * invalidated when the WebView can go neither back nor forward.
     */
    private fun updateBackForwardNavigation(webView: WebView) {
        if (webView.canGoForward() || webView.canGoBack()) {
            try {
                requireActivity().invalidateOptionsMenu()
            } catch (e: IllegalStateException) {
                observabilityAdapter.logException("updateBackForwardNavigation: Fragment $this not attached to an activity!")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_webview_options, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): LinearLayout {
        _binding = SumupFragmentReaderWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The WebView is destroyed while the binding can still reach it, since the next line drops
        // the binding.
        binding.webViewCustom.destroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_refresh -> reloadWebView()
            // Back and forward only move when the WebView has history in that direction.
            R.id.menu_back_nav ->
                if (binding.webViewCustom.canGoBack()) binding.webViewCustom.goBack()
            R.id.menu_forward_nav ->
                if (binding.webViewCustom.canGoForward()) binding.webViewCustom.goForward()
        }
        // The item is handled above, but the super result is still returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val menuNavigateBack = menu.findItem(R.id.menu_back_nav)
        val menuNavigateForward = menu.findItem(R.id.menu_forward_nav)
        // Each arrow shows only when history exists that way, so on the first loaded page both are
        // hidden.
        menuNavigateBack.isVisible = binding.webViewCustom.canGoBack()
        menuNavigateForward.isVisible = binding.webViewCustom.canGoForward()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI runs first so that the WebViewClient is in place to stop the spinner when the
        // first load finishes.
        initUI()
        (arguments?.get(KEY_WEB_VIEW_URI) as String).run {
            // Loads the URL that newInstance stored, and the cast expects that argument to be
            // present.
            loadWebPage(this)
        }
    }
}
