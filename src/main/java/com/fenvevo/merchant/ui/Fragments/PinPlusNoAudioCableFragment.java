/*
 * Status screen for a disconnected audio cable. On top of the parent's layout it adds a close
 * button that acts like back. On devices that OSUtils reports as BLE capable, it also adds a "try
 * Bluetooth" link that asks PinPlusSetupActivity to switch connection mode.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.Activities.PinPlusSetupActivity;
import com.fenvevo.merchant.util.OSUtils;

public class PinPlusNoAudioCableFragment extends PinPlusGenericConnectFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Added to the root view, so the view returned by super must be a ViewGroup. Like the
        // parent's close button, it acts like back.
        View closeButton = getLayoutInflater(savedInstanceState).inflate(R.layout.button_close, (ViewGroup) view, false);
        ((ViewGroup) view).addView(closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        if (OSUtils.isBTLECapable(getActivity())) {
            // Inflating with a root attaches the link straight to the view, which is why
            // switch_mode can be looked up through view just after. Devices without BLE never get
            // the link.
            LayoutInflater.from(getActivity()).inflate(R.layout.button_switch_mode, (ViewGroup) view);

            TextView switchModeView = (TextView) view.findViewById(R.id.switch_mode);
            switchModeView.setText(R.string.sumup_pp_setup_try_bluetooth);
            switchModeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PinPlusSetupActivity) getActivity()).switchGmxConnectionMode();
                }
            });
        }

        return view;
    }

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_please_wait;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.sumup_pp_setup_cable_disconnected);
    }
}
