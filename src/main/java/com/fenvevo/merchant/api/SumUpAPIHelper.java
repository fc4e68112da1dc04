/*
 * Wraps intent creation and launching for the payment flow. getPaymentIntent targets
 * LoadSumUpPaymentsActivity explicitly, startPaymentIntent launches from any Context without a
 * result, and the three ForResult methods each call startActivityForResult on an Activity with the
 * caller's request code, differing only in name.
 */
package com.fenvevo.merchant.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

final class SumUpAPIHelper {
    static Intent getPaymentIntent(Context context) {
        return new Intent(context, LoadSumUpPaymentsActivity.class);
    }
    
    static void startPaymentIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }
    
    static void startPaymentIntentForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
    
    static void startLoginIntentForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
    
    static void startPaymentSettingIntentForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
