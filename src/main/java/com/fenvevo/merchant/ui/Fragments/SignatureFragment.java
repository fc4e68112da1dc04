/*
 * Collects a cardholder signature during checkout and sends it by one of three routes: a finalize
 * call to the Adyen library, an EMV signature event posted on the CoreState bus, or a checkout
 * request whose response handler retries on error. The fragment arguments choose the route. For
 * non-EMV checkouts, the screen text is filled in from the user and order models before the layout
 * is populated. The view flips between a legal-text page and the signature pad, and the confirm
 * button stays disabled until the SignatureView gives non-null signature JSON. While resumed, the
 * window is forced to fullscreen landscape, and a stored checkout result is posted again on
 * resume.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvevo.merchant.AdyenLibManager;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.BrandingLogo;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.merchant.Models.UserDetails;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCheckout;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.events.CompleteTransactionEvent;
import com.fenvevo.merchant.events.ConfirmCheckoutRequestEvent;
import com.fenvevo.merchant.events.EmvUserActionEvent;
import com.fenvevo.merchant.events.SendCancelPaymentEvent;
import com.fenvevo.merchant.events.SendCheckoutRequestEvent;
import com.fenvevo.merchant.events.SendSignatureEvent;
import com.fenvevo.merchant.helpers.EmvCancelReason;
import com.fenvevo.merchant.helpers.ProgressDialogHelper;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.helpers.TransactionHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Params;
import com.fenvevo.merchant.serverdriven.model.SignatureData;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.ui.Activities.CheckoutAPIDrivenPageActivity;
import com.fenvevo.merchant.ui.Views.SignatureView;
import com.fenvevo.merchant.ui.animations.AnimationFactory;
import com.fenvevo.merchant.util.Utils;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Implements SignatureView.ChangeListener so that every signature change decides whether the
 * confirm button is enabled.
 */
public class SignatureFragment extends CheckoutFragment implements SignatureView.ChangeListener {

    public static final String EXTRA_SIGNATURE_SCREEN = "signature_screen";
    /**
     * Only the presence of these keys is read, never their values.
     */
    public static final String EXTRA_IS_EMV_CHECKOUT = "is_emv_checkout";
    public static final String EXTRA_IS_ADYEN_CHECKOUT = "is_adyen_checkout";
    /**
     * The number of trailing digits that Utils.maskNumber leaves visible.
     */
    private static final int UNMASKED_DIGITS = 4;
    /**
     * Passed to getSubstringOfCardNumber for ELV numbers before they are masked.
     */
    private static final int ELV_DIGITS_TO_SHOW = 6;

    private SignatureView mSignatureView;
    private ViewAnimator mViewAnimator;
    private MenuItem mConfirmItem;
    private MenuItem mCancelLegalItem;
    private ViewFlipper mViewFlipper;
    private TextView mLegalTextFlipView;
    private SignatureData mScreenData;
    private boolean mIsEmv;
    private Params mParams;
    /**
     * The latest SignatureView.toJson result. While it is null the confirm button stays disabled.
     * It is stored in mParams under SIGNATURE when the signature is sent.
     */
    private JSONObject mSignatureData;
    private TextView mConfirmText;
    /**
     * A checkout result set by CheckoutResponseHandler on success or final error. onResume posts a
     * CompleteTransactionEvent for it and then clears it.
     */
    private rpcEvent mReveivedEvent;
    /**
     * Becomes true once confirm is tapped. After that, back presses on the pad are consumed
     * without offering cancellation.
     */
    private boolean mIsSignatureConfirmed;
    private boolean mIsAdyenSignature;
    /**
     * The processing dialog created only on the Adyen finalize and abort paths. onPause dismisses
     * it if it is set.
     */
    private Dialog mProcessingIndicator;

    @Inject
    AdyenLibManager mAdyenLibManager;
    @Inject
    ReaderLibManager mReaderLibManager;
    @Inject
    ImageLoader mImageLoader;
    @Inject
    EventTracker mTracker;

