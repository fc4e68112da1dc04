package com.fenvevo.merchant.reader.api;

import android.app.Activity;
import android.content.Intent;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.api.LoadSumUpPaymentsActivity;
import com.fenvevo.merchant.api.SumUpLogin;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.ui.Activities.LoginActivity;
import com.fenvevo.merchant.util.Utils;

/**
 * The SDK's entry point for an app taking card payments (written from its callers: the payment
 * terminal's SumUp protocol, the logout task): the merchant's sign-in state, the login screen, waking
 * the card reader, the checkout screen and logout. The checkout is the SDK's API activity
 * (LoadSumUpPaymentsActivity), handed the payment as its API parameters and the affiliate key of the
 * last login asked for; its result comes back to the calling activity.
 */
public final class SumUpAPI {

    private static String sAffiliateKey;

    private SumUpAPI() {
    }

    public static boolean isLoggedIn() {
        return CoreState.Instance().get(UserModel.class).isLoggedIn();
    }

    public static void openLoginActivity(Activity activity, SumUpLogin login, int requestCode) {
        sAffiliateKey = login.getAffiliateKey();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(LoadSumUpPaymentsActivity.EXTRA_AFFILIATE, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Wakes the selected card reader so that it is ready when the checkout starts. */
    public static void prepareForCheckout() {
        CoreState.Instance().get(ReaderLibManager.class).wakePinPlusDevice();
    }

    public static void checkout(Activity activity, SumUpPayment payment, int requestCode) {
        Intent intent = new Intent(activity, LoadSumUpPaymentsActivity.class);
        intent.putExtra("affiliate-key", sAffiliateKey);
        intent.putExtra("amount", payment.getTotal().doubleValue());
        intent.putExtra("currency", payment.getCurrency().name());
        intent.putExtra("title", payment.getTitle());
        intent.putExtra("receipt-email", payment.getReceiptEmail());
        intent.putExtra("receipt-mobilephone", payment.getReceiptSMS());
        intent.putExtra("foreign-tx-id", payment.getForeignTransactionId());
        activity.startActivityForResult(intent, requestCode);
    }

    public static void logout() {
        Utils.logout();
    }
}
