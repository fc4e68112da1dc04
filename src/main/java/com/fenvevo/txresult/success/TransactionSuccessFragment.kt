/*
 * Shows the screen for a successful transaction. The fragment reads its screen data from the
 * arguments and hands it to an injected view model. It then redraws the amount, details text,
 * print button and notification from each UI state that model emits. Done, print and
 * notification-dismiss clicks go back to the view model as plain calls. Injection in onAttach must
 * happen before anything touches the lazily built view model.
 */
package com.fenvevo.txresult.success

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.txresult.R
import com.fenvevo.txresult.api.TransactionResultFragment
import com.fenvevo.txresult.api.di.dagger.TxResultDaggerHandler
import com.fenvevo.txresult.api.model.TransactionSuccessScreenData
import com.fenvevo.txresult.databinding.FragmentTransactionSuccessBinding
import com.fenvevo.txresult.success.model.TransactionSuccessNotification
import com.fenvevo.txresult.success.model.TransactionSuccessUiEvent
import com.fenvevo.txresult.success.model.TransactionSuccessUiState
import com.fenvevo.txresult.util.adjustLayout
import javax.inject.Inject
import kotlinx.coroutines.launch

class TransactionSuccessFragment : TransactionResultFragment(R.layout.fragment_transaction_success) {

    /**
     * Set by the Dagger component in onAttach; the lazy viewModel reads it on first access, so
     * touching viewModel before attach throws.
     */
    @Inject
    lateinit var viewModelFactory: TransactionSuccessViewModel.TransactionSuccessViewModelFactory

    private val binding by viewBinding(FragmentTransactionSuccessBinding::bind)

    /**
     * Built once, on first access, and scoped to this fragment through ViewModelProvider, so the
     * same instance survives configuration changes.
     */
    internal val viewModel: TransactionSuccessViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[TransactionSuccessViewModel::class.java]
    }

    companion object {
        // Click bodies under the names the Java click dispatchers call.
        @JvmStatic
        fun k(fragment: TransactionSuccessFragment, view: View) {
            // the done button
            fragment.viewModel.dismiss()
        }


        private const val SCREEN_DATA = "screen_data"

        /**
         * Keeping the data in the argument bundle lets it come back with a recreated fragment;
         * onViewCreated reads it again under SCREEN_DATA.
         */
        fun newInstance(transactionSuccessScreenData: TransactionSuccessScreenData): TransactionSuccessFragment {
            return TransactionSuccessFragment().apply {
                arguments = bundleOf(
                    SCREEN_DATA to transactionSuccessScreenData
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        TxResultDaggerHandler.txResultInternalComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        setupObservers()
        requireActivity().adjustLayout()
        // getParcelable yields null when the argument is absent, and that nullable value goes to
        // the view model unchanged.
        val screenData: TransactionSuccessScreenData? =
            requireArguments().getParcelable(SCREEN_DATA)
        viewModel.updateScreenData(screenData)
        viewModel.handlePrintingSetup()
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED; both collectors are
            // cancelled on stop and launched again on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The two collections need separate child coroutines, because a single coroutine
                // would stay in the first collect until it ended.
                launch {
                    viewModel.uiState.collect { uiState ->
                        handleNewUiState(uiState)
                    }
                }
                launch {
                    viewModel.events.collect { uiEvent ->
                        handleUiStateEvent(uiEvent)
                    }
                }
            }
        }
    }

    private fun setupViews() {
        with(binding.notificationAndButtons) {
            btnDone.setOnClickListener {
                viewModel.dismiss()
            }
            btnPrint.setOnClickListener {
                viewModel.printReceipt()
            }
            toastNotification.setOnDismissClickedListener {
                viewModel.notificationDismissed()
            }
        }
    }

    @VisibleForTesting
    internal fun handleNewUiState(uiState: TransactionSuccessUiState) {
        with(binding) {
            updateTransactionInfo(uiState)
            updatePrintButton(uiState)
            updateNotification(uiState)
        }
    }

    @VisibleForTesting
    internal fun handleUiStateEvent(uiStateEvent: TransactionSuccessUiEvent) {
        when (uiStateEvent) {
            TransactionSuccessUiEvent.RequestBluetoothPermissionEvent -> {
                // No action is taken for this event here
            }
        }
    }

    private fun FragmentTransactionSuccessBinding.updateNotification(uiState: TransactionSuccessUiState) {
        val notificationData: TransactionSuccessNotification? = uiState.transactionSuccessNotification
        // A null notification leaves the toast as it already was; nothing here hides it.
        if (notificationData != null) {
            notificationAndButtons.toastNotification.apply {
                // The title is replaced only when a resource is given, so an earlier title stays
                // otherwise.
                notificationData.titleStringRes?.let { setTitle(getString(it)) }
                setMessage(getString(notificationData.messageStringRes))
                visibility = View.VISIBLE
            }
        }
    }

    private fun FragmentTransactionSuccessBinding.updatePrintButton(uiState: TransactionSuccessUiState) {
        notificationAndButtons.btnPrint.apply {
            isVisible = uiState.showPrintButton
            // For example, with showPrintButton and printingInProgress both true, the button shows
            // but is disabled and reads the in-progress text. When printing ends, it is enabled
            // again with the print-receipt label.
            isEnabled = !uiState.printingInProgress
            text = getString(
                if (uiState.printingInProgress) {
                    R.string.sumup_txresult_print_in_progress
                } else {
                    R.string.sumup_txresult_print_receipt
                }
            )
        }
    }

    private fun FragmentTransactionSuccessBinding.updateTransactionInfo(uiState: TransactionSuccessUiState) {
        tvAmount.text = uiState.totalAmount
        uiState.cashInfo?.let {
            tvDetails.text = getString(
                R.string.sumup_txresult_cash_result_info,
                it.cashPaid,
                it.cashBack
            )
            tvDetails.visibility = View.VISIBLE
        }
        // If both cashInfo and tipInfo are set, this block runs second and overwrites the cash
        // text, so only the tip line shows.
        uiState.tipInfo?.let {
            tvDetails.text = getString(
                R.string.sumup_txresult_tip_result_info,
                it.tipAmount
            )
            tvDetails.visibility = View.VISIBLE
        }
        // Hides the details only when neither block above ran.
        if (uiState.cashInfo == null && uiState.tipInfo == null) {
            tvDetails.visibility = View.GONE
        }
    }
}
