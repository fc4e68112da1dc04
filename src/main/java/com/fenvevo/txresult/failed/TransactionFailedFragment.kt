/*
 * Shows the failed-transaction screen and forwards its dismiss tap to TransactionFailedViewModel.
 * onAttach injects the ViewModel factory from the shared internal component, and onViewCreated
 * wires the button and adjusts the activity layout. Injection must happen before the lazy
 * viewModel is first read, because that block uses the lateinit factory.
 */
package com.fenvevo.txresult.failed

import android.content.Context
import android.os.Bundle
import android.view.View
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.txresult.R
import com.fenvevo.txresult.api.TransactionResultFragment
import com.fenvevo.txresult.api.di.dagger.TxResultDaggerHandler
import com.fenvevo.txresult.databinding.FragmentTransactionFailedBinding
import com.fenvevo.txresult.util.adjustLayout
import javax.inject.Inject
import androidx.lifecycle.ViewModelProvider

internal class TransactionFailedFragment : TransactionResultFragment(R.layout.fragment_transaction_failed) {

    private val binding by viewBinding(FragmentTransactionFailedBinding::bind)

    @Inject
    lateinit var viewModelFactory: TransactionFailedViewModel.TransactionFailedViewModelFactory

    /**
     * Built on first access, which is the first dismiss tap; ViewModelProvider then returns the
     * same instance for this fragment.
     */
    val viewModel: TransactionFailedViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(TransactionFailedViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        TxResultDaggerHandler.txResultInternalComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        requireActivity().adjustLayout()
    }

    private fun setupViews() {
        binding.btnDismiss.setOnClickListener { viewModel.dismiss() }
    }
}
