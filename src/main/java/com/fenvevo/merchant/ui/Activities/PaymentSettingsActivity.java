/*
 * Screen that hosts PaymentSettingsFragment behind the base activity's login check, and reports a
 * screen view to the tracker each time it resumes.
 */
package com.fenvevo.merchant.ui.Activities;

import android.os.Bundle;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.ui.Fragments.PaymentSettingsFragment;

import javax.inject.Inject;

public class PaymentSettingsActivity extends SumUpBaseActivity {

    @Inject EventTracker mTracker;

    @Override protected void onSafeCreate(Bundle savedInstanceState) {
        // Injection must come first so mTracker is set before onResume uses it.
        CoreState.Instance().inject(this);
        setContentView(R.layout.fragment_container);
        showFragment(new PaymentSettingsFragment(), false);
    }

    @Override public void onResume() {
        super.onResume();
        mTracker.screen("/payment_settings");
    }
}
