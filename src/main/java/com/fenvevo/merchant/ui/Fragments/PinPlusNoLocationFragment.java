/*
 * Status screen showing the wait image and the error text for no recent geolocation.
 */
package com.fenvevo.merchant.ui.Fragments;

import com.fenvevo.merchant.R;

public class PinPlusNoLocationFragment extends PinPlusGenericConnectFragment {

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_please_wait;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.Err_NoRecentGeoLocationReceived);
    }
}
