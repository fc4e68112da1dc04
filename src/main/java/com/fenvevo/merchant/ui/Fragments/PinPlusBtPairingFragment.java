/*
 * Status screen asking the user to confirm pairing with the reader, showing the bonding image and
 * a message filled with the device word from Utils.getPhoneOrTablet.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.util.Utils;

public class PinPlusBtPairingFragment extends PinPlusSetupStatusFragment {
    @Override
    protected int getStatusImageResource() {
        return R.drawable.pp_setup_bonding_confirm_air;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.sumup_confirm_pairing_air, Utils.getPhoneOrTablet(this.getContext()));
    }
}
