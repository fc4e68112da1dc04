/*
 * Status screen asking the user to raise the volume, with the increase-volume image and text.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.R;

public class PinPlusVolumeFragment extends PinPlusGenericConnectFragment {

    @Override
    protected int getStatusImageResource() {
        return R.drawable.pp_setup_increase_volume;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.pp_setup_check_volume_1);
    }
}
