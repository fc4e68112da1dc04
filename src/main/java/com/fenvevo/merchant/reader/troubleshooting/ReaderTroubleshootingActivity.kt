/*
 * Hosts reader troubleshooting in one activity that swaps fragments per step. getIntent packs the
 * step, caller and optional reader into extras; on creation the activity reads them back, starts
 * observing the view model's navigation commands, then asks the view model to begin from the given
 * step. Each command is a function invoked with this activity, which then calls one of its
 * Navigation methods to show the matching fragment.
 */
package com.fenvevo.merchant.reader.troubleshooting

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fenvevo.base.common.ui.SumUpBaseActivity
import com.fenvevo.merchant.reader.databinding.SumupActivityReaderTroubleshootingBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingData
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment

import androidx.lifecycle.ViewModelProvider

internal class ReaderTroubleshootingActivity : SumUpBaseActivity(), Navigation {
    /**
     * Created on first access and scoped to this activity's ViewModelStore, so the same instance
     * survives configuration changes.
     */
    private val viewModel: ReaderTroubleshootingViewModel by lazy {
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
            .get(ReaderTroubleshootingViewModel::class.java)
    }

    /**
     * Read lazily from the launch intent; an absent or wrong-typed extra throws
     * IllegalStateException on first use, which is in onSafeCreate.
     */
    private val troubleshootingStep: TroubleshootingStep by lazy {
        checkNotNull(intent?.extras?.get(EXTRA_TROUBLESHOOTING_STEP) as? TroubleshootingStep) {
            "Missing troubleshooting_step key"
        }
    }

    /**
     * Same rule as the step: required, and checked only on first access.
     */
    private val troubleshootingCaller: TroubleshootingCaller by lazy {
        checkNotNull(intent?.extras?.get(EXTRA_TROUBLESHOOTING_CALLER) as? TroubleshootingCaller) {
            "Missing troubleshooting_caller key"
        }
    }

    /**
     * Optional: a missing or wrong-typed extra gives null, which is passed on to the view model
     * unchanged.
     */
    private val troubleshootedReader: TroubleshootedReader? by lazy {
        intent?.extras?.get(EXTRA_TROUBLESHOOTED_READER) as? TroubleshootedReader?
    }

    private var binding: SumupActivityReaderTroubleshootingBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected members are set before any base-class
        // setup runs.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        binding = SumupActivityReaderTroubleshootingBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        initObserver()
        viewModel.initTroubleshooting(
            troubleshootingStep,
            troubleshootingCaller,
            troubleshootedReader
        )
    }

    /**
     * Invokes each event's content with this activity; getContentIfNotHandled yields null for
     * events already consumed, so a value redelivered after re-observation is skipped.
     */
    private fun initObserver() {
        // Each navigation command is applied to this activity only once
        viewModel.navigationCommand.observe(this) { navigationEvent ->
            navigationEvent.getContentIfNotHandled()?.let { it(this) }
        }
    }

    /**
     * All four show methods pass the same false flag to showFragment; only the fragment and its
     * arguments differ.
     */
    override fun showBtConnectionFailureStep(troubleshootedReader: TroubleshootedReader) {
        showFragment(BtConnectionFailureFragment.newInstance(troubleshootedReader), false)
    }

    override fun showBtResetOptionStep(troubleshootedReader: TroubleshootedReader) {
        showFragment(BtResetOptionFragment.newInstance(troubleshootedReader), false)
    }

    override fun showReaderNotFoundStep(
        caller: TroubleshootingCaller,
        troubleshootedReader: TroubleshootedReader
    ) {
        showFragment(
            ReaderNotFoundFragment.newInstance(
                caller,
                troubleshootedReader
            ), false
        )
    }

    override fun showReaderSelectionStep(caller: TroubleshootingCaller) {
        showFragment(ReaderSelectionFragment.newInstance(caller), false)
    }

    companion object {
        /**
         * Keys shared by getIntent and the lazy readers above; renaming one side alone breaks the
         * round trip.
         */
        private const val EXTRA_TROUBLESHOOTING_STEP = "troubleshooting_step"
        private const val EXTRA_TROUBLESHOOTING_CALLER = "troubleshooting_caller"
        private const val EXTRA_TROUBLESHOOTED_READER = "troubleshooted_reader"

        const val REQUEST_READER_TROUBLESHOOTING = 1005

        @JvmStatic
        fun getIntent(context: Context, troubleshootingData: TroubleshootingData): Intent {
            return Intent(context, ReaderTroubleshootingActivity::class.java).apply {
                putExtra(EXTRA_TROUBLESHOOTING_STEP, troubleshootingData.step)
                putExtra(EXTRA_TROUBLESHOOTING_CALLER, troubleshootingData.caller)
                putExtra(EXTRA_TROUBLESHOOTED_READER, troubleshootingData.troubleshootedReader)
            }
        }
    }
}
