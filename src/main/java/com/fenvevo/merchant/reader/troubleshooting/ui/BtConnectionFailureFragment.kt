/*
 * Shows a Bluetooth connection failure screen for the reader passed in the fragment arguments,
 * then finishes the hosting activity with a result. Dagger fills the injected fields in onCreate.
 * The lazy view model is built from those fields and initialised in onViewCreated, after the
 * listeners and observers are attached. UI state sets the title, description and icon. A support
 * click goes through the view model, which emits a URL that the fragment opens in an in-app web
 * view or in a Chrome custom tab. Back, header navigation and the new-setup button all finish the
 * activity with RESULT_OK and a completed flag.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.base.common.util.WebUtil
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentBtConnectionFailureBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtConnectionFailureUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetMobileDeviceTypeUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import com.fenvevo.merchant.reader.webview.ReaderWebViewActivity
import javax.inject.Inject

internal class BtConnectionFailureFragment : Fragment(R.layout.sumup_fragment_bt_connection_failure) {

    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    @Inject
    lateinit var configProvider: ConfigProvider

    @Inject
    lateinit var getMobileDeviceTypeUseCase: GetMobileDeviceTypeUseCase

    @Inject
    lateinit var getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase

    @Inject
    lateinit var getBtConnectionFailureUiModelUseCase: GetBtConnectionFailureUiModelUseCase

    @Inject
    lateinit var webUtil: WebUtil

    /**
     * The view model is lazy so that the Factory reads the injected fields only after injection in
     * onCreate. A ViewModelProvider scoped to this fragment returns the same instance across
     * configuration changes, and init then runs again on that retained model.
     */
    private val viewModel: BtConnectionFailureViewModel by lazy {
        ViewModelProvider(
            this,
            BtConnectionFailureViewModel.Factory(
                configProvider = configProvider,
                getReaderMarketingNameUseCase = getReaderMarketingNameUseCase,
                getMobileDeviceTypeUseCase = getMobileDeviceTypeUseCase,
                getBaseSupportUrlByCountryUseCase = getBaseSupportUrlByCountryUseCase,
            )
        )[BtConnectionFailureViewModel::class.java]
    }

    private val binding by viewBinding(SumupFragmentBtConnectionFailureBinding::bind)

    /**
     * Throws IllegalArgumentException when the argument is absent or is not a
     * TroubleshootedReader. newInstance stores it under this same key.
     */
    private val troubleshootedReader by lazy {
        requireNotNull(arguments?.get("TROUBLESHOOTED_READER_ARG") as? TroubleshootedReader) {
            "Missing TROUBLESHOOTED_READER_ARG key"
        }
    }

    /**
     * The callback is enabled from the start, so once it is registered in initListener it takes
     * back presses and finishes the activity instead of running the default back handling.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that the lateinit fields are set before anything reads them.
        // Reading one earlier throws UninitializedPropertyAccessException.
        DaggerHandler.readerComponent.inject(btConnectionFailureFragment = this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListener()
        initObservers()

        // isTablet comes from a resource bool, so its value follows the current configuration's
        // resource qualifiers.
        viewModel.init(troubleshootedReader, resources.getBoolean(R.bool.isTablet))
    }

    private fun handleUiState(uiState: BtConnectionFailureUiState) {

        val btConnectionFailureUiModel = uiState.btConnectionFailureUiModel

        binding.apply {
            // Title and description are string resource ids with one format argument each. The
            // marketing name fills the title. The description gets the resolved device-type
            // string, which is itself held in the state as a resource id.
            tvTitle.text = getString(btConnectionFailureUiModel.title, uiState.readerMarketingName)
            tvDescription.text = getString(
                btConnectionFailureUiModel.description,
                getString(uiState.deviceType)
            )
            ivIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    btConnectionFailureUiModel.readerImg
                )
            )
        }
    }

    private fun initListener() {
        binding.apply {
            // The header bar's navigation buttons close the flow the same way as back, reporting
            // it as completed.
            headerBar.setNavigationOnClickListener {
                closeActivity()
            }

            btnNewSetup.setOnClickListener {
                // closeActivity merges this flag with the completed flag, so the caller receives
                // both extras in one result.
                val resultIntent = Intent().apply {
                    putExtra("EXTRA_NEW_SETUP_REQUIRED", true)
                }

                closeActivity(additionalExtra = resultIntent)
            }

            btnOpenSupport.setOnClickListener {
                viewModel.onSupportClicked()
            }

            // The callback is registered without a lifecycle owner, so it stays on the activity's
            // dispatcher until it is removed.
            requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
        }
    }

    private fun initObservers() {
        viewModel.run {
            uiState.observe(viewLifecycleOwner) { uiState ->
                handleUiState(uiState)
            }

            openSupportPageEvent.observe(viewLifecycleOwner) { event ->
                val supportUrl = event.getContentIfNotHandled()
                supportUrl?.let {
                    openSupportPage(it.toUri())
                }
            }
        }
    }

    private fun openSupportPage(url: Uri) {
        // Register-app builds open the URL in this module's own web view activity. Other builds
        // open it in a Chrome custom tab through WebUtil.
        if (configProvider.isRegisterApp) {
            ReaderWebViewActivity.getIntent(requireActivity().baseContext, url).let {
                requireActivity().startActivity(it)
            }
        } else {
            webUtil.openChromeTab(activity = requireActivity(), uri = url)
        }
    }

    /**
     * putExtras copies every extra from additionalExtra after the completed flag is set, so a key
     * of the same name in additionalExtra would replace that flag.
     */
    private fun closeActivity(additionalExtra: Intent? = null) {
        val resultIntent = Intent().apply {
            putExtra("EXTRA_TROUBLESHOOTING_FLOW_COMPLETED", true)

            additionalExtra?.let {
                putExtras(it)
            }
        }

        requireActivity().apply {
            // The result is set before finish so that the caller gets RESULT_OK with the extras on
            // every exit path: back, navigation or new setup.
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    companion object {
        // Click bodies under the names the Java click dispatchers call.
        @JvmStatic
        fun l(fragment: BtConnectionFailureFragment, view: View) {
            // the header bar's navigation button
            fragment.closeActivity()
        }

        @JvmStatic
        fun m(fragment: BtConnectionFailureFragment, view: View) {
            // the support button
            fragment.viewModel.onSupportClicked()
        }

        /**
         * Stores the reader under the key that troubleshootedReader reads back. bundleOf accepts
         * the value only if its type can be put in a Bundle, for example Parcelable or
         * Serializable.
         */
        fun newInstance(
            troubleshootedReader: TroubleshootedReader,
        ): BtConnectionFailureFragment {
            return BtConnectionFailureFragment().apply {
                arguments = bundleOf(
                    "TROUBLESHOOTED_READER_ARG" to troubleshootedReader
                )
            }
        }
    }
}
