/*
 * Hosts the server-driven checkout flow in one fragment slot. Screens come from JSON in the launch
 * intent or from later event-bus results. They are held in a FlowState that Icepick keeps across
 * recreation, and shown one at a time through showFragment. The @Subscribe handlers react to
 * directives, static-screen requests, new screen sets, order updates and transaction completion.
 * Static screens either replace the current fragment or start another activity and finish this
 * one. Cash entered on a TerminalFragment posts a checkout request, and its success response comes
 * back to this activity as a CompleteTransactionEvent.
 */
package com.fenvevo.merchant.ui.Activities;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.json.JsonParsingException;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCheckout;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.api.LoadSumUpPaymentsActivity;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.events.CheckoutScreensReceivedEvent;
import com.fenvevo.merchant.events.CompleteTransactionEvent;
import com.fenvevo.merchant.events.OrderUpdatedEvent;
import com.fenvevo.merchant.events.ScreenErrorEvent;
import com.fenvevo.merchant.events.SendCheckoutRequestEvent;
import com.fenvevo.merchant.events.ShowCheckoutScreenEvent;
import com.fenvevo.merchant.events.ShowCheckoutStaticScreenEvent;
import com.fenvevo.merchant.helpers.ProgressDialogHelper;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.helpers.TransactionHelper;
import com.fenvevo.merchant.location.LocationManager;
import com.fenvevo.merchant.serverdriven.FlowState;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.StaticScreenEntry;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.ui.Fragments.AdyenCheckoutFragment;
import com.fenvevo.merchant.ui.Fragments.CheckoutFragment;
import com.fenvevo.merchant.ui.Fragments.ReadCardFragment;
import com.fenvevo.merchant.ui.Fragments.ReceiptFragment;
import com.fenvevo.merchant.ui.Fragments.TerminalFragment;
import com.fenvevo.merchant.ui.Fragments.TxFailedFragment;
import com.fenvevo.merchant.util.LocalMoneyFormatUtils;

import icepick.Icepick;
import icepick.State;

import javax.inject.Inject;

/**
 * Activity wrapper for checkout screens
 */
public class CheckoutAPIDrivenPageActivity extends SumUpBaseActivity {

    /**
     * Each fragment this activity shows goes through showFragment with this tag, so
     * getFragment(FRAGMENT_TAG) in the lifecycle and back handlers finds the current checkout
     * screen.
     */
    static final String FRAGMENT_TAG = "checkout";
    public static final String EXTRA_JSON_DATA = "json_data";
    /**
     * openStaticScreen adds this extra as true to every static screen it opens, whether that
     * screen is a fragment or an activity.
     */
    public static final String EXTRA_PART_OF_CHECKOUT = "part_of_checkout";
    private static final String TAG = CheckoutAPIDrivenPageActivity.class.getSimpleName();
    private static final String SCREEN_NAME_TX_SUCCESS = "successful_receipt_screen";
    private static final String SCREEN_NAME_TX_FAILURE = "failed_transaction_screen";

    /**
     * Saved and restored by Icepick. It is null only on a fresh start, and onSafeCreate uses that
     * to tell a first launch from a recreation.
     */
    @State
    FlowState mFlowState;

    @Inject
    LocationManager mLocationManager;

    @Inject
    EventTracker mTracker;

    @Inject
    ReaderLibManager mReaderLibManager;

    @Inject
    UserModel mUserModel;

    private View mTipBarView;
    private TextView mTipLabelTv;
    private TextView mTotalAmountTv;
    private View mTotalBarView;

