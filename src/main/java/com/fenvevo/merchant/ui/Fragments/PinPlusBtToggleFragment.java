/*
 * Setup screen that offers to switch Bluetooth off and on before retrying. The instruction view
 * shows the support number and a toggle button. A tap on it blocks the button, shows a
 * non-cancelable wait dialog, flags the toggle on the setup activity, logs an event and toggles
 * Bluetooth through BluetoothStateChangeHelper. When the toggle completes, the dialog is dismissed
 * and the same retry as the right button runs.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.helpers.ProgressDialogHelper;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.ui.Activities.PinPlusSetupActivity;

import javax.inject.Inject;

@TargetApi(18)
public class PinPlusBtToggleFragment extends PinPlusSetupFragment {

    @Inject
    UserModel mUserModel;

    @Inject
    EventTracker mTracker;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects mUserModel and mTracker, which the instruction view and the click handler read.
        CoreState.Instance().inject(this);
        setShowCloseButton(true);
    }

    @Override
    protected View createInstructionView(ViewGroup container) {
        View instructionView = LayoutInflater.from(getActivity()).inflate(R.layout.instruction_bt_toggle, container, false);
        TextView tvSupport = (TextView) instructionView.findViewById(R.id.tv_optional_support);
        tvSupport.setText(getString(R.string.pp_setup_help_optional_support, mUserModel.getUserVisibleSupportPhoneNumber()));

        View toggleButton = instructionView.findViewById(R.id.btn_toggle_bt);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps from starting a second toggle. Nothing in this class enables
                // the button again.
                v.setEnabled(false);
                final Dialog dialog = ProgressDialogHelper.getDialog(getContext(), R.string.sumup_please_wait);
                // Keeps the user from dismissing the dialog before onComplete runs.
                dialog.setCancelable(false);
                dialog.show();
                PinPlusSetupActivity activity = (PinPlusSetupActivity) getActivity();
                // The activity is flagged before the toggle starts, so the flag is set even if the
                // callback never arrives.
                activity.setWasBluetoothToogled(true);
                mTracker.compatibilityEvent("bt_toggle_button_clicked");
                BluetoothStateChangeHelper.toggleBluetooth(new BluetoothStateChangeHelper.Callback() {
                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                        // Reuses the retry path: the counter is reset and the connection attempted
                        // again once Bluetooth has been toggled.
                        handleRightButtonClick();
                    }
                });
            }
        });

        return instructionView;
    }

    @Override
    protected int getRightButtonText() {
        return R.string.sumup_button_retry;
    }

    @Override
    protected void handleRightButtonClick() {
        // The counter is reset before the attempt, so the retry starts fresh in the current
        // connection mode.
        resetFragmentCounter();
        attemptConnection(getConnectionMode());
    }
}
