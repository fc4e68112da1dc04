/*
 * Base class for checkout flow screens, giving each a title hook, host-driven pause, resume and
 * back hooks, and shared helpers. It sets the activity title on resume and shows the order total
 * bar once the activity exists unless a subclass opts out. It keeps at most one dialog shown and
 * dismisses it on stop. It also loads banner images from screen data and sends result responses
 * through the payments activity.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import com.fenvevo.base.common.ui.SumUpBaseFragment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.api.LoadSumUpPaymentsActivity;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.util.BitmapUtils;

import java.util.Map;

public abstract class CheckoutFragment extends SumUpBaseFragment {

    /**
     * Holds the single dialog this fragment shows; showDialog replaces it and onStop dismisses it.
     */
    private Dialog mDialog;

    public abstract String getTitle();

    public void handleActivityOnPause() {}

    public void handleActivityOnResume() {}

    public boolean handleOnBackPressed() {
        return false;
    }

    /**
     * This will display the OrderTotal bar at the bottom of the view. It will not be shown if this returns false.
     * The implementing view is responsible for determining when to show.
     *
     * @return boolean Indicates if the total view should be shown
     */
    protected boolean shouldShowTotalBar() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null title leaves the activity's current title unchanged.
        if (getTitle() != null)
            getActivity().setTitle(getTitle());
    }

    @Override
    public void onStop() {
        dismissDialog();
        super.onStop();
    }

    protected void setUpImageView(Screen screenData, ImageLoader imageLoader, ImageView imageView, String path) {
        // The "images" entry maps a path key to a map of URLs per screen configuration. If the
        // info or the path entry is missing, nothing is loaded and the image view keeps its
        // content.
        Map<String, Map<String, String>> imagesInfo = screenData.getSuppInfo("images", Map.class);
        if (imagesInfo == null) { return; }
        Map<String, String> bannerInfo = imagesInfo.get(path);

        String imageUrl = null;
        if (bannerInfo != null) {
            imageUrl = BitmapUtils.getImageUrlForScreenConfiguration(getActivity(), bannerInfo);
        }
        // Only URLs starting with "http", which includes "https", go to the image loader; a null
        // or other URL is ignored.
        if (imageUrl != null && imageUrl.startsWith("http")) {
            imageLoader.displayImage(imageUrl, imageView);
        }
    }

    protected void cleanOrderTransactionDataAndFinish() {
        // Clean transaction data
        OrderModel.Instance().clearOrderPad();

        // The order pad is cleared before the host activity finishes.
        getActivity().finish();
    }

    public void showConfirmCancelPayment(DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        String title = getString(R.string.L10N_PaymentConfirmation_title_PaymentPending);
        String message = getString(R.string.L10N_PaymentConfirmation_CancelCheckoutQuestion);

        // Not cancelable, so the dialog closes only through yes or no, whose listeners the caller
        // supplies.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.sumup_btn_yes, positiveClickListener)
                .setNegativeButton(R.string.sumup_btn_no, negativeClickListener);

        showDialog(alertDialog.create());
    }

    public void showDialog(Dialog dialog) {
        // Any earlier dialog is dismissed first, so only the newest one stays shown.
        dismissDialog();
        mDialog = dialog;
        mDialog.show();
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This only ever makes the bar visible. A subclass that returns false leaves the bar as it
        // already was.
        if (shouldShowTotalBar()) {
            showTotalBar();
        }
    }

    private void showTotalBar() {
        View target = getActivity().findViewById(R.id.order_total_bar);
        // The bar lives in the host's layout, so hosts without R.id.order_total_bar are skipped.
        if (target != null)
            target.setVisibility(View.VISIBLE);
    }

    protected void sendAffiliateResponseError(int errorCode, String errorMessage) {
        // Error responses pass the caller's code and message with the last flag set to false. The
        // two success variants below pass code 1 and differ only in that flag.
        LoadSumUpPaymentsActivity.sendAffiliateResponse(getActivity(), errorCode, errorMessage, false);
    }

    protected void sendAffiliateResponseSuccessWithReceipt() {
        LoadSumUpPaymentsActivity.sendAffiliateResponse(getActivity(), 1, "Transaction successful.", true);
    }

    protected void sendAffiliateResponseSuccessWithoutReceipt() {
        LoadSumUpPaymentsActivity.sendAffiliateResponse(getActivity(), 1, "Transaction successful.", false);
    }
}