    /**
     * Set in onPause while a card-reading or Adyen fragment is showing. onResume clears it only if
     * the current fragment has become a TxFailedFragment by then. The flag is not saved, so it is
     * lost if the activity is recreated.
     */
    private boolean mWentToBackgroundDuringPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate because Android applies a theme only to views
        // inflated after it is set.
        setTheme(R.style.SumUpTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSafeCreate(Bundle savedInstanceState) {
        setTheme(R.style.SumUpTheme);

        // Injection has to come before the login check below, because that check dereferences the
        // injected mUserModel.
        CoreState.Instance().inject(this);

        // A logged-out user gets no checkout. The method returns before any layout is set, so
        // findViews and updateTotalBar never run.
        if (!mUserModel.isLoggedIn()) {
            finish();
            return;
        }

        // For an affiliate transaction on the PIN+ reader, the reader is woken here if it cannot
        // transmit yet.
        if (mUserModel.isAffiliateTransaction() && CoreState.isPinPlusSelected() && !mReaderLibManager
                .isReadyToTransmit()) {
            mReaderLibManager.cleanAndWakePinPlusDevice();
        }

        // Clears the server transaction details of any earlier checkout before this flow starts.
        OrderModel.Instance().resetServerTransactionDetails();

        // This must run before the null check below. Otherwise a restored flow would be rebuilt
        // and its first screen reopened.
        Icepick.restoreInstanceState(this, savedInstanceState);

        setContentView(R.layout.activity_checkout);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC); //to make sure that the volume control sounds affects the music volume.

        CoreState.Instance().getCheckoutFlowController().setApi(Directive.Api.TRIANGLE);

        // Only on first launch: the intent JSON is parsed into a new flow and its first screen is
        // opened with isForward false.
        if (mFlowState == null) {
            mFlowState = new FlowState();

            // currentScreen is null when the extras or the JSON extra are missing, or when parsing
            // threw. In the parsing case, handleErrorCase has already shown the failure screen.
            String currentScreen = fillScreenWithData(getIntent().getExtras());
            openScreen(currentScreen, false);
        }

        // The views must be looked up after setContentView and before updateTotalBar, which writes
        // to mTotalAmountTv. The bus is registered only in onResume, so onOrderUpdated cannot
        // reach updateTotalBar earlier.
        findViews();
        updateTotalBar();
    }

    @Subscribe
    public void onOrderUpdated(OrderUpdatedEvent event) {
        updateTotalBar();
    }

    /**
     * Recomputes the order amounts on every call and writes the total, formatted in the order's
     * currency, into the right-hand label of the total bar.
     */
    private void updateTotalBar() {
        String totalBarMessage = LocalMoneyFormatUtils.formatAmount(OrderModel.Instance()
                .calculateAmounts()
                .totalAmount(), OrderModel.Instance().getCurrency());

        mTotalAmountTv.setText(totalBarMessage);
    }

