/*
 * Status screen shown after a firmware update is cancelled: it shows an error image and the
 * cancelled message, hides the close button, and its Next button finishes the host activity.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.R;

public class PinPlusFirmwareUploadCancelledFragment extends PinPlusSetupStatusFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowCloseButton(false);
    }

    @Override
    protected int getLeftButtonText() {
        return R.string.sumup_btn_next;
    }

    @Override
    protected void handleLeftButtonClick() {
        // Ends the whole host activity rather than stepping back within the setup flow.
        getActivity().finish();
    }

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_error;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.sumup_firmware_update_canceled);
    }
}
