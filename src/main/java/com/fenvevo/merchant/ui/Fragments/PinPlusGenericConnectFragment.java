package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.R;

/**
 * Base of the setup steps that ask the user to do one thing (power the reader on, raise the
 * volume, ...) and then connect again in the current mode. A failed attempt moves the setup on to
 * its next step.
 */
public abstract class PinPlusGenericConnectFragment extends PinPlusSetupStatusFragment {

    @Override
    protected int getRightButtonText() {
        return R.string.sumup_btn_connect;
    }

    @Override
    protected void handleRightButtonClick() {
        attemptConnection(getConnectionMode());
    }
}