    @Override
    public void onResume() {
        super.onResume();

        Fragment fragment = getFragment(FRAGMENT_TAG);
        if (null != fragment && fragment instanceof CheckoutFragment) {
            ((CheckoutFragment) fragment).handleActivityOnResume();
        }

        // Registration is paired with unregister in onPause, so @Subscribe handlers only run while the
        // activity is in the foreground.
        CoreState.getBus().register(this);

        // Location scanning runs only while the activity is in the foreground; onPause stops it
        // again.
        mLocationManager.startLocationScanning();

        // A card payment that was interrupted by backgrounding may have ended on the failure
        // screen. When that screen is visible again, it is asked to re-query the transaction
        // status. While another screen is showing, the flag stays set.
        if (mWentToBackgroundDuringPayment && fragment != null && fragment instanceof TxFailedFragment) {
            mWentToBackgroundDuringPayment = false;
            ((TxFailedFragment) fragment).sendGetTransactionStatusRequestEvent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Fragment fragment = getFragment(FRAGMENT_TAG);
        if (null != fragment && fragment instanceof CheckoutFragment) {
            ((CheckoutFragment) fragment).handleActivityOnPause();
        }

        // Marks that the app left the foreground during a card or Adyen payment, so onResume can
        // recheck the status.
        if (fragment != null && (fragment instanceof ReadCardFragment || fragment instanceof AdyenCheckoutFragment)) {
            mWentToBackgroundDuringPayment = true;
        }

        CoreState.getBus().unregister(this);

        mLocationManager.endLocationScanning();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes the @State field mFlowState into the bundle so the flow survives recreation.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onBackPressed() {

        // A CheckoutFragment may consume the back press itself. If it doesn't and this is an
        // affiliate transaction, the caller gets code 2 with a failure message before the default
        // back handling runs. Other fragment types go straight to the default handling.
        Fragment fragment = getFragment(FRAGMENT_TAG);
        if (null != fragment && fragment instanceof CheckoutFragment) {
            boolean processed = ((CheckoutFragment) fragment)
                    .handleOnBackPressed();

            if (processed) {
                return;
            }

            if (mUserModel.isAffiliateTransaction()) {
                LoadSumUpPaymentsActivity.sendAffiliateResponse(this, 2,
                        "Transaction failed.", false);
            }
        }

        super.onBackPressed();
    }

    private void findViews() {
        mTotalBarView = findViewById(R.id.order_total_bar);
        mTotalAmountTv = (TextView) findViewById(R.id.right_label);

        mTipBarView = findViewById(R.id.tip_bar);
        // mTipLabelTv is found inside the total bar view, not inside mTipBarView; updateTipLabel
        // uses it.
        mTipLabelTv = (TextView) mTotalBarView.findViewById(R.id.tip_label);
    }

    /**
     * Returns the first screen name that mFlowState.createScreens derives from the EXTRA_JSON_DATA
     * string. It returns null when the extras are null, the key is absent or parsing throws; a
     * parse error also goes through handleErrorCase.
     */
    private String fillScreenWithData(Bundle extras) {
        String currentScreen = null;
        if (null != extras && extras.containsKey(EXTRA_JSON_DATA)) {
            String json = extras.getString(EXTRA_JSON_DATA);
            try {
                currentScreen = mFlowState.createScreens(json);
            }
            catch (JsonParsingException e) {
                handleErrorCase("Error parsing json response", e);
            }
        }

        return currentScreen;
    }

    @Subscribe
    public void onShowCheckoutScreen(ShowCheckoutScreenEvent event) {
        Directive directive = event.getDirective();

        // The directive's pass-through parameters are added to the order before the target screen
        // opens.
        if (directive.getPassThroughParams() != null) {
            OrderModel.Instance().addPassThroughParams(directive.getPassThroughParams());
        }

        // Only the two screen-opening actions are handled. Any other action is logged and
        // otherwise ignored.
        switch (directive.getAction()) {
            case OPEN_STATIC_SCREEN:
                openStaticScreen(directive.getScreenRef(), directive.getParamsAsBundle());
                break;
            case OPEN_SCREEN:
                openScreen(directive.getScreenRef());
                break;
            default:
                Log.e(TAG, "Unknown directive action in showCheckoutScreen: " + directive.getAction());
        }
    }

    @Subscribe
    public void onShowStaticScreen(ShowCheckoutStaticScreenEvent event) {
        openStaticScreen(event.getScreenName(), event.getExtras());
    }

    @Subscribe
    public void onScreensReceived(CheckoutScreensReceivedEvent event) {
        // addScreens merges the received screen set into the flow and returns the name of the
        // screen to show next.
        String currentScreen = mFlowState.addScreens(event.getResult());

        openScreen(currentScreen);
    }

    private void openScreen(String screen) {
        openScreen(screen, true);
    }

    private void openScreen(String screen, boolean isForward) {
        // Skipping needs a successful transaction, a skippable screen and an order that asks to
        // skip success screens. In that case success is reported with code 1 when API information
        // is populated, and the activity finishes.
        if (canSkipSuccessScreen(screen)) {
            if (mUserModel.APIInformation().isApiInformationPopulated()) {
                LoadSumUpPaymentsActivity.sendAffiliateResponse(this, 1, "Transaction successful.", false);
            }
            finish();
        }

        // A null fragment means the flow cannot build this screen. The error path then shows the
        // connection-lost failure screen in its place.
        Fragment f = mFlowState.getScreen(screen);

        if (f == null) {
            handleErrorCase("Could not create screen for: " + screen, null);
        }
        else {
            trackScreen(screen);
            setScreenTitle(mFlowState.getScreenData(screen).getTitle());
            showFragment(f, isForward);
        }
    }

    /**
     * The checks rely on short-circuit order. The transaction and its boxed result are
     * null-checked before the result is unboxed, and getScreenData is reached only when the result
     * is true. For example, a failed transaction (result false) never skips.
     */
    private boolean canSkipSuccessScreen(String screen) {
        return OrderModel.Instance().getTransaction() != null
                && OrderModel.Instance().getTransaction().getTxResult() != null
                && OrderModel.Instance()
                .getTransaction()
                .getTxResult()
                && mFlowState.getScreenData(screen).isSkippable()
                && OrderModel.Instance().skipSuccessScreen();
    }

    /**
     * Shared failure path: logs the message, posts a ScreenErrorEvent for other subscribers, and
     * replaces the current screen with the connection-lost TxFailedFragment, using isForward
     * false.
     */
    private void handleErrorCase(String message, Exception e) {
        Log.e(TAG, message, e);

        CoreState.getBus().post(new ScreenErrorEvent());

        showFragment(TxFailedFragment.newInstanceForConnectionLost(), false);
    }

    private void setScreenTitle(String title) {
        if (title != null) {
            setTitle(title);
        }
    }

    private void openStaticScreen(String screenRef, @Nullable Bundle extras) {
        // A fresh Bundle is created when the caller passes none, so the checkout flag can be added
        // in every case.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean(EXTRA_PART_OF_CHECKOUT, true);
        // Static screens are looked up by reference in FlowState's static table, not among the
        // screens of the current flow.
        StaticScreenEntry entry = FlowState.getStaticScreenForRef(screenRef);
        if (entry == null) {
            handleErrorCase("Unknown static screen: " + screenRef, null);
            return;
        }
        // When CoreState.isSDK() is true, the payment settings screen is not opened: a toast
        // appears and the current screen stays.
        if (entry.getActivityClass().equals(PaymentSettingsActivity.class) && CoreState.isSDK()) {
            Toast.makeText(this, R.string.checkout_sdk_no_payment_settings, Toast.LENGTH_LONG).show();
        }
        else {
            trackScreen(screenRef);

            if (entry.isFragment()) {
                // A fragment entry is instantiated by class name with the extras as its arguments.
                // An activity entry is started with the same extras, and this activity finishes,
                // which ends the checkout host.
                Fragment payment = Fragment.instantiate(this, entry.getActivityClass().getName(), extras);

                // A TerminalFragment gets a listener whose onEnter starts the cash checkout and
                // ignores the amount, tip type and tag it is given. Its onCancel does nothing.
                if (payment instanceof TerminalFragment) {
                    ((TerminalFragment) payment).setOnEnterListener(new TerminalFragment.OnEnterListener() {

                        @Override
                        public void onEnter(double amount, int tipTypeInt, String tag) {
                            onHandleEnterForCashPayment();
                        }

                        @Override
                        public void onCancel() {
                            // nothing to be done here
                        }
                    });
                }
                showFragment(payment, true);
            }
            else {
                Intent starter = new Intent(this, entry.getActivityClass());
                starter.putExtras(extras);
                startActivity(starter);
                finish();
            }
        }
    }

    private void trackScreen(String screenRef) {
        // Screens are reported under a /checkout/ prefix; for example, successful_receipt_screen
        // is tracked as /checkout/successful_receipt_screen.
        mTracker.screen(String.format("/checkout/%s", screenRef));
    }

    @Subscribe
    public void onCompleteTransactionReceived(CompleteTransactionEvent event) {
        TransactionStatus transactionStatus = event.getStatus();

        // With server screens, the result JSON is handled as a screen set, and an UNKNOWN status
        // may be inferred from it. Without them, a local receipt or failure fragment is shown and
        // tracked.
        if (event.hasScreens()) {
            String resultJson = event.getResultJson();

            // Calls the handler directly instead of posting to the bus, so the next screen opens
            // before the timing below is recorded.
            onScreensReceived(new CheckoutScreensReceivedEvent(resultJson));

            transactionStatus = determineTransactionStatusForScreens(transactionStatus, resultJson);
        } else {

            if (event.isSuccessful()) {
                showReceiptFragment();
                trackScreen(SCREEN_NAME_TX_SUCCESS);
            }
            else {
                showTransactionFailedFragment(event.getErrorMessage(), event.getStatus(), event.getErrorCode());
                trackScreen(SCREEN_NAME_TX_FAILURE);
            }
        }

        if (transactionStatus != TransactionStatus.UNKNOWN) {
            // log timing only for successful, failed or pending transactions.
            mTracker.endFullCheckoutTiming(transactionStatus);
            mTracker.recordCheckoutReaderTiming(transactionStatus);
        }

    }

    private void showTransactionFailedFragment(String displayMessage, TransactionStatus status, int errorCode) {
        // Shown with isForward false, like the receipt screen.
        Fragment receiptFragment = TxFailedFragment.newInstance(displayMessage, status, errorCode);
        showFragment(receiptFragment, false);
    }

    private void showReceiptFragment() {
        // Precondition: the order must hold a transaction, because getTransaction() is
        // dereferenced here to pass its tx code to the receipt.
        Fragment receiptFragment = ReceiptFragment.newInstance(OrderModel.Instance()
                .getTransaction()
                .getTxCode());
        showFragment(receiptFragment, false);
    }

    @Override
    public void showFragment(Fragment f, boolean isForward) {
        // Every screen change made by this activity's code passes through this override, so each
        // shown fragment gets FRAGMENT_TAG.
        showFragment(f, CheckoutAPIDrivenPageActivity.FRAGMENT_TAG, isForward);
    }

    /**
     * Only an UNKNOWN status is refined, by a plain substring search of the raw JSON for the two
     * screen names. Success is checked first, so JSON that contains both names yields SUCCESSFUL.
     * UNKNOWN with only failed_transaction_screen present yields FAILED. Any other status is
     * returned unchanged.
     */
    private static TransactionStatus determineTransactionStatusForScreens(TransactionStatus transactionStatus, String resultJson) {
        if (transactionStatus == TransactionStatus.UNKNOWN) {
            // assume correct server flows. Only the success and error screens
            // can have transaction status. If neither is present, the status stays unknown.
            if (resultJson.contains(SCREEN_NAME_TX_SUCCESS)) {
                return TransactionStatus.SUCCESSFUL;
            }
            else if (resultJson.contains(SCREEN_NAME_TX_FAILURE)) {
                return TransactionStatus.FAILED;
            }
        }
        return transactionStatus;
    }

    public void updateTipBar(boolean getTipFromTerminal) {
        // The tip bar is visible only when getTipFromTerminal is true and the recalculated tip is
        // above 0. A tip of 0 hides the bar even when terminal tips are requested.
        if (getTipFromTerminal && getTipAmount() > 0) {
            String tipFormattedMessage = getString(R.string.sumup_tipping_tip_added, getFormattedTipAmount());
            mTipBarView.setVisibility(View.VISIBLE);
            // tip_label is looked up inside the tip bar on each call. It is a different view from
            // mTipLabelTv, which sits in the total bar.
            final TextView mTipBar = (TextView) mTipBarView.findViewById(R.id.tip_label);
            mTipBar.setText(tipFormattedMessage);
        }
        else {
            mTipBarView.setVisibility(View.GONE);
        }
    }

    public void updateTipLabel(boolean getTipFromTerminal) {
        // Uses the same condition as updateTipBar, but drives the label in the total bar with the
        // signature hint that says the total includes the tip.
        if (getTipFromTerminal && getTipAmount() > 0) {
            mTipLabelTv.setVisibility(View.VISIBLE);

            String tipInclusiveLabelMessage = getString(R.string.sumup_tipping_signature_including_tip_hint, getFormattedTipAmount());
            mTipLabelTv.setText(tipInclusiveLabelMessage);
        }
        else {
            mTipLabelTv.setVisibility(View.GONE);
        }
    }

    /**
     * Both tip helpers recompute the amounts from OrderModel on each call, so they reflect the
     * order at the moment they are called.
     */
    private String getFormattedTipAmount() {
        String currencyCode = OrderModel.Instance().getCurrency();
        return LocalMoneyFormatUtils.formatAmount(getTipAmount(), currencyCode);
    }

    private double getTipAmount() {
        return OrderModel.Instance().calculateAmounts().tipAmount();
    }

    protected void onHandleEnterForCashPayment() {
        // Builds a CHECKOUT call on the TRIANGLE API, the same API onSafeCreate sets on the flow
        // controller.
        Directive directive = Directive.createForApiCall(Directive.Api.TRIANGLE, Directive.Method.CHECKOUT);
        // 1 selects cash as the payment type
        OrderModel.Instance().setPaymentType(1);
        // The request goes over the bus with a handler bound to this activity; the handler's
        // constructor takes this activity's processing dialog.
        CoreState.getBus()
                .post(new SendCheckoutRequestEvent(directive, new CashCheckoutResponseHandler(), null));
    }

    /**
     * An inner class, so it can use the enclosing activity as the context for its processing
     * dialog.
     */
    private class CashCheckoutResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventCheckout> {

        private CashCheckoutResponseHandler() {
            super(ProgressDialogHelper.getProcessingDialog(CheckoutAPIDrivenPageActivity.this));
        }

        @Override
        public void onSuccess(rpcEventCheckout response) {
            // The transaction ids and info are stored before the completion event is posted, so
            // that event's subscribers run after the order is updated.
            TransactionHelper.storeTransactionIdsForOrder(response);
            TransactionHelper.storeTransactionInfo(response);

            TransactionStatus txStatus = response.getTransactionStatus();
            String displayMessage = response.getResultString();
            // Completion is posted to the bus, so onCompleteTransactionReceived receives it only
            // while this activity is registered, between onResume and onPause.
            CoreState.getBus()
                    .post(new CompleteTransactionEvent(response.getCheckoutTransactionId(), txStatus, displayMessage));
        }

        @Override
        public void onError(@Nullable rpcEvent response) {
        }
    }

}
