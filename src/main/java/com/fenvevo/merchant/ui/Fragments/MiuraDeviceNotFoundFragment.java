package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.R;

/**
 * Status fragment shown when no terminal was found. Offers a retry of the connection attempt
 */
public class MiuraDeviceNotFoundFragment extends MiuraSetupStatusFragment {
    @Override
    protected int getLeftButtonText() {
        return R.string.sumup_button_retry;
    }

    @Override
    protected void handleLeftButtonClick() {
        // Retry calls attemptConnection with false, a flag whose meaning is defined in the parent
        // class.
        attemptConnection(false);
    }

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_power_on;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.sumup_miura_setup_no_terminals_found);
    }
}
