package com.fenvevo.merchant.events;

import android.app.Activity;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;


/**
 * Asks for the checkout flow's screens, from the activity that shows them (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class SendCheckoutFlowRequestEvent {
    private final RpcEventProgressHelper.ResponseProgressHandler mHandler;
    private final Activity mActivity;

    public SendCheckoutFlowRequestEvent(final RpcEventProgressHelper.ResponseProgressHandler handler, final Activity activity) {
        mHandler = handler;
        mActivity = activity;
    }

    public RpcEventProgressHelper.ResponseProgressHandler getHandler() {
        return mHandler;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** Dismisses the handler's progress dialog when no request is sent to close it. */
    public void cancelProgressDialog() {
        if (mHandler != null && mHandler.getProgressIndicator() != null && mHandler.getProgressIndicator().isShowing()) {
            mHandler.getProgressIndicator().dismiss();
        }
    }
}
