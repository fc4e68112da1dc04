/*
 * Status screen shown while connecting, supplying only a please-wait image and the connecting
 * text.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.R;

public class PinPlusConnectCableFragment extends PinPlusSetupStatusFragment {

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_please_wait;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.sumup_please_wait_connecting);
    }
}