    @Inject
    UserModel mUserModel;

    /**
     * Has CoreState inject this fragment at construction, before any lifecycle method reads the
     * injected models.
     */
    public SignatureFragment() {
        CoreState.Instance().inject(this);
    }

    /**
     * Always sets the EMV key, and never the Adyen key, so fragments built here take the EMV
     * routes. The value true itself is never read.
     */
    public static SignatureFragment newInstance(SignatureData screenData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_SIGNATURE_SCREEN, screenData);
        bundle.putSerializable(EXTRA_IS_EMV_CHECKOUT, true);

        SignatureFragment fragment = new SignatureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Must run before addStaticScreenData and fillSignatureView, because both read
        // mScreenData.
        setFragmentArguments(getArguments());

        // Only non-EMV checkouts take the business name, amount and legal text from the local
        // models. EMV screen data is used as received.
        if (!mIsEmv) {
            addStaticScreenData();
        }

        View view = inflater.inflate(R.layout.fragment_signature_view, container, false);
        // mViewAnimator and mViewFlipper refer to the same view. The ViewAnimator reference drives
        // the flip animations, and the ViewFlipper reference receives the co-branding background.
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.signature_flipper);
        mViewFlipper = (ViewFlipper) view.findViewById(R.id.signature_flipper);
        mLegalTextFlipView = (TextView) view.findViewById(R.id.legal_text);

        mSignatureView = (SignatureView) view.findViewById(R.id.signature_widget_view);
        mSignatureView.setOnChangeListener(this);

        fillSignatureView(mScreenData);

        // The confirm and cancel-legal menu items are created later, in onCreateOptionsMenu, which
        // also wires them into SignatureView.
        setHasOptionsMenu(true);
        setCoBrandingImage();
        return view;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCoBrandingImage() {
        // Takes the first branding logo that has a signature_android URL for the image folder,
        // loads it asynchronously and sets it as the flipper's background. The break skips any
        // later logos, and a load that is cancelled or fails leaves the background unchanged.
        final List<BrandingLogo> brandingLogos = mUserModel.getBrandingLogos();
        final String imagesStoragePath = getString(R.string.setting_image_folder);
        if (!brandingLogos.isEmpty()) {
            for (final BrandingLogo brandingLogo : brandingLogos) {
                String imageUrl = brandingLogo.getImageUrlForUsageAndResolution("signature_android", imagesStoragePath);
                if (imageUrl != null) {
                    mImageLoader.loadImage(imageUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            final BitmapDrawable drawable = new BitmapDrawable(getResources(), loadedImage);
                            // setBackground exists from API 16. Older devices use
                            // setBackgroundDrawable instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mViewFlipper.setBackground(drawable);
                            } else {
                                mViewFlipper.setBackgroundDrawable(drawable);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {}

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {}
                    });
                    break;
                }
            }
        }
    }

    private void setFragmentArguments(Bundle bundle) {
        // Keys are checked only by presence, so is_emv_checkout stored as false still counts as
        // EMV. A fresh Params object is created each time the view is built.
        mScreenData = (SignatureData) bundle.getSerializable(EXTRA_SIGNATURE_SCREEN);
        mIsEmv = bundle.containsKey(EXTRA_IS_EMV_CHECKOUT);
        mIsAdyenSignature = bundle.containsKey(EXTRA_IS_ADYEN_CHECKOUT);
        mParams = new Params();
    }

    /**
     * Flips from the legal-text page to the signature pad and swaps the menu so that confirm is
     * visible and cancel-legal is hidden. Both menu items must already exist from
     * onCreateOptionsMenu.
     */
    public void openSignatureLayout() {
        AnimationFactory.flipTransition(mViewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
        mConfirmItem.setVisible(true);
        mCancelLegalItem.setVisible(false);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the business name as the activity title. For non-EMV checkouts, addStaticScreenData
        // filled this name in from the user model.
        getActivity().setTitle(mScreenData.getToBusiness());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.signature, menu);

        mConfirmItem = menu.findItem(R.id.confirm_payment);
        mCancelLegalItem = menu.findItem(R.id.cancel_legal_page);
        // The confirm item uses a custom action view. Its TextView, not the MenuItem, receives the
        // clicks and is enabled or disabled.
        mConfirmText = (TextView) MenuItemCompat.getActionView(mConfirmItem).findViewById(R.id.confirm_text);

        if (mScreenData.getPayButtonText() != null) {
            mConfirmText.setText(mScreenData.getPayButtonText());
        }

        mConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the signature as confirmed and locks the pad and the button so the
                // signature can't change or be sent twice. The Adyen route passes both the bitmap
                // and the JSON to the library. Every other route goes through sendCheckoutRequest.
                mIsSignatureConfirmed = true;
                enableUi(false);
                if (mIsAdyenSignature) {
                    mProcessingIndicator = ProgressDialogHelper.getProcessingDialog(getActivity());
                    mAdyenLibManager.finalizeSignature(mSignatureView.getSignatureAsBitmap(), mSignatureData);
                } else {
                    sendCheckoutRequest();
                }
            }
        });
        // Starts disabled until onSignatureChanged sees non-null signature JSON.
        mConfirmText.setEnabled(false);

        // Gives SignatureView the animator and both menu items so it can flip pages and toggle the
        // items itself.
        mSignatureView.setViewAnimator(mViewAnimator);
        mSignatureView.setConfirmItem(mConfirmItem);
        mSignatureView.setCancelLegalItem(mCancelLegalItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cancel-legal item returns to the signature pad. The super call still runs for every
        // item.
        if (item.getItemId() == R.id.cancel_legal_page) {
            openSignatureLayout();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        setLandscapeOrientation(true);

        // Posts the completion for a stored result, then clears it so that each stored result is
        // posted only once here. An error is reported as SERVER_CONNECTION_LOST with the generic
        // transaction id. Otherwise, the cast works because only CheckoutResponseHandler.onSuccess
        // stores a non-error event, and that event is an rpcEventCheckout.
        if (mReveivedEvent != null) {
            if (mReveivedEvent.isError()) {
                CoreState.getBus().post(new CompleteTransactionEvent(mReveivedEvent.getTransactionId(),
                        TransactionStatus.SERVER_CONNECTION_LOST, mReveivedEvent.getResultString()));
            } else {
                rpcEventCheckout event = (rpcEventCheckout) mReveivedEvent;
                CoreState.getBus().post(new CompleteTransactionEvent(event.getCheckoutTransactionId(),
                        event.getTransactionStatus(), event.getResultString()));
            }
            mReveivedEvent = null;
        }
        showTipLabelIfAdded(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        showTipLabelIfAdded(false);
        setLandscapeOrientation(false);
        // Only the Adyen paths set this dialog. The other routes hand their dialogs to handlers or
        // events.
        if (mProcessingIndicator != null) {
            mProcessingIndicator.dismiss();
        }
    }

    private void enableUi(boolean enable) {
        mSignatureView.setEnabled(enable);
        // Disabling also detaches the change listener, so strokes drawn while the signature is
        // being sent can't re-enable confirm.
        mSignatureView.setOnChangeListener(enable ? this : null);
        mConfirmText.setEnabled(enable);
    }

    private void addStaticScreenData() {
        // The business name and gross amount come from the local models. SIGNATURE_CREDIT gets the
        // card agreement. SIGNATURE_ELV gets the short text, then falls through to the full text.
        // The full text is formatted from the business name, both address lines joined by a space,
        // the post code and the city. Any other type gets no legal text.
        mScreenData.setToBusiness(mUserModel.getBusinessName());
        mScreenData.setAmount(OrderModel.Instance().getGross());

        switch (mScreenData.getType()) {
            case SIGNATURE_CREDIT:
                mScreenData.setLegalText(getString(R.string.sumup_credit_card_agreement));
                break;
            case SIGNATURE_ELV:
                mScreenData.setShortLegalText(getString(R.string.elv_legal_text_short));
                // falls through: ELV also gets the full legal text
            case SIGNATURE_ELV_LONG:
                final UserDetails.Business business = mUserModel.getBusiness();

                final String information = getString(R.string.elv_legal_text, business.getBusinessName(),
                        business.getAddressLine1() + " " + business.getAddressLine2(), business.getPostCode(), business.getCity());
                mScreenData.setLegalText(information);
                break;
        }
    }

    /**
     * Inflates the layout for the signature type before setting any fields. For a type outside the
     * three cases, cardNumberText stays null and setCardNumber receives null.
     */
    public void fillSignatureView(SignatureData screenData) {
        mSignatureView.inflateViewForSignatureType(screenData.getType());
        mSignatureView.setCardHolderName(screenData.getCardholderName());
        mSignatureView.setAmount(screenData.getAmount());
        mSignatureView.setCardSchemeLogoUrl(screenData.getCardSchemeLogo());

        String cardNumberText = null;
        String legalText = mScreenData.getLegalText();

        switch (mScreenData.getType()) {
            case SIGNATURE_CREDIT:
                mSignatureView.setLegalText(legalText);
                mSignatureView.setParceladosText(getParceladosString());

                // Credit cards mask the full number and keep UNMASKED_DIGITS (4) trailing digits
                // visible.
                cardNumberText = Utils.maskNumber(screenData.getCardNumber(), UNMASKED_DIGITS);
                break;
            case SIGNATURE_ELV:
                // The pad shows the short legal text. The flag tells the view whether full legal
                // text exists, and that text is placed on the flip page.
                mSignatureView.setShortLegalText(mScreenData.getShortLegalText(), !TextUtils.isEmpty(legalText));
                mLegalTextFlipView.setText(legalText);

                // The ELV number is first cut with getSubstringOfCardNumber(6), then masked so
                // that 4 digits remain visible.
                cardNumberText = Utils.maskNumber(screenData.getSubstringOfCardNumber(ELV_DIGITS_TO_SHOW), UNMASKED_DIGITS);
                break;
            case SIGNATURE_ELV_LONG:
                mSignatureView.setLegalText(legalText);

                cardNumberText = Utils.maskNumber(screenData.getSubstringOfCardNumber(ELV_DIGITS_TO_SHOW), UNMASKED_DIGITS);
                break;
        }

        mSignatureView.setCardNumber(cardNumberText);
    }

    private String getParceladosString() {
        // The installment count is read from the pass-through params as a Double. A line is
        // returned only for 2 or more: for example, 3.0 formats with intValue 3, while null or 1.0
        // give null and no parcelados line is set.
        final Double installments = (Double) OrderModel.Instance().getPassThroughParams().get(Params.PassThroughKey.INSTALLMENTS);
        boolean installmentsDefined = installments != null && installments >= 2;
        return installmentsDefined ? getString(R.string.signature_in_parcelados, installments.intValue()) : null;
    }

    @Override
    public void onSignatureChanged(SignatureView signatureView) {
        mSignatureData = signatureView.toJson();
        // Any non-null JSON enables confirm, and null disables it again.
        mConfirmText.setEnabled(mSignatureData != null);
    }

    private void sendCheckoutRequest() {
        // After storing the signature, picks the route. EMV with the e-commerce reader or manual
        // entry posts a SendSignatureEvent, whose handler completes as SUCCESSFUL. Other EMV posts
        // a SIGNATURE user action with a processing dialog. Non-EMV sends a checkout request.
        mParams.put(Params.Key.SIGNATURE, mSignatureData);

        if (mIsEmv) {
            if (isEcomChipOrManualEntry()) {
                CoreState.getBus().post(new SendSignatureEvent(mParams, new TxGwSignatureResponseHandler(TransactionStatus.SUCCESSFUL)));
            } else {
                CoreState.getBus().post(new EmvUserActionEvent(EmvUserActionEvent.UserAction.SIGNATURE).setParams(mParams)
                        .setProgressDialog(ProgressDialogHelper.getProcessingDialog(getActivity())));
            }
        } else {
            // A new handler is created for each confirm, and its retry counter lives across the
            // resends it issues itself.
            CheckoutResponseHandler checkoutResponseHandler = new CheckoutResponseHandler(ProgressDialogHelper.getProcessingDialog(getActivity()));
            sendCheckoutRequest(checkoutResponseHandler);
        }

    }

    /**
     * Also called by CheckoutResponseHandler.onError to resend with the same params and the same
     * handler.
     */
    private void sendCheckoutRequest(CheckoutResponseHandler checkoutResponseHandler) {
        CoreState.getBus().post(new SendCheckoutRequestEvent(checkoutResponseHandler,
                mParams, mReaderLibManager.getCurrentDeviceInfo()));
    }

    /**
     * true forces fullscreen landscape that follows the sensor. false restores non-fullscreen with
     * sensor portrait on phones, or the user's orientation on tablets. The opposite flag is
     * cleared first so the two fullscreen flags are never set together.
     */
    private void setLandscapeOrientation(boolean isLandscape) {
        Activity activity = getActivity();
        Window window = activity.getWindow();
        window.clearFlags(isLandscape ? WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                : WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(isLandscape ? WindowManager.LayoutParams.FLAG_FULLSCREEN
                : WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        activity.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_USER
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public String getTitle() {
        // Returns no title, because onActivityCreated sets the activity title directly from the
        // screen data.
        return null;
    }

    @Override
    protected boolean shouldShowTotalBar() {
        return false;
    }

    private boolean isEcomChipOrManualEntry() {
        // True only for the TXGW e-commerce reader and manual-entry APIs. Those EMV cases send the
        // signature and the cancel as bus events answered by TxGwSignatureResponseHandler.
        final Directive.Api currentApi = CoreState.Instance().getPaymentController().getApi();
        return currentApi == Directive.Api.TXGW_ECOM_READER || currentApi == Directive.Api.TXGW_MANUAL_ENTRY;
    }

    @Override
    public boolean handleOnBackPressed() {
        // With the pad showing, a confirmed signature swallows back entirely. Otherwise the user
        // is asked to confirm cancelling. On the legal page, back flips to the pad. Every path
        // returns true.
        if (mConfirmItem.isVisible()) {
            if (mIsSignatureConfirmed) {
                return true;
            }

            showConfirmCancelPayment(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Disabling confirm stops a signature from being sent after cancellation is
                    // chosen.
                    mConfirmText.setEnabled(false);
                    // Cancellation mirrors the confirm routes. Adyen aborts in the library. EMV
                    // TxGw posts a cancel that completes as CANCELLED_IN_APP. Other EMV posts a
                    // CANCEL user action. Non-EMV completes locally as CANCELLED_IN_APP_LOCAL with
                    // no transaction id and records a tracking event.
                    if (mIsAdyenSignature) {
                        mProcessingIndicator = ProgressDialogHelper.getProcessingDialog(getActivity());
                        mAdyenLibManager.abortSignature();
                    } else {
                        if (mIsEmv) {
                            if (isEcomChipOrManualEntry()) {
                                CoreState.getBus().post(new SendCancelPaymentEvent(EmvCancelReason.CANCELLATION_BY_USER, new TxGwSignatureResponseHandler(TransactionStatus.CANCELLED_IN_APP)));
                            } else {
                                CoreState.getBus().post(new EmvUserActionEvent(EmvUserActionEvent.UserAction.CANCEL));
                            }

                        } else {
                            CoreState.getBus().post(new CompleteTransactionEvent(null, TransactionStatus.CANCELLED_IN_APP_LOCAL));
                            mTracker.checkoutEvent("cancel", "user_cancelled");
                        }
                    }
                }
            }, null);
        } else {
            openSignatureLayout();
        }
        return true;
    }

    private void showTipLabelIfAdded(boolean isStartOrResume) {
        // Only a CheckoutAPIDrivenPageActivity host gets the tip label update; other activities
        // are ignored.
        if (getActivity() instanceof CheckoutAPIDrivenPageActivity) {
            ((CheckoutAPIDrivenPageActivity) getActivity()).updateTipLabel(isStartOrResume);
        }
    }

    /**
     * On success it confirms, stores and completes the non-EMV checkout. On error it resends until
     * the retry limit is reached, then reports a lost connection. Both outcomes are also kept in
     * mReveivedEvent for onResume.
     */
    private class CheckoutResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventCheckout> {

        /**
         * This is the number of resends after the first try. The counter goes 0 to 1 to 2, so a
         * request is sent at most three times, and the third error completes with
         * SERVER_CONNECTION_LOST.
         */
        private static final int MAX_RETRY_COUNT = 2;
        private int mRetryCount;

        public CheckoutResponseHandler(Dialog dialog) {
            super(dialog);
        }

        @Override
        public void onSuccess(rpcEventCheckout event) {
            final int checkoutTransactionId = event.getCheckoutTransactionIdAsInt();
            final TransactionStatus status = event.getTransactionStatus();
            // The response to the confirm request goes to empty callbacks, so the completion below
            // is posted without waiting for it.
            CoreState.getBus().post(new ConfirmCheckoutRequestEvent(checkoutTransactionId, status, new RpcEventProgressHelper.ResponseProgressHandler() {
                @Override public void onSuccess(rpcEvent event) {}
                @Override public void onError(rpcEvent event) {}
            }));

            // The transaction ids and info are stored before the completion event is posted.
            TransactionHelper.storeTransactionIdsForOrder(event);
            TransactionHelper.storeTransactionInfo(event);
            String resultString = event.getResultString();
            CoreState.getBus().post(new CompleteTransactionEvent(event.getCheckoutTransactionId(), status, resultString));
            mReveivedEvent = event;
        }

        @Override
        public void showErrorMessage(rpcEvent event) {}

        @Override
        public void onError(rpcEvent event) {
            if (mRetryCount < MAX_RETRY_COUNT) {
                mRetryCount++;
                sendCheckoutRequest(this);
            } else {
                CoreState.getBus().post(new CompleteTransactionEvent(event.getTransactionId(),
                        TransactionStatus.SERVER_CONNECTION_LOST, event.getResultString()));
                mReveivedEvent = event;
            }
        }
    }

    /**
     * Handles the server reply to a TxGw signature or cancel request. On success it completes with
     * the status given at construction, for example SUCCESSFUL or CANCELLED_IN_APP. On any error
     * it completes as FAILED with no result string. The transaction id comes from OrderModel, not
     * from the event.
     */
    private class TxGwSignatureResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventEmvServerResponse> {

        private final TransactionStatus mTxStatus;

        public TxGwSignatureResponseHandler(TransactionStatus txStatus) {
            // Builds its own processing dialog, so getActivity must be non-null when the handler
            // is created.
            super(ProgressDialogHelper.getProcessingDialog(getActivity()));
            mTxStatus = txStatus;
        }

        @Override
        public void onError(rpcEvent event) {
            sendCompletionEvent(TransactionStatus.FAILED, null);
        }

        @Override
        public void onSuccess(rpcEventEmvServerResponse event) {
            TransactionHelper.storeTransactionInfo(event);

            sendCompletionEvent(mTxStatus, event.getResultString());

        }

        private void sendCompletionEvent(TransactionStatus status, String resultString) {
            CoreState.getBus().post(new CompleteTransactionEvent(OrderModel.Instance().getTransactionId(), status, resultString));
        }
    }
}
