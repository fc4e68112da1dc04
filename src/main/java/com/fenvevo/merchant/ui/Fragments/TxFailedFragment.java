/*
 * Shows the failure or cancellation screen of a checkout, filled either from local string
 * resources picked by a static ScreenType or from server-sent Screen data. The newInstance
 * overloads map a TransactionStatus and message to a ScreenType and resource ids through
 * TxFailedFragmentBuilder. onCreate restores Icepick state and reads the builder arguments,
 * onCreateView wires the dismiss button and the type-specific views, and onActivityCreated fills
 * the title and texts. For STATIC_POLL the fragment posts status requests on the event bus, and
 * its response handler polls again every two seconds until screens arrive or the status is
 * UNKNOWN; a status still PENDING after thirty seconds triggers a cancel request. Dismiss and back
 * both reset the order's transaction details and finish the activity.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetTransactionStatus;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.events.CheckoutScreensReceivedEvent;
import com.fenvevo.merchant.events.CompleteTransactionEvent;
import com.fenvevo.merchant.events.SendCancelPaymentEvent;
import com.fenvevo.merchant.events.SendGetTransactionStatusRequest;
import com.fenvevo.merchant.helpers.EmvCancelReason;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.ButtonData;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.ui.Activities.LoginActivity;
import com.fenvevo.merchant.util.OSUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Configuration;

import icepick.Icepick;
import icepick.State;

import javax.inject.Inject;

public class TxFailedFragment extends CheckoutFragment {

    /**
     * Bound to the looper of the thread that constructs the fragment; carries the delayed status
     * polls posted by retry.
     */
    private Handler uiHandler = new Handler();

    /**
     * setupTypeRelatedComponents changes views only for STATIC_POLL, STATIC_READER_NOT_DETECTED
     * and STATIC_WAIT_FOR_SERVER_CANCEL; the other types show only the texts set in
     * onActivityCreated.
     */
    enum ScreenType {
        STATIC_GENERIC_CANCEL,
        STATIC_POLL,    // polls the transaction status
        STATIC_READER_NOT_DETECTED,
        STATIC_READER_ERROR,
        STATIC_OTHER,
        STATIC_WAIT_FOR_SERVER_CANCEL,
        DYNAMIC
    }

    /**
     * Saved and restored by Icepick so they survive recreation; the resource fields use 0 for no
     * resource, which setTextViewValue treats as nothing to show.
     */
    @State String mErrorMessage;
    @State int mFirstErrorMessageRes;
    @State int mSecondErrorMessageRes;

    @State int mScreenTitleRes;
    /**
     * When non-null the UI is filled from this server screen instead of local resources, and
     * getTitle returns its title.
     */
    @State Screen mScreenData;
    /**
     * Stays 0 unless passed to newInstance; the dismiss button maps 1002 and 1006 to specific
     * affiliate errors and 1000 to the expired-token login.
     */
    @State int mErrorCode;
    @State ScreenType mType;

    private View mWaitForServerView;

    /**
     * Time the first PENDING status was seen, null until then; it is not an Icepick field, so it
     * is not restored after recreation.
     */
    private Long mPendingSinceMs;
    /**
     * Non-null while the infinite IO-error crouton is shown, which keeps repeated IO errors from
     * stacking more croutons.
     */
    private Crouton crouton;

    private Button mDismissButton;
    private ImageView mImageView;
    private TextView mFirstMessage;
    private TextView mSecondMessage;

    @Inject
    ImageLoader mImageLoader;
    @Inject
    UserModel mUserModel;

    /**
     * Injection runs in the constructor so mImageLoader and mUserModel are set before any
     * lifecycle method uses them.
     */
    public TxFailedFragment() {
        CoreState.Instance().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Icepick.restoreInstanceState(this, savedInstanceState);
        TxFailedFragmentBuilder.injectArguments(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tx_failed, container, false);

        mImageView = (ImageView) v.findViewById(R.id.fail_image);
        mFirstMessage = (TextView) v.findViewById(R.id.first_message);
        mSecondMessage = (TextView) v.findViewById(R.id.second_message);
        mWaitForServerView = v.findViewById(R.id.progress_wait_for_server);

        mDismissButton = (Button) v.findViewById(R.id.btn_dismiss);
        mDismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The affiliate error is sent only when API information is populated: code 1002
                // maps to error 10, 1006 to 9, and anything else, including the default 0, to 2.
                if (mUserModel.APIInformation().isApiInformationPopulated()) {
                    switch (mErrorCode) {
                        case 1002:
                            sendAffiliateResponseError(10, "Invalid affiliate key.");
                            break;
                        case 1006:
                            sendAffiliateResponseError(9, "Duplicate foreign transaction ID.");
                            break;
                        default:
                            sendAffiliateResponseError(2, "Transaction failed.");
                            break;
                    }
                }
                // Code 1000 sends the user to login for an expired token and cleans order data;
                // resetTransactionAndFinish still runs after it.
                if (1000 == mErrorCode) {
                    LoginActivity.startForExpiredAccessToken(true);
                    cleanOrderTransactionDataAndFinish();
                }
                resetTransactionAndFinish();
            }
        });



        // Must run after the views above are looked up, since it changes their visibility and, for
        // STATIC_POLL, starts polling.
        setupTypeRelatedComponents(v);

        return v;
    }

    // Poll for status after connection was lost
    private class GetTransactionStatusResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler {

        /**
         * Example: the first PENDING at t=0 stores the time; PENDING replies, each about 2 s
         * apart, keep retrying until one arrives more than 30000 ms after that, and then the
         * transaction is cancelled.
         */
        private static final int MAX_WAIT_IN_PENDING = 30*1000; // 30 seconds
        private static final int POLL_FREQUENCY_MS = 2*1000;

        /**
         * Skipped once the activity is gone or finishing, which ends the polling loop.
         */
        public void retry() {
            // may be called after the activity has finished
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendGetTransactionStatusRequestEvent();
                }
            }, POLL_FREQUENCY_MS);
        }

        @Override
        public void onError(rpcEvent event) {
            // Any error, IO or not, schedules another poll, so polling continues through network
            // failures.
            retry(); // retry on error
        }

        @Override
        public void showErrorMessage(rpcEvent event) {
            // IO errors show one persistent crouton instead of the default message; other errors
            // go to the base handler.
            if (event.isIOError()) { // show a crouton
                if(crouton == null && getActivity() != null && !getActivity().isFinishing()) {
                    TextView croutonView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.crouton_error, null);
                    croutonView.setText(R.string.error_io);
                    crouton = Crouton.make(getActivity(), croutonView);
                    crouton.setConfiguration(new Configuration.Builder()
                            .setDuration(Configuration.DURATION_INFINITE).build());
                    crouton.show();
                }
            }
            else {
                super.showErrorMessage(event);
            }
        }

        @Override
        public void onSuccess(rpcEvent event) {
            rpcEventGetTransactionStatus eventResult = (rpcEventGetTransactionStatus) event;

            // A successful reply removes the IO crouton and clears the field so that a later IO
            // error can show a new one.
            Crouton.cancelAllCroutons();
            crouton = null;

            // The reply can arrive after the fragment has detached, and the branches below need
            // the activity.
            if (getActivity() == null) {
                return;
            }

            // Server screens take priority: completion is posted on the bus with id, status and
            // result string, and no further poll is scheduled.
            if (eventResult.hasScreens()) {
                CoreState.getBus().post(new CompleteTransactionEvent(eventResult.getTransactionId(), eventResult.getTransactionStatus(), eventResult.getResultString()));
            } else if (eventResult.getTransactionStatus() == TransactionStatus.UNKNOWN) {
                showTransactionNotProcessedMessage();
            } else if (eventResult.getTransactionStatus() == TransactionStatus.PENDING) {
                // The first PENDING only records the time; later ones compare the elapsed time
                // with MAX_WAIT_IN_PENDING.
                if (mPendingSinceMs != null) {
                     if (System.currentTimeMillis() - mPendingSinceMs > MAX_WAIT_IN_PENDING) {
                         cancelTransaction();
                     } else {
                         retry();
                     }
                } else {
                    mPendingSinceMs = System.currentTimeMillis();
                    retry();
                }

            } else { // in other cases simply start over
                // Any other status polls again.
                retry();
            }
        }
    }

    // Handles the response to an order cancel
    private class CancelResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler {

        /**
         * An IO failure on cancel falls back to a status poll, whose handler resumes the loop;
         * other errors show the not-processed message only while the activity is alive.
         */
        @Override
        public void onError(rpcEvent event) {
            if (event.isIOError()) {
                sendGetTransactionStatusRequestEvent();
            } else if (getActivity() != null && ! getActivity().isFinishing()) {
                showTransactionNotProcessedMessage();
            }
        }

        @Override
        public void onSuccess(rpcEvent event) {
            // The server's result string is handed on as checkout screens to display.
            CoreState.getBus().post(new CheckoutScreensReceivedEvent(event.getResultString()));
        }
    }

    public static TxFailedFragment newInstance(String message, TransactionStatus transactionStatus) {
        // Error code 0 matches none of the codes the dismiss button checks, so it leads to the
        // default affiliate error.
        return newInstance(message, transactionStatus, 0);
    }

    public static TxFailedFragment newInstance(String message, TransactionStatus transactionStatus, int errorCode) {
        // The order of checks matters: the three cancel statuses get their own screens only with
        // an empty message. Example: CANCELLED_IN_APP with an empty message gives
        // STATIC_WAIT_FOR_SERVER_CANCEL, while with a non-empty message it falls through to
        // STATIC_OTHER showing that text.
        if (TransactionStatus.CANCELLED_IN_APP_LOCAL == transactionStatus && TextUtils.isEmpty(message)) {
            return newInstanceForGenericCancel();
        } else if ((TransactionStatus.CUSTOMER_ENTRY_CANCELLED == transactionStatus || TransactionStatus.CANCELLED_IN_APP == transactionStatus) && TextUtils.isEmpty(message)) {
            return newInstanceForWaitForServerCancel();
        } else if (TransactionStatus.SERVER_CONNECTION_LOST == transactionStatus) {
            return newInstanceForConnectionLost();
        } else if (TransactionStatus.READER_ERROR == transactionStatus) {
            return newInstanceForReaderError();
        } else if (TransactionStatus.READER_NOT_DETECTED == transactionStatus) {
            return newInstanceForReaderNotDetected();
        } else if (TransactionStatus.UNEXPECTED_RESPONSE == transactionStatus) {
            return newInstanceForUnexpectedResponse();
        } else {
            // Only this branch keeps the caller's message and error code; the other branches drop
            // them.
            return new TxFailedFragmentBuilder(ScreenType.STATIC_OTHER).errorMessage(message).errorCode(errorCode).screenTitleRes(R.string.L10N_Payment_Failure).build();
        }
    }

    public static TxFailedFragment newInstance(Screen screen) {
        return new TxFailedFragmentBuilder(ScreenType.DYNAMIC).screenData(screen).build();
    }

    private static TxFailedFragment newInstanceForReaderError() {
        return new TxFailedFragmentBuilder(ScreenType.STATIC_READER_ERROR).screenTitleRes(R.string.transaction_cancelled_generic).firstErrorMessageRes(R.string.transaction_cancelled_reader_error).secondErrorMessageRes(R.string.transaction_cancelled_reader_error_detail).build();
    }

    private static TxFailedFragment newInstanceForWaitForServerCancel() {
        // Sets no message resources; setupTypeRelatedComponents also hides the image, the button
        // and the middle container and shows the progress view.
        return new TxFailedFragmentBuilder(ScreenType.STATIC_WAIT_FOR_SERVER_CANCEL).screenTitleRes(R.string.transaction_cancelled_generic).build();
    }

    private static TxFailedFragment newInstanceForGenericCancel() {
        return new TxFailedFragmentBuilder(ScreenType.STATIC_GENERIC_CANCEL).screenTitleRes(R.string.transaction_cancelled_generic).firstErrorMessageRes(R.string.transaction_cancelled_generic).secondErrorMessageRes(R.string.transaction_cancelled_card_not_charged).build();
    }
    
    public static TxFailedFragment newInstanceForConnectionLost() {
        // Both poll-type screens make onCreateView start status polling.
        return new TxFailedFragmentBuilder(ScreenType.STATIC_POLL).screenTitleRes(R.string.sumup_connection_lost).firstErrorMessageRes(R.string.transaction_connection_lost).secondErrorMessageRes(R.string.transaction_message_checking_status).build();
    }

    public static TxFailedFragment newInstanceForUnexpectedResponse() {
        return new TxFailedFragmentBuilder(ScreenType.STATIC_POLL).screenTitleRes(R.string.sumup_error).firstErrorMessageRes(R.string.transaction_unexpected_response).secondErrorMessageRes(R.string.transaction_message_checking_status).build();
    }

    private static TxFailedFragment newInstanceForReaderNotDetected() {
        // Only a title is set; the explanation comes from the reader_detection_error view, which
        // includes the support phone number.
        return new TxFailedFragmentBuilder(ScreenType.STATIC_READER_NOT_DETECTED).screenTitleRes(R.string.sumup_error).build();
    }

    public void sendGetTransactionStatusRequestEvent() {
        // Each poll gets a new handler, which is why mPendingSinceMs and crouton live on the
        // fragment rather than on the handler.
        CoreState.getBus().post(new SendGetTransactionStatusRequest(null, new GetTransactionStatusResponseHandler()));
    }

    private void cancelTransaction() {
        // The reply goes to CancelResponseHandler, which either posts the returned screens or
        // falls back to polling or the not-processed message.
        CoreState.getBus().post(new SendCancelPaymentEvent(EmvCancelReason.UNKNOWN, new CancelResponseHandler()));
    }

    private void setupTypeRelatedComponents(View v) {
        // The progress view replaces the image and button until a reply leads to the bus event or
        // the not-processed message; polling starts again each time the view is created.
        if (mType == ScreenType.STATIC_POLL) {
            mImageView.setVisibility(View.GONE);
            mDismissButton.setVisibility(View.GONE);
            mWaitForServerView.setVisibility(View.VISIBLE);

            sendGetTransactionStatusRequestEvent(); // the response handler keeps polling
        }

        if (mType == ScreenType.STATIC_READER_NOT_DETECTED) {
            mImageView.setImageResource(R.drawable.chipsig_not_detected);

            View reader_detection_error = v.findViewById(R.id.reader_detection_error);
            reader_detection_error.setVisibility(View.VISIBLE);
            TextView call_support_message = (TextView) v.findViewById(R.id.call_support_message);
            if (call_support_message != null) {
                // Auto-linking and the span swap happen only on devices with telephony; elsewhere
                // the number stays plain text. The mask is set before setText because links are
                // made when the text is set.
                if (canHandlePhoneCalls()) {
                    call_support_message.setAutoLinkMask(Linkify.ALL);
                }

                call_support_message.setText(getResources().getString(R.string.transaction_cancelled_reader_detection_failed_detail, mUserModel.getUserVisibleSupportPhoneNumber()));

                if (canHandlePhoneCalls()) {
                    // swapSpans needs the links that setText created, so it runs afterwards; the
                    // view's own click listener also dials support.
                    swapSpans(call_support_message);

                    call_support_message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onPhoneNumberClicked();
                        }
                    });
                }
            }
        }

        if (mType == ScreenType.STATIC_WAIT_FOR_SERVER_CANCEL) {
            mImageView.setVisibility(View.GONE);

            mDismissButton.setVisibility(View.GONE);
            View middleContainer = v.findViewById(R.id.middle_container);
            middleContainer.setVisibility(View.GONE);

            mWaitForServerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from both response handlers, which check the activity before calling it, since it
     * uses getActivity and the views directly.
     */
    protected void showTransactionNotProcessedMessage() {
        getActivity().setTitle(R.string.transaction_cancelled_generic);
        mImageView.setImageResource(R.drawable.ic_failed);

        mFirstMessage.setText(R.string.sumup_transaction_not_processed_desc);
        mSecondMessage.setText(R.string.sumup_transaction_not_processed_details);

        mDismissButton.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);
        mWaitForServerView.setVisibility(View.GONE);
    }

    protected void onPhoneNumberClicked() {
        OSUtils.startIntentDialSupportAction(getActivity());
    }

    // replaces tel: links with spans that dial support
    private void swapSpans(TextView textView) {
        Spannable buffer = (Spannable) textView.getText();

        URLSpan[] spans = textView.getUrls();

        for (URLSpan span : spans) {

            // Only tel: links are replaced; the new span covers the same range, so the link still
            // shows but tapping runs onPhoneNumberClicked instead of the URL action.
            if (span.getURL().toString().startsWith("tel:")) {
                ClickableSpan phoneLinkSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onPhoneNumberClicked();
                    }
                };

                // The range is read before the old span is removed, because a removed span has no
                // position left to read.
                int start = buffer.getSpanStart(span);
                int end = buffer.getSpanEnd(span);
                int flags = buffer.SPAN_EXCLUSIVE_EXCLUSIVE;
                buffer.setSpan(phoneLinkSpan, start, end, flags);
                buffer.removeSpan(span);
            }
        }
    }

    private boolean canHandlePhoneCalls() {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private void resetTransactionAndFinish() {
        // Shared by the dismiss button and the back handler.
        OrderModel.Instance().resetTransactionDetails();
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mScreenData selects the source: null means the local resources chosen by the factory,
        // otherwise the server screen.
        if (mScreenData == null) {
            populateUiFromLocalResources();
        } else {
            populateUiFromScreenData();
        }
    }

    private void populateUiFromLocalResources() {
        getActivity().setTitle(mScreenTitleRes);

        setTextViewValue(mFirstMessage, mErrorMessage, mFirstErrorMessageRes);
        // The second line never has a free-text message, only a resource.
        setTextViewValue(mSecondMessage, null, mSecondErrorMessageRes);
    }

    private void setTextViewValue(TextView textView, String message1, int message2) {
        // A non-empty string wins over the resource, and with neither the view is hidden. Example:
        // null and 0 hide the view; an empty string with a resource shows the resource text.
        if (!TextUtils.isEmpty(message1) || message2 != 0) {
            textView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(message1)) {
                textView.setText(message2);
            } else {
                textView.setText(message1);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    private void populateUiFromScreenData() {
        getActivity().setTitle(mScreenData.getTitle());
        setUpImageView(mScreenData, mImageLoader, mImageView, "failed");

        // Server texts replace the layout text only when present; the first view keeps its layout
        // visibility, while the second is made visible.
        String firstMessage = mScreenData.getSuppInfo("message_text_1", String.class);
        if (firstMessage != null) {
            mFirstMessage.setText(firstMessage);
        }
        String secondMessage = mScreenData.getSuppInfo("message_text_2", String.class);
        if (secondMessage != null) {
            mSecondMessage.setText(secondMessage);
            mSecondMessage.setVisibility(View.VISIBLE);
        }

        // Only the label changes when the screen defines dismiss_button; the click behaviour stays
        // the same.
        ButtonData dismissButton = mScreenData.getButton("dismiss_button");
        if (dismissButton != null) {
            mDismissButton.setText(dismissButton.getName());
        }
    }

    @Override
    public boolean handleOnBackPressed() {
        //send response and clear transaction data
        if (mUserModel.isAffiliateTransaction()) {
            sendAffiliateResponseError(2, "Transaction failed.");
        }
        resetTransactionAndFinish();
        return true;
    }

    @Override
    public String getTitle() {
        // Null for static screens, whose title is set on the activity directly.
        return (mScreenData != null) ? mScreenData.getTitle() : null;
    }

    @Override
    protected boolean shouldShowTotalBar() {
        return false;
    }
}
