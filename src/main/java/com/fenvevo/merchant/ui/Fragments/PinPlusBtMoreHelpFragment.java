/*
 * Help screen in the reader setup flow for Bluetooth trouble. onCreate injects the user model and
 * tracker through CoreState and turns on the close button. The instruction view then shows a
 * reboot hint naming the device type, the user-visible support number, and a reset-reader hint
 * only for PINPLUS_AIR. The left button retries the connection. The right button logs a tracking
 * event and opens the dialer for support.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.annotation.TargetApi;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.util.OSUtils;
import com.fenvevo.merchant.util.Utils;
import com.fenvevo.readerlib.model.ReaderType;

import javax.inject.Inject;

@TargetApi(18)
public class PinPlusBtMoreHelpFragment extends PinPlusSetupFragment {

    @Inject
    UserModel mUserModel;

    @Inject
    EventTracker mTracker;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets mUserModel and mTracker, which createInstructionView and handleRightButtonClick
        // dereference; without this call both fields stay null.
        CoreState.Instance().inject(this);
        setShowCloseButton(true);
    }

    @Override
    protected View createInstructionView(ViewGroup container) {
        View instructionView = LayoutInflater.from(getActivity()).inflate(R.layout.instruction_reboot_phone, container, false);

        TextView tvRebootPhone = (TextView) instructionView.findViewById(R.id.tv_reboot_phone);
        tvRebootPhone.setText(getString(R.string.pp_setup_help_reboot_device, Utils.getPhoneOrTablet(getContext())));

        TextView tvSupport = (TextView) instructionView.findViewById(R.id.tv_contact_support);
        tvSupport.setText(getString(R.string.pp_setup_help_optional_support, mUserModel.getUserVisibleSupportPhoneNumber()));

        // For any other reader type, the reset hint keeps whatever visibility the layout gives it.
        if (getReaderType() == ReaderType.PINPLUS_AIR) {
            instructionView.findViewById(R.id.tv_reset_reader).setVisibility(View.VISIBLE);
        }

        // Logged each time the instruction view is built, so a recreated view logs the event
        // again.
        mTracker.compatibilityEvent("bt_more_help_screen_shown");

        return instructionView;
    }

    @Override
    protected int getLeftButtonText() {
        return R.string.sumup_button_retry;
    }

    @Override
    protected void handleLeftButtonClick() {
        // Clears the parent's fragment counter first, so the retry starts a fresh attempt in the
        // current connection mode.
        resetFragmentCounter();
        attemptConnection(getConnectionMode());
    }

    @Override
    protected int getLeftButtonLayout() {
        return R.layout.button_setup_tertiary;
    }

    @Override
    protected int getRightButtonText() {
        return getPhoneButtonTextOrDisable(getActivity());
    }

    @Override
    protected void handleRightButtonClick() {
        // The click is tracked before the dial intent starts.
        mTracker.compatibilityEvent("bt_more_help_screen_call_button_clicked");
        OSUtils.startIntentDialSupportAction(getActivity());
    }
}
