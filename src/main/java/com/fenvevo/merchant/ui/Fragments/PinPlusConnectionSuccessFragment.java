/*
 * Status screen shown after the reader connects: it shows a success image and the connected text,
 * hides the close button, and its Next button tells the setup activity that setup succeeded.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.Activities.PinPlusSetupActivity;

public class PinPlusConnectionSuccessFragment extends PinPlusSetupStatusFragment {
    public static final String EXTRA_FIRMWARE_VERSION = "firmware_version";
    private String mFirmwareVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowCloseButton(false);

        Bundle args = getArguments();
        if (args != null) {
            // Stays null when there are no arguments or the key is absent.
            mFirmwareVersion = args.getString(EXTRA_FIRMWARE_VERSION);
        }
    }

    @Override
    protected int getLeftButtonText() {
        return R.string.sumup_btn_next;
    }

    @Override
    protected void handleLeftButtonClick() {
        // The host must be a PinPlusSetupActivity, or this cast fails.
        PinPlusSetupActivity activity = (PinPlusSetupActivity) getActivity();
        activity.onSetupSuccessful();
    }

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_success;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.sumup_pp_setup_connected);
    }
}
