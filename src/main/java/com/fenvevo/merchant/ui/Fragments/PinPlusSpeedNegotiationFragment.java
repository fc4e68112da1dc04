/*
 * Wait screen shown while the speed with the reader is negotiated, stating the approximate minutes
 * given to newInstance. The builder stores that number in the arguments and injectArguments
 * restores it in onCreate, before the status text is built. The screen stays on while the fragment
 * is resumed.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.R;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

public class PinPlusSpeedNegotiationFragment extends PinPlusSetupStatusFragment {

    /**
     * Package-private so that the builder's injectArguments can assign it.
     */
    int mEstimatedDurationApproxMinutes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinPlusSpeedNegotiationFragmentBuilder.injectArguments(this);
    }

    public static PinPlusSpeedNegotiationFragment newInstance(int estimatedDurationApproxMinutes) {
        return PinPlusSpeedNegotiationFragmentBuilder.newPinPlusSpeedNegotiationFragment(estimatedDurationApproxMinutes);
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().getWindow().addFlags(FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_please_wait;
    }

    @Override
    protected String getStatusText() {
        // The minutes are formatted into the string's placeholder, e.g. 3 fills it with "3", so
        // that placeholder must accept an int.
        return String.format(getString(R.string.sumup_pp_setup_speed_negotiation),
                mEstimatedDurationApproxMinutes);
    }
}
