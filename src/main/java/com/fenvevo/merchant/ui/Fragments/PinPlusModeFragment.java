/*
 * Status screen that asks the user to switch the reader's mode. It shows the cable image and text
 * when the activity's connection mode is CABLE, and the Bluetooth ones for any other mode.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.R;
import com.fenvevo.readerlib.model.ConnectionMode;

public class PinPlusModeFragment extends PinPlusGenericConnectFragment {

    @Override
    protected int getStatusImageResource() {
        if (getConnectionMode() == ConnectionMode.CABLE) {
            return R.drawable.pp_setup_mode_cable;
        } else {
            return R.drawable.pp_setup_mode_bt;
        }
    }

    @Override
    protected String getStatusText() {
        if (getConnectionMode() == ConnectionMode.CABLE) {
            return getString(R.string.sumup_pp_setup_mode_to_cable);
        } else {
            return getString(R.string.sumup_pp_setup_mode_to_bt);
        }
    }
}
