/*
 * Setup status screen for a device without Bluetooth 4.0 support. It hides the close button and
 * shows the setup error image with a fixed message; its single OK button acts as a back press.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.R;

/**
 * Displays to user that their phone does not support BLE
 */
public class PinPlusAirUnsupportedFragment extends PinPlusSetupStatusFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowCloseButton(false);
    }

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_error;
    }

    @Override
    protected int getLeftButtonText() {
        return R.string.sumup_btn_ok;
    }

    @Override
    protected void handleLeftButtonClick() {
        getActivity().onBackPressed();
    }

    @Override
    protected String getStatusText() {
        // This is a literal string rather than a string resource, so it is the same in every
        // locale.
        return "Your phone or tablet does not currently support Bluetooth 4.0. Please check if a system update is available or contact support";
    }

}
