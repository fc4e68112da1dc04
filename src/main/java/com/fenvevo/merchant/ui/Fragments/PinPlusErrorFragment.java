/*
 * Connection-failure screen in the reader setup flow. onCreate injects the user model, whose
 * support number goes into the status text. onCreateView takes the parent's view and adds a close
 * button that acts as back. For PINPLUS_GMX readers it also adds a button that switches to the
 * other connection mode. The left button opens the dialer for support, and the right button resets
 * the counter and retries in the current mode.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.Activities.PinPlusSetupActivity;
import com.fenvevo.merchant.util.OSUtils;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.ReaderType;

import javax.inject.Inject;

public class PinPlusErrorFragment extends PinPlusSetupStatusFragment {

    @Inject
    UserModel mUserModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets mUserModel, which getStatusText dereferences.
        CoreState.Instance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        LayoutInflater inflaterForExtraButtons = getLayoutInflater(savedInstanceState);
        // Casts the parent's root view to ViewGroup, so that view must be one. The close button is
        // added to it and, like the parent's, acts like back.
        View closeButton = inflaterForExtraButtons.inflate(R.layout.button_close, (ViewGroup) v, false);
        ((ViewGroup) v).addView(closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Only GMX readers get the mode switch. Inflating with a root attaches the button to v
        // directly, unlike the close button, which is added by hand.
        if (getReaderType() == ReaderType.PINPLUS_GMX) {
            LayoutInflater.from(getActivity()).inflate(R.layout.button_switch_mode, (ViewGroup) v);
            final TextView switchView = (TextView) v.findViewById(R.id.switch_mode);
            // Example: in BLUETOOTH_SMART mode the label offers the cable, and in any other mode
            // it offers Bluetooth.
            switchView.setText(getConnectionMode() == ConnectionMode.BLUETOOTH_SMART ? R.string.sumup_pp_setup_try_cable : R.string.sumup_pp_setup_try_bluetooth);
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host must be a PinPlusSetupActivity, which performs the mode switch.
                    PinPlusSetupActivity activity = (PinPlusSetupActivity) getActivity();
                    activity.switchGmxConnectionMode();
                }
            });
        }
        return v;
    }

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_support;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.sumup_pp_setup_connection_failed, mUserModel.getUserVisibleSupportPhoneNumber());
    }

    @Override
    protected int getLeftButtonText() {
        return getPhoneButtonTextOrDisable(getActivity());
    }

    @Override
    protected void handleLeftButtonClick() {
        OSUtils.startIntentDialSupportAction(getActivity());
    }

    @Override
    protected int getLeftButtonLayout() {
        return R.layout.button_setup_tertiary;
    }

    @Override
    protected int getRightButtonText() {
        return R.string.sumup_btn_retry;
    }

    @Override
    protected void handleRightButtonClick() {
        // The counter is reset before the attempt, so the retry starts fresh in the current
        // connection mode.
        resetFragmentCounter();
        attemptConnection(getConnectionMode());
    }
}
