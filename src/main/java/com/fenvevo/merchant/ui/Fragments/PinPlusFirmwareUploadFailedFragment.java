/*
 * Status screen shown when a firmware update fails: it shows an error image and the failure
 * message and hides the close button. The left button asks the setup activity to retry the update,
 * and the right button, using the tertiary layout, aborts by finishing the activity.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.Activities.PinPlusSetupActivity;

public class PinPlusFirmwareUploadFailedFragment extends PinPlusSetupStatusFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowCloseButton(false);
    }

    @Override
    protected int getLeftButtonText() {
        return R.string.sumup_btn_retry;
    }

    @Override
    protected void handleLeftButtonClick() {
        // The host must be a PinPlusSetupActivity, which runs the retry.
        PinPlusSetupActivity activity = (PinPlusSetupActivity) getActivity();
        activity.retryUpdate();
    }

    @Override
    protected int getRightButtonLayout() {
        return R.layout.button_setup_tertiary;
    }

    @Override
    protected int getRightButtonText() {
        return R.string.pp_btn_fw_abort;
    }

    @Override
    protected void handleRightButtonClick() {
        // Aborting closes the whole host activity instead of returning to an earlier setup step.
        getActivity().finish();
    }

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_error;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.pp_setup_text_firmware_update_failed);
    }
}
