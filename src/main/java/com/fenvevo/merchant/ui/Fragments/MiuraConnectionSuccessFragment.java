/*
 * Final success step of the Miura setup. It shows a success image and the "connected" text, and
 * its left button is labeled "next".
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.Activities.MiuraSetupActivity;

/**
 * Fragment for displaying Connection success message. Is displayed when miura is connected successfully
 */
public class MiuraConnectionSuccessFragment extends MiuraSetupStatusFragment {
    @Override
    protected int getLeftButtonText() {
        return R.string.sumup_btn_next;
    }

    /**
     * The host activity must be a MiuraSetupActivity, because the cast fails for any other
     * activity.
     */
    @Override
    protected void handleLeftButtonClick() {
        ((MiuraSetupActivity) getActivity()).onSetupSuccessful();
    }

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_success;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.sumup_miura_setup_connected);
    }
}
