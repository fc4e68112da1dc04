/*
 * Accepts payment requests from other apps. It reads parameters from a launch URI or intent,
 * decides how the result must go back (callback URL, callback activity or activity result), drops
 * parameters that only the SDK may pass, and stores the rest in the user model's API information
 * and the order pad. On start it sends a logged-out user to login, validates that information, and
 * posts a checkout-flow request on the event bus, first getting microphone permission when one of
 * two reader types is selected. The response handler either opens the server-driven payment page
 * or answers the calling app with a numeric result code built by createAffiliateResponseIntent,
 * after which the shared order and API state are cleared.
 */
package com.fenvevo.merchant.api;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.TransactionInfo;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Models.kcPrice;
import com.fenvevo.merchant.Models.kcProduct;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.events.SendCheckoutFlowRequestEvent;
import com.fenvevo.merchant.helpers.ProgressDialogHelper;
import com.fenvevo.merchant.helpers.ProposalErrorHelper;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.location.LocationManager;
import com.fenvevo.merchant.reader.api.SumUpAPI;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.ui.Activities.CheckoutAPIDrivenPageActivity;
import com.fenvevo.merchant.ui.Activities.LoginActivity;
import com.fenvevo.merchant.ui.Activities.SumUpBaseActivity;
import com.fenvevo.merchant.util.BackendMoneyFormatUtils;
import com.fenvevo.merchant.util.PermissionUtils;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class LoadSumUpPaymentsActivity extends SumUpBaseActivity {

    /**
     * URI patterns for requests
     */
    public static final String URI_OLD_URL_PATTERN = "https://";
    public static final String URI_OLD_ACTION_PATTERN = "sumup://";
    /**
     * A non-SDK launch whose URI does not start with this prefix is flagged as old API, which
     * makes the response carry legacy field names as well.
     */
    public static final String URI_NEW_PATTERN = "sumupmerchant://pay/1.0";

    /**
     * Response messages
     */
    public static final String TRANSACTION_SUCCESSFUL_MESSAGE = "Transaction successful.";
    public static final String TRANSACTION_FAILED_MESSAGE = "Transaction failed.";
    public static final String DUPLICATE_FOREIGN_TX_ID_MESSAGE = "Duplicate foreign transaction ID.";
    public static final String INVALID_AFFILIATE_KEY_MESSAGE = "Invalid affiliate key.";

    /**
     * Request code for the microphone prompt, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_MICROPHONE_PERMISSION = 0;

    /**
     * Bundle key under which onSafeCreate stores the chosen callback type for
     * populateApiInformation; it is added here, not sent by the caller.
     */
    private static final String PARAM_CALLBACK_TYPE = "callback-type";

    /**
     * Intent action accepted to start a payment.
     */
    private static final String SUMUP_INTENT_ACTION = "com.fenvevo.payment";

    /**
     * Intent action of the old API.
     */
    @Deprecated
    private static final String SUMUP_INTENT_ACTION_OLD = "com.SumUp.LoadSumUpPayments";

    /**
     * Intent extra passed to the login screen when it is started for an affiliate checkout.
     */
    public static final String EXTRA_AFFILIATE = "isAffiliate";

    /**
     * Bundle flag that onSafeCreate sets for old-style URI launches; populateApiInformation reads
     * it back with a default of false.
     */
    private static final String PARAM_IS_STARTED_FROM_OLD_API = "isStartedFromOldApi";

    @Inject
    UserModel mUserModel;
    @Inject
    LocationManager mLocationManager;
    @Inject
    ReaderLibManager mReaderLibManager;
    @Inject
    EventTracker mTracker;

    /**
     * Built anew in each onStart and passed to the response handler of the request sent from
     * there.
     */
    private Dialog mProgressDialog;
    /**
     * Makes the reset in onBackPressed run at most once. onStart also sets it before leaving for
     * login, so that back press then keeps the stored API information and order.
     */
    private boolean mReadyToGo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Use the SumUp theme
        setTheme(R.style.SumUpTheme);
        // setTheme has to run before super.onCreate to apply to the views created afterwards.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSafeCreate(Bundle savedInstanceState) {
        // Fills the injected fields; the later steps here and in onStart rely on mUserModel and
        // the other injected members.
        CoreState.Instance().inject(this);

        // With neither an action nor extras nothing is parsed, and the stored API information is
        // left as it was.
        if (getIntent().getAction() == null && getIntent().getExtras() == null) {
            return;
        }

        Bundle params;
        try {
            // The callback type is resolved first and passed into the parameter parsing. An
            // IllegalArgumentException from either step, such as an unknown action or a
            // non-hierarchical URI, is logged, shown as a toast, and the screen is left.
            String callbackType = getCallbackType(getIntent());
            final Bundle parametersFromIntent = ApiUtils.getParametersFromIntent(getIntent(), callbackType);

            params = ApiUtils.getNormalisedParameters(parametersFromIntent);

            params.putString(PARAM_CALLBACK_TYPE, callbackType);
        } catch (IllegalArgumentException e) {
            Log.e(e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            onBackPressed();
            return;
        }

        if (!CoreState.isSDK() && getIntent().getData() != null
                && !getIntent().getData().toString().startsWith(URI_NEW_PATTERN)) {
            params.putBoolean(PARAM_IS_STARTED_FROM_OLD_API, true);
        }

        /*
         * Make sure that the access token hasn't been changed,
         * since the previous transaction has started.
         */
        if (params.containsKey("access-token")) {
            // In the SDK a token that differs from the stored one logs the current user out; a
            // missing stored token or an equal one keeps the session. Outside the SDK the token is
            // removed, so a calling app cannot supply one.
            if (CoreState.isSDK()) {
                if (mUserModel.getAccessToken() != null
                        && !mUserModel.getAccessToken().equals(params.getString("access-token"))) {
                    SumUpAPI.logout();
                }
            } else {
                Log.e("Removing forbidden parameter ACCESS_TOKEN");
                params.remove("access-token");
            }
        }

        // The tip amount is only accepted in the SDK
        if (!CoreState.isSDK()) {
            if (params.containsKey("tip-amount")) {
                Log.e("Removing forbidden parameter TIP_AMOUNT");
                params.remove("tip-amount");
            }
        }

        // Runs on the cleaned bundle, so removed keys reach the API information as null or zero.
        populateApiInformation(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Not logged in? Go back!
        if (!mUserModel.isLoggedIn()) {
            // The login screen is started with the affiliate flag. mReadyToGo is set before
            // onBackPressed so that this back press skips the reset and leaves the stored API
            // information and order untouched.
            startAffiliateLoginActivity();
            mReadyToGo = true;
            onBackPressed();
            return;
        }

        // This will cancel the current
        // transaction and goes back to the calling app.
        // Invalid data was transmitted by the calling app.
        if (!validateApiInformation()) {
            // validateApiInformation has already reported the problem, by a toast or by a response
            // to the calling app, before this screen closes.
            onBackPressed();
            return;
        }

        // Try to get a location fix early
        mLocationManager.startLocationScanning();

        mProgressDialog = ProgressDialogHelper.getProcessingDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                // Cancelling the dialog leaves the checkout
                onBackPressed();
            }
        });
        // Runs on every onStart that passes validation, so coming back to this screen sends the
        // request again.
        sendCheckoutRequest();
    }

    /**
     * When either of the two reader types checked here is selected, the hot-plug listener needs
     * microphone permission. Without it the request is not posted; onRequestPermissionsResult
     * calls this method again once permission is granted.
     */
    private void sendCheckoutRequest() {
        if (CoreState.isChipSigReaderSelected() || CoreState.isPinPlusGmxAudioSelected()) {
            if (PermissionUtils.hasMicrophonePermission(this)) {
                mReaderLibManager.installHotPlugListener();
            } else {
                PermissionUtils.requestMicrophonePermission(this, REQUEST_MICROPHONE_PERMISSION);
                return;
            }
        }

        // The event carries this activity and a handler bound to the current dialog, so the reply
        // arrives in CheckoutFlowResponseHandler below.
        CoreState.getBus().post(new SendCheckoutFlowRequestEvent(new CheckoutFlowResponseHandler(mProgressDialog), this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the microphone request code is handled. A grant retries the whole checkout request.
        // A denial, or an empty result such as when the prompt is interrupted, shows the
        // explanation dialog.
        switch (requestCode) {
            case REQUEST_MICROPHONE_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   sendCheckoutRequest();
                } else {
                    showMicrophonePermissionExplanation();
                }
            }
        }
    }

    /**
     * If the system would still show a rationale, the positive button asks again; otherwise it
     * opens the app settings. Cancel answers the calling app with result code 7, which has no
     * failure-cause mapping, and finishes this activity. The dialog cannot be dismissed without
     * choosing a button.
     */
    private void showMicrophonePermissionExplanation() {
        final boolean shouldShowExplanation = ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.RECORD_AUDIO);

        new AlertDialog.Builder(this)
                .setMessage(R.string.sumup_microphone_permission_request_text)
                .setPositiveButton(shouldShowExplanation ? R.string.sumup_btn_ok : R.string.sumup_app_permission_settings,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (shouldShowExplanation) {
                                    PermissionUtils.requestMicrophonePermission(
                                            LoadSumUpPaymentsActivity.this,
                                            REQUEST_MICROPHONE_PERMISSION);
                                } else {
                                    PermissionUtils.startSettingsActivity(LoadSumUpPaymentsActivity.this);
                                }
                            }
                        })
                .setNeutralButton(R.string.sumup_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sendAffiliateResponse(
                                LoadSumUpPaymentsActivity.this,
                                7,
                                "Microphone permission was denied", false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onPause() {
        // Pairs with startLocationScanning in onStart.
        super.onPause();

        // Release location scanning
        mLocationManager.endLocationScanning();
    }

    /**
     * Returns one of three callback types. ACTION_VIEW means a URI launch and yields callback_url
     * once the URI passes the hierarchical check. Otherwise the result depends on
     * getCallingActivity, which is set only when the launcher used startActivityForResult:
     * activity_for_result then, callback_activity when it is null.
     */
    @NonNull
    private String getCallbackType(Intent intent) {
        // Callback handling and checks
        final Uri startData = intent.getData();

        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            // The API version is reported before the URI check, so rejected URIs are tracked too.
            ApiUtils.reportApiVersion(mTracker, startData, "uri");

            if (!startData.isHierarchical()) {
                throw new IllegalArgumentException("URI is not hierarchical");
            }

            return "callback_url";
        }

        // Only non-SDK launches have their action checked; in the SDK any action passes.
        if (!CoreState.isSDK()) {
            if (!intent.getAction().equals(SUMUP_INTENT_ACTION_OLD)
                    && !intent.getAction().equals(SUMUP_INTENT_ACTION)) {
                throw new IllegalArgumentException(
                        "Unknown Intent Action " + intent.getAction());
            }
            if (startData != null) {
                ApiUtils.reportApiVersion(mTracker, startData, "intent");
            }
        }

        // Without a calling activity the result is delivered to the callback activity
        if (getCallingActivity() == null) {
            return "callback_activity";
        }
        return "activity_for_result";
    }

    /**
     * Populate API information
     *
     * @param bundle Bundle with all parameters (e.g. from Callback URL, Callback Activity)
     */
    private void populateApiInformation(Bundle bundle) {
        // The callback type chooses which callback fields are copied: the general, success and
        // failure URLs for callback_url, the activity action for callback_activity, and none for
        // activity_for_result.
        UserModel.APIInformation apiInfo = mUserModel.APIInformation();
        apiInfo.setCallbackType(bundle.getString(PARAM_CALLBACK_TYPE, null));

        switch (apiInfo.getCallbackType()) {
            case "callback_url":
                apiInfo.setCallbackUrl(bundle.getString(ApiParameter.CALLBACK_URI.canonicalName()));
                apiInfo.setCallbackUrls(bundle.getString(ApiParameter.CALLBACK_URI_SUCCESS.canonicalName()),
                        bundle.getString(ApiParameter.CALLBACK_URI_FAILURE.canonicalName()));
                break;
            case "callback_activity":
                apiInfo.setCallbackActivity(bundle.getString(ApiParameter.CALLBACK_ACTIVITY.canonicalName()));
                break;
            case "activity_for_result":
                break;
            default:
                break;
        }

        // Check if started from old API
        apiInfo.setIsStartedFromOldApi(bundle.getBoolean(PARAM_IS_STARTED_FROM_OLD_API,
                false));

        apiInfo.setAffiliateKey(bundle.getString(ApiParameter.AFFILIATE_KEY.canonicalName()));
        apiInfo.setAccessToken(bundle.getString(ApiParameter.ACCESS_TOKEN.canonicalName()));

        String appId;
        // The SDK always uses its own package name as app ID. A non-SDK URI launch without an app
        // ID is labelled android-browser; an intent launch without one keeps null and later fails
        // validation with No app ID provided.
        if (CoreState.isSDK()) {
            appId = getApplicationContext().getPackageName();
        } else {
            appId = bundle.getString(ApiParameter.APP_ID.canonicalName());
            if (apiInfo.getCallbackType().equals("callback_url")
                    && appId == null) {
                appId = "android-browser";
            }
        }
        apiInfo.setAppId(appId);

        // setup products
        OrderModel.Instance().clearOrderPad();

        // The order pad is cleared just above, so items from an earlier request do not add to this
        // charge. A missing tip reads as 0.0 and is not set, and outside the SDK the tip was
        // already removed in onSafeCreate.
        double tipAmount = bundle.getDouble(ApiParameter.TIP_AMOUNT.canonicalName());

        if (tipAmount > 0) {
            OrderModel.Instance().setTipAmount(tipAmount);
        }

        // Only a positive amount becomes an order item. Zero, negative or missing amounts leave
        // the order empty, and validation then reports that no valid amount was provided.
        double amount = bundle.getDouble(ApiParameter.AMOUNT.canonicalName());
        if (amount > 0) {
            String title = bundle.getString(ApiParameter.TITLE.canonicalName());
            addProductToOrderModel(title, amount);
        }
        OrderModel.Instance().setSkipSuccessScreen(
                bundle.getBoolean(ApiParameter.SKIP_SUCCESS_SCREEN.canonicalName()));

        // Upper-casing uses a fixed English locale so the result does not depend on the device
        // language; for example eur becomes EUR.
        String currency = bundle.getString(ApiParameter.CURRENCY.canonicalName());
        if (currency != null) {
            currency = currency.toUpperCase(Locale.ENGLISH);
        }
        apiInfo.setCurrency(currency);

        apiInfo.setReceiptEmailAddress(bundle.getString(ApiParameter.RECEIPT_EMAIL.canonicalName()));
        apiInfo.setReceiptPhoneNumber(bundle.getString(ApiParameter.RECEIPT_PHONE.canonicalName()));

        Serializable additionalInfo = bundle.getSerializable(ApiParameter.ADDITIONAL_INFO.canonicalName());
        // Only a Map value is stored; other serializable values are ignored. The entries are cast
        // to String keys and values without checking them.
        if (additionalInfo != null && additionalInfo instanceof Map) {
            //noinspection unchecked
            apiInfo.addAdditionalInfo((Map<String, String>) additionalInfo);
        }

        apiInfo.setForeignTransactionId(bundle.getString(ApiParameter.FOREIGN_TRANSACTION_ID.canonicalName()));
    }

    /**
     * Validate all inputs
     *
     * @return true when no validation errors occurred, otherwise false
     */
    private boolean validateApiInformation() {
        UserModel.APIInformation apiInfo = mUserModel.APIInformation();

        // A bad callback only gets a toast, because there is no valid target for a response. Field
        // errors do answer the calling app, with result code 4, which the URL route maps to
        // invalid-param.
        if (!isCallbackValidForType(apiInfo)) {
            return false;
        }

        String errorMsg = getErrorMessageForApiInformation(apiInfo);
        if (errorMsg != null) {
            cancelAffiliateCheckout(4, errorMsg);
            return false;
        }

        // This flag is what lets onBackPressed and the response handler act on the stored
        // information later.
        apiInfo.setApiInformationPopulated(true);
        return true;
    }

    /**
     * For callback_url, either the general URL must resolve or both the success and the failure
     * URL must. For callback_activity the action must resolve to an activity. activity_for_result
     * and other types pass without checks.
     */
    public boolean isCallbackValidForType(UserModel.APIInformation apiInfo) {
        switch (apiInfo.getCallbackType()) {
            case "callback_url":
                if (ApiUtils.isCallbackURLValid(this, apiInfo.getCallbackUrl())
                        || (ApiUtils.isCallbackURLValid(this, apiInfo.getCallbackUrlForSuccess())
                        && ApiUtils.isCallbackURLValid(this, apiInfo.getCallbackUrlForFailure()))) {
                    break;
                } else {
                    Log.e("Callback url could not be resolved");
                    Toast.makeText(this, "Callback url could not be resolved",
                            Toast.LENGTH_LONG).show();
                    return false;
                }
            case "callback_activity":
                if (ApiUtils.isCallbackActivityValid(this, apiInfo.getCallbackActivity())) {
                    break;
                } else {
                    Toast.makeText(this,
                            String.format("Activity not found for action: %s",
                                    apiInfo.getCallbackActivity()), Toast.LENGTH_LONG).show();
                    return false;
                }
            case "activity_for_result":
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Build the intent that returns the transaction result to the calling app
     *
     * @param errorMessage message sent to the calling app
     */
    private static Intent createAffiliateResponseIntent(int resultCode, String errorMessage, boolean isReceiptSent) {
        // Get information about callback
        UserModel.APIInformation apiInfo = CoreState.Instance().get(UserModel.class).APIInformation();

        // Only result code 1 counts as success; every other code, including 6 and 7, is reported
        // as failed.
        boolean isSuccess = resultCode == 1;

        String errorType = null;
        // Transaction code and info are null while no transaction exists, for example when
        // validation fails before checkout.
        String txCode = OrderModel.Instance().getTransaction() != null ?
                OrderModel.Instance().getTransaction().getTxCode() : null;
        final TransactionInfo txInfo = OrderModel.Instance().getTransaction() != null ?
                OrderModel.Instance().getTransaction().getTxInfo() : null;

        Intent callbackIntent;

        // The response takes one of two shapes. For callback_url it is a VIEW intent on the
        // callback URL with query parameters. For any other type it is an intent on the callback
        // activity action with extras; for activity_for_result that intent is returned through
        // setResult.
        if (apiInfo.getCallbackType().equals("callback_url")) {
            final String callbackUrl;
            // A non-empty general URL wins; otherwise the success or failure URL is chosen from
            // the result code.
            if (!TextUtils.isEmpty(apiInfo.getCallbackUrl())) {
                callbackUrl = apiInfo.getCallbackUrl();
            } else {
                if (isSuccess) {
                    callbackUrl = apiInfo.getCallbackUrlForSuccess();
                } else {
                    callbackUrl = apiInfo.getCallbackUrlForFailure();
                }
            }
            final Uri callbackUri = Uri.parse(callbackUrl);
            final Uri.Builder builder = callbackUri.buildUpon();

            // Add status
            builder.appendQueryParameter("smp-status",
                    isSuccess ? "success" : "failed");

            // Add error type in case of failure
            if (!isSuccess) {
                // Codes 2 to 5 map to a failure cause. Other failure codes, such as 6 for I/O
                // errors and 7 for a denied microphone, add no smp-failure-cause.
                switch (resultCode) {
                    case 2:
                        errorType = "transaction-failed";
                        break;
                    case 3:
                        errorType = "geolocation-required";
                        break;
                    case 4:
                        errorType = "invalid-param";
                        break;
                    case 5:
                        errorType = "invalid-token";
                        break;
                    default:
                        break;
                }
                // Example: code 4 with No currency provided gives smp-status failed,
                // smp-failure-cause invalid-param, smp-message with that text and smp-receipt-sent
                // false.
                if (errorType != null) {
                    builder.appendQueryParameter("smp-failure-cause", errorType);
                }
            }

            // Add generic message
            builder.appendQueryParameter("smp-message", errorMessage);

            // Add information about receipt status
            builder.appendQueryParameter("smp-receipt-sent",
                    isReceiptSent ? "true"
                            : "false");

            // Old-API callers also get the code under the legacy name tx-code.
            if (!TextUtils.isEmpty(txCode)) {
                builder.appendQueryParameter(
                        "smp-tx-code", txCode);
                if (apiInfo.isStartedFromOldApi()) {
                    builder.appendQueryParameter(
                            "tx-code", txCode);
                }
            }

            if (!TextUtils.isEmpty(apiInfo.getForeignTransactionId())) {
                builder.appendQueryParameter(
                        "foreign-tx-id",
                        apiInfo.getForeignTransactionId());
            }
            callbackIntent = new Intent(Intent.ACTION_VIEW, builder.build());
        } else {
            // The result code travels as an int extra, so codes without a URL failure cause still
            // reach the caller unchanged.
            callbackIntent = new Intent(apiInfo.getCallbackActivity());
            callbackIntent.putExtra("smp-message", errorMessage);

            // Old-API callers get each value a second time under a legacy key: Response, Result,
            // ReceiptSend and transactionCode.
            if (apiInfo.isStartedFromOldApi()) {
                callbackIntent.putExtra("Response", errorMessage);
            }

            callbackIntent.putExtra("smp-result-code", resultCode);

            if (apiInfo.isStartedFromOldApi()) {
                callbackIntent.putExtra("Result", resultCode);
            }
            callbackIntent.putExtra("smp-receipt-sent", isReceiptSent);

            if (apiInfo.isStartedFromOldApi()) {
                callbackIntent.putExtra("ReceiptSend", isReceiptSent);
            }

            if (!TextUtils.isEmpty(txCode)) {
                callbackIntent.putExtra("smp-tx-code", txCode);

                if (apiInfo.isStartedFromOldApi()) {
                    callbackIntent.putExtra("transactionCode", txCode);
                }
            }

            // The full transaction info is attached only in the SDK.
            if (CoreState.isSDK() && txInfo != null) {
                callbackIntent.putExtra("tx-info", txInfo);
            }

            if (!TextUtils.isEmpty(apiInfo.getForeignTransactionId())) {
                callbackIntent.putExtra("foreign-tx-id",
                        apiInfo.getForeignTransactionId());
            }
        }
        return callbackIntent;
    }

    /**
     * Send the result to the calling app and finish the given activity
     *
     * @param errorCode results sent to calling app
     * @param errorMessage message sent to the calling app
     */
    public static void sendAffiliateResponse(Activity activity, int errorCode, final String errorMessage,
            boolean isReceiptSent) {

        // A caller that used startActivityForResult gets the code and intent through setResult;
        // any other caller is started with the intent. Then the order pad, API information and
        // hot-plug listener are cleared, the login screen is finished and the given activity
        // closes. Being static and taking the activity to finish, it works for any activity, not
        // only this one.
        final Intent callbackIntent = createAffiliateResponseIntent(
                errorCode, errorMessage, isReceiptSent);

        if (activity.getCallingActivity() != null) {
            activity.setResult(errorCode, callbackIntent);
        } else {
            activity.startActivity(callbackIntent);
        }
        clearState();
        LoginActivity.finishStatic();
        activity.finish();

    }

    /**
     * Cancel the current affiliate call and return to the calling app
     *
     * @param errorCode    results sent to calling app
     * @param errorMessage message sent to the calling app
     */
    private void cancelAffiliateCheckout(int errorCode, String errorMessage) {
        // Delivers like sendAffiliateResponse with no receipt, but this screen then leaves through
        // onBackPressed instead of finish, after the shared state is cleared.
        final Intent callbackIntent = createAffiliateResponseIntent(errorCode, errorMessage, false);

        if (getCallingActivity() != null) {
            setResult(errorCode, callbackIntent);
        } else {
            startActivity(callbackIntent);
        }
        clearState();
        onBackPressed();
        LoginActivity.finishStatic();
    }

    /**
     * Reaches the user model and reader manager through CoreState because a static method cannot
     * use the injected fields.
     */
    private static void clearState() {
        OrderModel.Instance().clearOrderPad();
        CoreState.Instance().get(UserModel.class).clearAPIInformation();
        CoreState.Instance().get(ReaderLibManager.class).clearHotPlugListener();
    }

    /**
     * Add a custom product with the given amount to the order
     */
    private void addProductToOrderModel(final String title, final double amount) {
        // Fall back to a generic title
        String orderTitle;
        // An empty or missing title falls back to the localised custom-item text. The product
        // carries one price whose net value is the amount in the high-precision backend format.
        if (TextUtils.isEmpty(title)) {
            orderTitle = getString(R.string.L10N_Order_hint_CustomItem);
        } else {
            orderTitle = title;
        }

        kcProduct product = new kcProduct();
        product.setIsCustomItem(true);
        product.setTitle(orderTitle);

        kcPrice price = new kcPrice();

        price.setNet(BackendMoneyFormatUtils.formatAmountToHighPrecision(amount));

        product.addPrice(price);

        OrderModel.Instance().addOrderItem(product, 0);
    }

    /**
     * Resets the API state once when leaving the activity
     */
    @Override
    public void onBackPressed() {
        // The first call resets the user model and clears the order only if validation had marked
        // the API information as populated. Later calls, and the call made after mReadyToGo was
        // set for login, go straight to the default back handling.
        if (!mReadyToGo) {
            mReadyToGo = true;
            if (isApiInformationPopulated()) {
                mUserModel.reset();
                OrderModel.Instance().clearOrderPad();
            }
        }
        super.onBackPressed();
    }

    /**
     * Checks run in this order, and the first failing check's message is returned, or null when
     * all pass. The currency comparison ignores case.
     */
    @Nullable
    private static String getErrorMessageForApiInformation(UserModel.APIInformation apiInfo) {
        if (!OrderModel.Instance().getCurrency().equalsIgnoreCase(apiInfo.getCurrency())) {
            return "Currency provided doesn't match merchant currency.";
        } else if (apiInfo.getAffiliateKey() == null) {
            return "No affiliate key provided";
        } else if (apiInfo.getAppId() == null) {
            return "No app ID provided";
        } else if (apiInfo.getCurrency() == null) {
            return "No currency provided";
        } else if (OrderModel.Instance().getCount() == 0) {
            return "Valid amount to charge was not provided";
        }
        return null;
    }

    private void startAffiliateLoginActivity() {
        final Intent intent = new Intent(this, LoginActivity.class);

        // Marks the login as an affiliate login; onStart backs out of this screen right after
        // starting it.
        intent.putExtra(EXTRA_AFFILIATE, true);

        // forward the result to the calling app
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        startActivity(intent);
    }

    private boolean isApiInformationPopulated() {
        return mUserModel.APIInformation().isApiInformationPopulated();
    }

    /**
     * Handles the reply to the checkout-flow request, while the base class manages the progress
     * dialog. Success hands the server's JSON to the server-driven payment page and removes this
     * screen. Errors are acted on only once the API information has been validated.
     */
    protected class CheckoutFlowResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler {
        public CheckoutFlowResponseHandler(final Dialog progressDialog) {
            super(progressDialog);
        }

        @Override
        public void onError(final rpcEvent event) {
            final com.fenvevo.merchant.serverdriven.model.Error error = event.getError();

            if (isApiInformationPopulated()) {
                // Outside the SDK, an error carrying a proposal goes to ProposalErrorHelper.
                // Otherwise the calling app gets code 6 for I/O errors and 2 for other failures.
                if (!CoreState.isSDK() && error.hasProposal()) {
                    ProposalErrorHelper.handleProposal(LoadSumUpPaymentsActivity.this,
                            error.getData().getProposal());
                } else {
                    cancelAffiliateCheckout(event.isIOError() ?
                            6 : 2,
                            error.getMessage());
                }
            }
        }

        @Override
        public void showErrorMessage(rpcEvent event) {
            // no error message is shown when proposals are present. Proposals are handled separately
            if (!event.getError().hasProposal()) {
                super.showErrorMessage(event);
            }
        }

        @Override
        public void onSuccess(rpcEvent event) {
            final Intent checkoutPaymentPage = new Intent(LoadSumUpPaymentsActivity.this, CheckoutAPIDrivenPageActivity.class)
                    .putExtra("json_data", event.getResultString())
                    .setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(checkoutPaymentPage);
            // remove this activity from the backstack
            finish();
        }
    }

    /**
     * Returning false lets this screen open without an access token; the login check happens in
     * onStart.
     */
    @Override
    protected boolean requiresAccessToken() {
        return false;
    }
}
