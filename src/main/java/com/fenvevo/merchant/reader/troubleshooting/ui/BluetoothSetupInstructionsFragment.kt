/*
 * Shows Bluetooth setup instructions for a reader being troubleshot and lets the user retry the
 * connection or open a support page. Dagger fills the injected fields in onCreate, and the view
 * model is built lazily from the injected use cases. In onViewCreated the view model gets the
 * reader from the arguments, and its state stream drives the layout: a Success fills the title,
 * image, instruction list and software update group, while any other state goes back. The connect
 * button returns the reader to the host activity's caller as an OK result. The notify action asks
 * the view model for a support URL, which arrives as an event and opens in a web view or a browser
 * tab.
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
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.base.common.util.WebUtil
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupLayoutBluetoothHelpInstructionsBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.webview.ReaderWebViewActivity
import javax.inject.Inject

class BluetoothSetupInstructionsFragment :
    Fragment(R.layout.sumup_fragment_bluetooth_setup_instructions) {

    @Inject
    lateinit var appConfigProvider: ConfigProvider

    @Inject
    lateinit var getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase

    @Inject
    lateinit var getBluetoothSetupInstructionsUiModelUseCase: GetBluetoothSetupInstructionsUiModelUseCase

    @Inject
    lateinit var webUtil: WebUtil

    /**
     * Created on first use, after injection in onCreate, because the factory needs both injected
     * use cases; ViewModelProvider keeps one instance per fragment across configuration changes.
     */
    private val viewModel: BluetoothSetupInstructionsViewModel by lazy {
        ViewModelProvider(
            this,
            BluetoothSetupInstructionsViewModel.Factory(
                getBluetoothSetupInstructionsUiModelUseCase,
                getBaseSupportUrlByCountryUseCase
            )
        ).get(BluetoothSetupInstructionsViewModel::class.java)
    }

    private val binding: SumupLayoutBluetoothHelpInstructionsBinding by viewBinding(
        SumupLayoutBluetoothHelpInstructionsBinding::bind
    )

    /**
     * Read once from the arguments set by newInstance; a missing key or a value of another type
     * throws IllegalStateException on first access.
     */
    private val troubleshootedReader: TroubleshootedReader by lazy {
        arguments?.get(
            "TROUBLESHOOTED_READER_ARG"
        ) as? TroubleshootedReader ?: error("Missing TROUBLESHOOTED_READER_ARG key")
    }

    private fun closeFragment() {
        // Goes through the activity's back dispatcher, so a registered back callback or the
        // fragment back stack decides what closes.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun handleUiState(uiState: BluetoothSetupInstructionsUiState) {
        val uiModel = uiState.bluetoothSetupInstructionsUiModel

        // A new adapter is built and attached on every Success state, replacing the list shown
        // before.
        val instructionAdapter = InstructionsAdapter()
        instructionAdapter.submitList(uiModel.instructions)

        binding.rvInstruction.apply {
            adapter = instructionAdapter
            setHasFixedSize(true)
        }

        binding.tvHelpTitle.text = getString(uiModel.title)
        binding.ivReaderIcon.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                uiModel.readerImg
            )
        )
        binding.groupSoftwareUpdate.visibility = if (uiModel.couldRequireSoftwareUpdate) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Wraps the text already in the view and applies underline and bold to all of it, from 0
        // to its length.
        binding.tvNotifyAction.text = SpannableString(binding.tvNotifyAction.text).apply {
            setSpan(UnderlineSpan(), 0, binding.tvNotifyAction.text.length, 0)
            setSpan(StyleSpan(Typeface.BOLD), 0, binding.tvNotifyAction.text.length, 0)
        }
    }

    private fun initListener() {
        // The header bar's navigation buttons go back as if the system back button were pressed.
        binding.headerBar.setNavigationOnClickListener { closeFragment() }

        binding.btnConnect.setOnClickListener {
            // Returns an OK result carrying the reader and a flag asking for a connection attempt,
            // then finishes the whole host activity, not only this fragment.
            requireActivity().setResult(
                Activity.RESULT_OK,
                Intent().apply {
                    putExtra("EXTRA_TROUBLESHOOTED_READER", troubleshootedReader)
                    putExtra("EXTRA_ATTEMPT_CONNECTION", true)
                }
            )
            requireActivity().finish()
        }

        binding.tvNotifyAction.setOnClickListener {
            viewModel.onSupportClicked()
        }
    }

    private fun initObservers() {
        // Every state other than Success closes the screen.
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                is ViewState.Success -> handleUiState(uiState.data)
                else -> closeFragment()
            }
        }

        // The event's string is parsed with toUri; when getContentIfNotHandled gives null, nothing
        // opens.
        viewModel.openSupportPageEvent.observe(viewLifecycleOwner) { event: Event<String> ->
            event.getContentIfNotHandled()?.toUri()?.let { supportUri ->
                openSupportPage(supportUri)
            }
        }
    }

    private fun openSupportPage(supportUri: Uri) {
        // The register app shows the page in its own web view activity; other apps open a browser
        // custom tab through webUtil.
        if (appConfigProvider.isRegisterApp) {
            requireActivity().startActivity(
                ReaderWebViewActivity.getIntent(requireActivity().baseContext, supportUri)
            )
        } else {
            webUtil.openChromeTab(requireActivity(), supportUri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before the lazy view model or any lateinit field is read, or that
        // read throws UninitializedPropertyAccessException.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initObservers()

        // Listeners and observers are attached first, so the state produced by init is rendered.
        viewModel.init(troubleshootedReader)
    }

    companion object {
        // Click bodies under the names the Java click dispatchers call.
        @JvmStatic
        fun l(fragment: BluetoothSetupInstructionsFragment, view: View) {
            // the header bar's navigation button
            fragment.closeFragment()
        }

        @JvmStatic
        fun m(fragment: BluetoothSetupInstructionsFragment, view: View) {
            // the notify action
            fragment.viewModel.onSupportClicked()
        }

        fun newInstance(
            troubleshootedReader: TroubleshootedReader
        ): BluetoothSetupInstructionsFragment {
            return BluetoothSetupInstructionsFragment().apply {
                arguments = Bundle().apply {
                    // Stored under the same key that troubleshootedReader reads, as a
                    // Serializable.
                    putSerializable("TROUBLESHOOTED_READER_ARG", troubleshootedReader)
                }
            }
        }
    }
}
