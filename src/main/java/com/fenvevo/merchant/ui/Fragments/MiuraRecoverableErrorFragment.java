/*
 * Error screen for a failed connection that can be retried. The status text includes the support
 * phone number from the injected UserModel. The left button dials support, and the right button
 * asks the setup presenter to attempt the connection again with silent set to true.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.util.OSUtils;

import javax.inject.Inject;

public class MiuraRecoverableErrorFragment extends MiuraSetupStatusFragment {

    @Inject
    UserModel mUserModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mUserModel, which getStatusText reads when it builds the message.
        CoreState.Instance().inject(this);
    }

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_error;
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
        // Passes true for silent, while the add-terminal button in the paired list passes false.
        attemptConnection(true);
    }
}
