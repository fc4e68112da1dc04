/*
 * Shows the outcome of a reader search that found no reader: a UI state from the view model fills
 * the title, description, icon, button label, header style and the visibility of the help link and
 * new-setup button. The connect and new-setup buttons end the host activity with RESULT_OK and an
 * intent whose extras tell the caller what to do next. A help tap goes to the view model, and its
 * help event pushes a Bluetooth setup instructions screen onto ReaderTroubleshootingActivity.
 * Injection must run in onCreate before the lazy view model is built, and both fragment arguments
 * must be set through newInstance.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentReaderNotFoundBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject
import unnamed.NavigationButtonStyle

class ReaderNotFoundFragment : Fragment(R.layout.sumup_fragment_reader_not_found) {

  /**
   * Set by DaggerHandler in onCreate; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

  @Inject
  lateinit var getReaderNotFoundUiModelUseCase: GetReaderNotFoundUiModelUseCase

  /**
   * Lazy so the factory is built only after injection has filled both use cases; ViewModelProvider
   * scoped to this fragment returns the same instance across configuration changes.
   */
  private val viewModel: ReaderNotFoundViewModel by lazy {
    ReaderNotFoundViewModel.Factory(
      getReaderNotFoundUiModelUseCase,
      getReaderMarketingNameUseCase,
    ).let {
      ViewModelProvider(this, it)[ReaderNotFoundViewModel::class.java]
    }
  }

  private val binding by viewBinding(SumupFragmentReaderNotFoundBinding::bind)

  /**
   * Read on first use; a missing argument or one of the wrong type makes requireNotNull throw
   * IllegalArgumentException with the given message.
   */
  private val troubleshootingCaller: TroubleshootingCaller by lazy {
    requireNotNull(
      arguments?.get("CALLER_ARG") as? TroubleshootingCaller,
    ) { "Missing CALLER_ARG key" }
  }

  private val troubleshootedReader: TroubleshootedReader by lazy {
    requireNotNull(
      arguments?.get("TROUBLESHOOTED_READER_ARG") as? TroubleshootedReader,
    ) { "Missing TROUBLESHOOTED_READER_ARG key" }
  }

  /**
   * Runs on every uiState emission and rewrites all bound views from that state.
   */
  private fun handleUiState(uiState: ReaderNotFoundUiState) {
    binding.apply {
      // The title resource is formatted with the reader name, and the description below with the
      // name and serial number, as positional format arguments.
      tvTitle.text = requireContext().getString(
        uiState.readerNotFound.title,
        uiState.readerName,
      )
      tvDescription.text = requireContext().getString(
        uiState.readerNotFound.description,
        uiState.readerName,
        uiState.readerSerialNumber,
      )
      btnConnect.text =
        requireContext().getString(uiState.readerNotFound.primaryBtnText)
      ivIcon.setImageDrawable(
        ContextCompat.getDrawable(
          requireContext(),
          uiState.readerNotFound.readerImg,
        ),
      )
      // A state that allows going back gets the navigational button, otherwise the close button.
      binding.headerBar.setStyle(
        if (uiState.readerNotFound.canNavigateBack) {
          NavigationButtonStyle.Navigational
        } else {
          NavigationButtonStyle.Closable
        },
      )
      // Underlined, bold help text
      val helpText = SpannableString(tvHelp.text)
      // Both spans cover the text's full length, so the whole help label is underlined and bold.
      helpText.setSpan(UnderlineSpan(), 0, tvHelp.text.length, 0)
      helpText.setSpan(StyleSpan(Typeface.BOLD), 0, tvHelp.text.length, 0)
      tvHelp.text = helpText
      tvHelp.apply {
        // INVISIBLE keeps the help link's space in the layout, while the new-setup button below
        // uses GONE and gives its space up.
        visibility = if (uiState.readerNotFound.isHelpCtaVisible) {
          View.VISIBLE
        } else {
          View.INVISIBLE
        }
      }
      btnNewSetup.apply {
        visibility = if (uiState.readerNotFound.isNewSetupBtnVisible) {
          View.VISIBLE
        } else {
          View.GONE
        }
      }
    }
  }

  private fun initListeners() {
    with(binding) {
      // Going through the dispatcher lets registered back callbacks run before the activity's
      // default back handling.
      headerBar.setNavigationOnClickListener {
        requireActivity().onBackPressedDispatcher.onBackPressed()
      }
      btnConnect.setOnClickListener(::onConnectClick)
      tvHelp.setOnClickListener(::onTroubleshootHelpClick)
      btnNewSetup.setOnClickListener(::onNewSetupClick)
    }
  }

  /**
   * Returns the reader with a connection-attempt flag to whoever started the activity, then closes
   * the whole activity rather than just this fragment.
   */
  private fun onConnectClick(view: View) {
    Intent().apply {
      putExtra("EXTRA_TROUBLESHOOTED_READER", troubleshootedReader)
      putExtra("EXTRA_ATTEMPT_CONNECTION", true)
    }.also { intent ->
      with(requireActivity()) {
        setResult(Activity.RESULT_OK, intent)
        finish()
      }
    }
  }

  private fun onTroubleshootHelpClick(view: View) {
    viewModel.onHelpClicked(troubleshootedReader)
  }

  /**
   * Unlike onConnectClick, the result carries only the new-setup flag and no reader.
   */
  private fun onNewSetupClick(view: View) {
    Intent().apply {
      putExtra("EXTRA_NEW_SETUP_REQUIRED", true)
    }.also { intent ->
      with(requireActivity()) {
        setResult(Activity.RESULT_OK, intent)
        finish()
      }
    }
  }

  private fun initObservers() {
    with(viewModel) {
      // Observing with viewLifecycleOwner ends delivery when the view is destroyed, so
      // handleUiState never touches a released binding.
      uiState.observe(viewLifecycleOwner) { handleUiState(it) }
      // The help screen opens only when getContentIfNotHandled yields a reader.
      helpRequestEvent.observe(viewLifecycleOwner) { event ->
        event.getContentIfNotHandled()
          ?.let { showConnectionHelpScreen(it) }
      }
    }
  }

  /**
   * The cast throws ClassCastException if this fragment is hosted by any other activity.
   */
  private fun showConnectionHelpScreen(troubleshootedReader: TroubleshootedReader) {
    (requireActivity() as ReaderTroubleshootingActivity)
      .showFragment(BluetoothSetupInstructionsFragment.newInstance(troubleshootedReader), true)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection comes before super.onCreate so the fields are set before any later lifecycle step
    // reads them.
    DaggerHandler.readerComponent.inject(this)
    super.onCreate(savedInstanceState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The first viewModel access here builds it, and both lazy arguments are read here, so missing
    // arguments fail as soon as the view is created.
    viewModel.init(troubleshootedReader, troubleshootingCaller)
    initListeners()
    initObservers()
  }

  companion object {
    // Click bodies under the names the Java click dispatchers call.
    @JvmStatic
    fun j(fragment: ReaderNotFoundFragment, view: View) {
      // the header bar's navigation button
      fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    @JvmStatic
    fun l(fragment: ReaderNotFoundFragment, view: View) {
      // the connect button
      fragment.onConnectClick(view)
    }


    /**
     * The bundle keys must match the ones the lazy argument readers look up; both values are
     * stored as Serializable.
     */
    fun newInstance(
      caller: TroubleshootingCaller,
      troubleshootedReader: TroubleshootedReader,
    ): ReaderNotFoundFragment {
      val args = Bundle().apply {
        putSerializable("CALLER_ARG", caller)
        putSerializable("TROUBLESHOOTED_READER_ARG", troubleshootedReader)
      }
      return ReaderNotFoundFragment().apply {
        arguments = args
      }
    }
  }
}
