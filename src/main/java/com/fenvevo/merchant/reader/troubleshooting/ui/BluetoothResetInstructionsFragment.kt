/*
 * Shows Bluetooth reset steps for the reader passed in the fragment arguments and lets the
 * merchant retry the connection or open a support page. onCreate injects dependencies, then
 * onViewCreated attaches listeners and observers before handing the reader to the view model. A
 * success state from the view model's uiState fills the list, title, image and update group, and
 * any other state leaves the screen. Support taps go to the view model, which sends back a
 * one-time URL event that is opened in a web view or a Chrome tab.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.base.common.util.WebUtil
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupLayoutBluetoothHelpInstructionsBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothResetInstructionsUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import com.fenvevo.merchant.reader.webview.ReaderWebViewActivity
import javax.inject.Inject

internal class BluetoothResetInstructionsFragment :
    Fragment(R.layout.sumup_fragment_bluetooth_reset_instructions) {

    @Inject
    lateinit var appConfigProvider: ConfigProvider
    @Inject
    lateinit var getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase
    @Inject
    lateinit var getBluetoothResetInstructionsUiModelUseCase: GetBluetoothResetInstructionsUiModelUseCase
    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase
    @Inject
    lateinit var webUtil: WebUtil

    /**
     * Lazy, so the injected use cases are already set when the view model is first read; the
     * factory passes them in, and the view model is scoped to this fragment.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            BluetoothResetInstructionsViewModel.Factory(
                getBluetoothResetInstructionsUiModelUseCase,
                getReaderMarketingNameUseCase,
                getBaseSupportUrlByCountryUseCase
            )
        )[BluetoothResetInstructionsViewModel::class.java]
    }

    private val binding: SumupLayoutBluetoothHelpInstructionsBinding by viewBinding(
        SumupLayoutBluetoothHelpInstructionsBinding::bind
    )
    /**
     * Read on first access; throws IllegalArgumentException if the argument is absent or is not a
     * TroubleshootedReader, which newInstance prevents by always setting it.
     */
    private val troubleshootedReader: TroubleshootedReader by lazy {
        requireNotNull(arguments?.get(TROUBLESHOOTED_READER_ARG) as? TroubleshootedReader) {
            "Missing $TROUBLESHOOTED_READER_ARG key"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so every lateinit field is set before any later
        // callback reads it.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListener()
        initObservers()

        // init runs only after the observers are attached, so the state it produces reaches
        // handleUiState on this view.
        viewModel.init(troubleshootedReader)
    }

    private fun closeFragment() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun handleUiState(uiState: BluetoothResetInstructionsUiState) {
        val uiModel = uiState.bluetoothResetInstructionsUiModel
        // Every success state builds a new adapter and replaces the one on the RecyclerView.
        val adapter = InstructionsAdapter().apply {
            submitList(uiModel.instructions)
        }
        binding.rvInstruction.apply {
            this.adapter = adapter
            setHasFixedSize(true)
        }
        // title is a format string resource, and the reader's marketing name fills its argument.
        binding.tvHelpTitle.text = getString(uiModel.title, uiState.readerMarketingName)
        binding.ivReaderIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), uiModel.readerImg))
        binding.groupSoftwareUpdate.isVisible = uiModel.couldRequireSoftwareUpdate

        // Wraps the label's current text and spans its full length: a 12-character label gets
        // underline and bold over 0 to 12.
        binding.tvNotifyAction.text = SpannableString(binding.tvNotifyAction.text).apply {
            setSpan(UnderlineSpan(), 0, binding.tvNotifyAction.text.length, 0)
            setSpan(StyleSpan(Typeface.BOLD), 0, binding.tvNotifyAction.text.length, 0)
        }
    }

    private fun initListener() {
        val headerBar = binding.headerBar
        // The header bar's navigation buttons behave like the system back action.
        headerBar.setNavigationOnClickListener { closeFragment() }
        binding.btnConnect.setOnClickListener {
            // The host activity gets RESULT_OK with the reader and an attempt-connection flag, and
            // finish then returns the result to the caller.
            Intent().apply {
                putExtra("EXTRA_TROUBLESHOOTED_READER", troubleshootedReader)
                putExtra("EXTRA_ATTEMPT_CONNECTION", true)
            }.also { intent ->
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }
        }
        binding.tvNotifyAction.setOnClickListener {
            viewModel.onSupportClicked()
        }
    }

    private fun initObservers() {
        // Any ViewState other than Success closes the screen through the back dispatcher.
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                is ViewState.Success -> handleUiState(uiState.data)
                else -> closeFragment()
            }
        }
        viewModel.openSupportPageEvent.observe(viewLifecycleOwner) { viewState ->
            viewState.getContentIfNotHandled()?.let {
                val url = Uri.parse(it)
                openSupportPage(url)
            }
        }
    }

    /**
     * Expression body; the config flag alone chooses between the in-app web view and the Chrome
     * tab.
     */
    private fun openSupportPage(supportUri: Uri) = if (appConfigProvider.isRegisterApp) {
        // Register apps open the support page in the in-app web view instead of a Chrome tab.
        val context = requireActivity().baseContext
        val intent = ReaderWebViewActivity.getIntent(context, supportUri)
        requireActivity().startActivity(intent)
    } else {
        webUtil.openChromeTab(requireActivity(), supportUri)
    }

    companion object {
        // Click bodies under the names the Java click dispatchers call.
        @JvmStatic
        fun l(fragment: BluetoothResetInstructionsFragment, view: View) {
            // the header bar's navigation button
            fragment.closeFragment()
        }

        @JvmStatic
        fun m(fragment: BluetoothResetInstructionsFragment, view: View) {
            // the notify action
            fragment.viewModel.onSupportClicked()
        }

        private const val TROUBLESHOOTED_READER_ARG = "TROUBLESHOOTED_READER_ARG"

        // returns: An instance of the fragment set with the necessary arguments
        fun newInstance(
            troubleshootedReader: TroubleshootedReader
        ): BluetoothResetInstructionsFragment {
            val args = Bundle().apply {
                // Stored as Serializable and read back by troubleshootedReader with a safe cast.
                putSerializable(TROUBLESHOOTED_READER_ARG, troubleshootedReader)
            }
            return BluetoothResetInstructionsFragment().apply { arguments = args }
        }
    }
}
