/*
 * Error screen for a registration failure that cannot be retried. It shows a support picture and a
 * message with the support phone number from the injected UserModel, and the left button dials
 * support. It overrides no right button, so unlike MiuraRecoverableErrorFragment it has no retry
 * action of its own.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.util.OSUtils;

import javax.inject.Inject;

public class MiuraUnrecoverableErrorFragment extends MiuraSetupStatusFragment {

    @Inject
    UserModel mUserModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getStatusText, which reads mUserModel to build the message.
        CoreState.Instance().inject(this);
    }

    @Override
    protected int getStatusImageResource() {
        return R.drawable.sumup_setup_support;
    }

    @Override
    protected String getStatusText() {
        return getString(R.string.sumup_miura_setup_register_error_unrecoverable, mUserModel.getUserVisibleSupportPhoneNumber());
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
}
