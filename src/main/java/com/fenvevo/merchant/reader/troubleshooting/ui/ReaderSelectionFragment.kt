/*
 * Shows the reader types a merchant can pick while troubleshooting, then opens the not-found step
 * for the chosen reader. Dagger fills the three use-case fields in onCreate, and the lazy view
 * model and adapter read them afterwards. A tap goes from the adapter to
 * viewModel.onReaderSelected, comes back through the troubleshootedReader LiveData, and the
 * observer asks the host activity to show ReaderNotFoundFragment. The caller from the arguments
 * sets the title and is passed on to the next step.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentReaderSelectionBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderSelectionIconUseCase
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject

internal class ReaderSelectionFragment : Fragment(R.layout.sumup_fragment_reader_selection) {

    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    @Inject
    lateinit var getReaderSelectionIconUseCase: GetReaderSelectionIconUseCase

    @Inject
    lateinit var getTroubleshootedReaderArrayByCountryUseCase: GetTroubleshootedReaderArrayByCountryUseCase

    /**
     * Lazy so the factory sees fields that are already injected; ViewModelProvider reuses the
     * instance for this fragment, so the factory runs only on the first creation.
     */
    private val viewModel: ReaderSelectionViewModel by lazy {
        val factory = ReaderSelectionViewModel.Factory(
            getTroubleshootedReaderArrayByCountryUseCase
        )
        ViewModelProvider(this, factory)[ReaderSelectionViewModel::class.java]
    }

    private val binding: SumupFragmentReaderSelectionBinding by viewBinding(SumupFragmentReaderSelectionBinding::bind)

    /**
     * Throws IllegalArgumentException with that message when the arguments are missing or hold no
     * TroubleshootingCaller; newInstance is what stores it.
     */
    private val troubleshootingCaller: TroubleshootingCaller by lazy {
        requireNotNull(arguments?.get(CALLER_ARG) as? TroubleshootingCaller) {
            "Missing $CALLER_ARG key"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so the lateinit fields are set before any later lifecycle code
        // touches them; reading them earlier throws UninitializedPropertyAccessException.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListeners()
        initObservers()
    }

    private fun initView() {
        // The click lambda passes the tapped Reader.Type to the view model instead of navigating
        // directly, so navigation has a single path through the observer.
        val adapter = ReaderSelectionAdapter(
            getReaderSelectionIconUseCase = getReaderSelectionIconUseCase,
            getReaderMarketingNameUseCase = getReaderMarketingNameUseCase
        ) { viewModel.onReaderSelected(it) }
        // The list is built once per view creation from a resource array; an entry that is not a
        // Reader.Type name crashes here.
        adapter.submitList(viewModel.getReaderList(resources))
        binding.rvReaderList.run {
            this.adapter = adapter
            setHasFixedSize(true)
        }
        binding.tvTitle.text = getText(viewModel.getTitle(troubleshootingCaller))
    }

    private fun initListeners() {
        // The header bar's navigation buttons simply go back.
        binding.headerBar.setNavigationOnClickListener { requireActivity().onBackPressed() }
    }

    private fun initObservers() {
        // Navigation happens only when getContentIfNotHandled returns non-null, and the step then
        // uses peekContent of the same event.
        viewModel.troubleshootedReader.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showNextTroubleshootingStep(event.peekContent()) }
        }
    }

    /**
     * The cast assumes the host is ReaderTroubleshootingActivity and throws ClassCastException
     * otherwise; adding to the back stack lets Back return to this list.
     */
    private fun showNextTroubleshootingStep(troubleshootedReader: TroubleshootedReader) {
        (requireActivity() as ReaderTroubleshootingActivity)
            .showFragment(
                ReaderNotFoundFragment.newInstance(
                    caller = troubleshootingCaller,
                    troubleshootedReader = troubleshootedReader
                ),
                addToBackStack = true
            )
    }

    companion object {
        private const val CALLER_ARG = "CALLER_ARG"

        /**
         * The caller is stored as Serializable under CALLER_ARG and read back lazily by
         * troubleshootingCaller.
         */
        fun newInstance(caller: TroubleshootingCaller): ReaderSelectionFragment {
            return ReaderSelectionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(CALLER_ARG, caller)
                }
            }
        }
    }
}
