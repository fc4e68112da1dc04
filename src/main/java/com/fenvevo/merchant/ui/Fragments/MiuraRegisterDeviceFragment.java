/*
 * Status screen with a please-wait picture and the registration setup message; it overrides no
 * buttons.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.R;

public class MiuraRegisterDeviceFragment extends MiuraSetupStatusFragment {
    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_please_wait;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.sumup_miura_setup_register);
    }
}
