/*
 * Variant of the connection-error screen with a warning image and a message without support
 * details. Its left button becomes a help button, which logs a tracking event and asks the setup
 * activity to show the Bluetooth help screen.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.ui.Activities.PinPlusSetupActivity;

import javax.inject.Inject;

public class PinPlusBtSmartErrorFragment extends PinPlusErrorFragment {

    @Inject
    EventTracker mTracker;

    @Override
    protected int getStatusImageResource() {
        return R.drawable.pp_setup_warning;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.sumup_pp_setup_connection_failed_no_support);
    }

    @Override
    protected int getLeftButtonText() {
        return R.string.sumup_help;
    }

    @Override
    protected void handleLeftButtonClick() {
        showHelpScreen();
    }

    private void showHelpScreen() {
        mTracker.compatibilityEvent("bt_help_button_clicked");

        // The host must be a PinPlusSetupActivity. Any other host fails this cast.
        PinPlusSetupActivity activity = (PinPlusSetupActivity) getActivity();
        activity.showBtHelpScreen();
    }
}
