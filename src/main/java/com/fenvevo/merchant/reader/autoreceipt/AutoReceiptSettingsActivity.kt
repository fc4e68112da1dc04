/*
 * Shows the auto-receipt settings screen. It has a switch seeded from the launching intent, and
 * two text lines whose linked phrases open privacy pages through the view model. The switch state
 * lives in the view model's LiveData: the screen observes it to set the switch, and each user
 * change is written back. On back or the up arrow, the screen tracks an analytics event and
 * returns the final switch state under the same extra key used to launch it.
 */
package com.fenvevo.merchant.reader.autoreceipt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.fenvevo.base.common.ui.SumUpBaseActivity
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import javax.inject.Inject
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

class AutoReceiptSettingsActivity : SumUpBaseActivity() {

    @Inject
    lateinit var viewModelFactory: AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory

    /**
     * Created on first access, so viewModelFactory must already be injected; ViewModelProvider
     * keeps the same instance across configuration changes.
     */
    private val viewModel: AutoReceiptSettingsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(AutoReceiptSettingsViewModel::class.java)
    }

    private lateinit var rootView: RelativeLayout
    private lateinit var autoReceiptsToggle: SwitchCompat
    private lateinit var autoReceiptsPrivacyPolicyLink: TextView
    private lateinit var autoReceiptsPrivacyRulesLink: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set before any step that
        // reads viewModel.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Order matters: findViews needs the layout, and the text setup and initViewsFromIntent need
     * the lateinit views that findViews assigns.
     */
    override fun onSafeCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.sumup_activity_auto_receipt_settings)
        initToolbar()
        findViews()
        initAutomagicalReceiptsPrivacyPolicyRulesText()
        initAutomagicalReceiptsPrivacyPolicyText()
        initViewsFromIntent(intent)
        // Setting isChecked to its current value fires no change callback, so the loop between the
        // observer and the switch listener stops after one round.
        viewModel.toggleState.observe(this) { hasEnabledAutoReceiptToggle ->
            autoReceiptsToggle.isChecked = hasEnabledAutoReceiptToggle
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes through the same path as back, so a result is set in both cases.
        if (item.itemId == android.R.id.home) {
            finishActivity()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finishActivity()
    }

    private fun initToolbar() {
        checkNotNull(supportActionBar).apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun findViews() {
        rootView = findViewById<RelativeLayout>(R.id.root_container)!!
        autoReceiptsToggle = findViewById<SwitchCompat>(R.id.auto_receipts_toggle)!!
        autoReceiptsPrivacyPolicyLink = findViewById<TextView>(R.id.tv_privacy_policy_link)!!
        autoReceiptsPrivacyRulesLink = findViewById<TextView>(R.id.tv_privacy_policy_rules)!!
    }

    private fun initViewsFromIntent(intent: Intent?) {
        // Each switch change sets the whole screen to 60% opacity when off and full opacity when
        // on, then stores the state in the view model.
        autoReceiptsToggle.setOnCheckedChangeListener { _, checked ->
            rootView.alpha = if (checked) 1f else 0.6f
            viewModel.updateToggleState(checked)
        }
        // A missing intent or extra counts as off.
        val hasEnabledAutoReceiptToggle =
            intent?.extras?.getBoolean(AUTO_RECEIPTS_TOGGLE_EXTRA, false) ?: false
        viewModel.updateToggleState(hasEnabledAutoReceiptToggle)
    }

    private fun finishActivity() {
        // Tracking reads the view model's stored state, which matches the switch because every
        // change is written there.
        viewModel.trackActivityFinished()
        val returnIntent = Intent().apply {
            putExtra(AUTO_RECEIPTS_TOGGLE_EXTRA, autoReceiptsToggle.isChecked)
        }
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    private fun initAutomagicalReceiptsPrivacyPolicyRulesText() {
        val privacyRulesLink = getString(R.string.sumup_autoreceipt_rules_link)
        // The link phrase is inserted as a format argument, so getClickableUnderlinedSpan can find
        // it only if the format string has a placeholder.
        val privacyRulesText = getString(R.string.sumup_autoreceipt_rules_text, privacyRulesLink)
        val spannablePrivacyRulesText = privacyRulesText.getClickableUnderlinedSpan(
            privacyRulesLink,
            ContextCompat.getColor(this, R.color.sumup_theme_brand_primary)
        ) {
            viewModel.openPrivacyPolicyRules(this)
        }
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        autoReceiptsPrivacyRulesLink.movementMethod = LinkMovementMethod.getInstance()
        autoReceiptsPrivacyRulesLink.text = spannablePrivacyRulesText
    }

    private fun initAutomagicalReceiptsPrivacyPolicyText() {
        val privacyPolicyLink = getString(R.string.sumup_autoreceipt_privacy_policy_link)
        val privacyPolicyText =
            getString(R.string.sumup_autoreceipt_privacy_policy_text, privacyPolicyLink)
        val spannablePrivacyPolicyText = privacyPolicyText.getClickableUnderlinedSpan(
            privacyPolicyLink,
            ContextCompat.getColor(this, R.color.sumup_theme_brand_primary)
        ) {
            viewModel.openPrivacyPolicy(this)
        }
        autoReceiptsPrivacyPolicyLink.movementMethod = LinkMovementMethod.getInstance()
        autoReceiptsPrivacyPolicyLink.text = spannablePrivacyPolicyText
    }

    companion object {
        const val AUTO_RECEIPTS_TOGGLE_EXTRA = "AUTO_RECEIPTS_TOGGLE_EXTRA"
        const val REQUEST_CODE = 99

        /**
         * Callers start the screen with this intent and read the result back under
         * AUTO_RECEIPTS_TOGGLE_EXTRA.
         */
        @JvmStatic
        fun getIntent(
            context: Context,
            isAutoReceiptToggleEnabled: Boolean
        ): Intent {
            return Intent(context, AutoReceiptSettingsActivity::class.java).apply {
                putExtra(AUTO_RECEIPTS_TOGGLE_EXTRA, isAutoReceiptToggleEnabled)
            }
        }
    }
}
