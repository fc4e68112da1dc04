/*
 * Status screen asking the user to check the reader's power, with the power-on image and text.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.R;

public class PinPlusPowerOnFragment extends PinPlusGenericConnectFragment {

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_power_on;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.pp_setup_check_power);
    }
}
