/*
 * Shows the Bluetooth reset options for a troubleshot reader and runs the on-device Bluetooth
 * toggle. The view model is built from the injected use cases and initialised in onViewCreated.
 * Its three LiveData streams steer the screen: uiState rebuilds the list and texts,
 * resetBluetoothOnDeviceState starts the toggle, opens settings or stops listening, and the
 * navigation event opens the instructions fragment. A broadcast receiver sends adapter ON and OFF
 * states back to the view model, which closes the loop of a reset. Injection in onCreate must come
 * before the lazy view model is first read.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentBtResetOptionBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.helpers.BluetoothHelper
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import com.fenvevo.merchant.reader.usecase.ToggleBluetoothUseCase
import javax.inject.Inject

internal class BtResetOptionFragment : Fragment(R.layout.sumup_fragment_bt_reset_option) {

    @Inject lateinit var bluetoothHelper: BluetoothHelper

    @Inject lateinit var bluetoothStateChangeHelper: BluetoothStateChangeHelper

    @Inject lateinit var getBtResetOptionUiModelUseCase: GetBtResetOptionUiModelUseCase

    @Inject lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    @Inject lateinit var toggleBluetoothUseCase: ToggleBluetoothUseCase

    private val bluetoothStateChangeReceiver = BluetoothStateChangeReceiver()

    /**
     * Lazy so the factory is built only after onCreate has injected the use cases; reading it
     * earlier would hit uninitialised lateinit fields.
     */
    private val viewModel: BtResetOptionViewModel by lazy {
        val factory = BtResetOptionViewModel.Factory(getBtResetOptionUiModelUseCase, bluetoothHelper)
        ViewModelProvider(this, factory)[BtResetOptionViewModel::class.java]
    }

    private val binding: SumupFragmentBtResetOptionBinding by viewBinding(SumupFragmentBtResetOptionBinding::bind)

    /**
     * Read once from the arguments that newInstance fills under the same key; a missing or wrongly
     * typed value throws IllegalArgumentException on first access.
     */
    private val troubleshootedReader: TroubleshootedReader by lazy {
        val key = "TROUBLESHOOTED_READER_ARG"

        requireNotNull(arguments?.get(key) as? TroubleshootedReader) {
            "Missing $key key"
        }
    }

    companion object {
        // Click bodies under the names the Java click dispatchers call.
        @JvmStatic
        fun l(fragment: BtResetOptionFragment, view: View) {
            // the header bar's navigation button
            fragment.requireActivity().finish()
        }

        fun newInstance(troubleshootedReader: TroubleshootedReader): BtResetOptionFragment =
            BtResetOptionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("TROUBLESHOOTED_READER_ARG", troubleshootedReader)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so every lateinit field is set before the lifecycle
        // goes on.
        DaggerHandler.readerComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated; the helper swallows the error when the
        // receiver is not registered at this point.
        unregisterReceiver()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {
            init(
                troubleshootedReader = troubleshootedReader,
                isTablet = resources.getBoolean(R.bool.isTablet),
            )
        }

        initListeners()
        initObservers()
        // Success later unregisters the receiver, and handleResetBluetoothOnDevice registers it
        // again before each toggle.
        registerReceiver()
    }

    /**
     * Opens the system Bluetooth settings in a new task so the user can switch Bluetooth by hand
     * after the view model reports an error.
     */
    private fun handleErrorState() {
        startActivity(
            Intent().apply {
                action = Settings.ACTION_BLUETOOTH_SETTINGS
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            },
        )
    }

    /**
     * Registers first, because an earlier Success unregistered the receiver, so the adapter
     * broadcasts caused by the toggle reach the view model.
     */
    private fun handleResetBluetoothOnDevice() {
        registerReceiver()

        // The flag returned here is passed on as isSuccessful, together with the reader and the
        // tablet flag.
        val reconnectBtResult = toggleBluetoothUseCase()

        viewModel.onToggleBluetoothResult(
            isSuccessful = reconnectBtResult,
            troubleshootedReader = troubleshootedReader,
            isTablet = resources.getBoolean(R.bool.isTablet),
        )
    }

    /**
     * Builds a new adapter for every state. It carries the reset flag and a click callback that
     * forwards the chosen option to the view model, and the title and description are resolved
     * from string resources.
     */
    private fun handleUiState(uiState: BtResetOptionUiState) {
        val adapter = BtResetOptionAdapter(
            getReaderMarketingNameUseCase = getReaderMarketingNameUseCase,
            reader = troubleshootedReader.readerType,
            hasBluetoothOnDeviceBeenReset = uiState.btResetOptionUiModel.hasBluetoothOnDeviceBeenReset,
            onResetOptionClickedListener = { viewModel.onBtResetOptionClicked(btResetOption = it) },
        ).apply {
            submitList(uiState.btResetOptionUiModel.resetOptions)
        }

        with(binding.rvResetOption) {
            this.adapter = adapter
            setHasFixedSize(true)
        }

        with(binding) {
            tvTitle.text = requireContext().getString(uiState.btResetOptionUiModel.title)
            tvDescription.text = requireContext().getString(uiState.btResetOptionUiModel.description)
        }
    }

    private fun initListeners() {
        binding.headerBar.setNavigationOnClickListener { requireActivity().finish() }

        // Hands the reader and a connection request back to the caller as RESULT_OK, then closes
        // the activity.
        binding.btnConnect.setOnClickListener {
            with(requireActivity()) {
                val intent = Intent().apply {
                    putExtra("EXTRA_TROUBLESHOOTED_READER", troubleshootedReader)
                    putExtra("EXTRA_ATTEMPT_CONNECTION", true)
                }

                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun initObservers() {
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            handleUiState(uiState)
        }

        // Loading starts the toggle, Error sends the user to settings and Success stops listening;
        // any other state is ignored.
        viewModel.resetBluetoothOnDeviceState.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is ViewState.Error -> handleErrorState()
                is ViewState.Loading -> handleResetBluetoothOnDevice()
                is ViewState.Success -> unregisterReceiver()
                else -> {
                }
            }
        }

        viewModel.navigateToReaderResetInstruction.observe(viewLifecycleOwner) {
            // Any host other than ReaderTroubleshootingActivity makes this cast throw
            // ClassCastException; the instructions screen goes on the back stack so Back returns
            // here.
            val activity = requireActivity() as ReaderTroubleshootingActivity

            activity.showFragment(
                fragment = BluetoothResetInstructionsFragment.newInstance(
                    troubleshootedReader = troubleshootedReader,
                ),
                addToBackStack = true,
            )
        }
    }

    private fun registerReceiver() {
        try {
            requireContext().registerReceiver(
                bluetoothStateChangeReceiver,
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
            )
        } catch (e: IllegalArgumentException) {
            // Ignored
        }
    }

    private fun unregisterReceiver() {
        try {
            requireContext().unregisterReceiver(bluetoothStateChangeReceiver)
        } catch (e: IllegalArgumentException) {
            // Receiver was not registered
        }
    }

    inner class BluetoothStateChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // A missing state extra defaults to ERROR and falls into the ignored branch, as do
                // the turning-on and turning-off states; only the final ON and OFF states are
                // forwarded.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> {
                        viewModel.onBluetoothAdapterStateOn(
                            troubleshootedReader = troubleshootedReader,
                            isTablet = resources.getBoolean(R.bool.isTablet),
                        )
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        viewModel.onBluetoothAdapterStateOff()
                    }
                    else -> Unit
                }
            }
        }
    }
}
